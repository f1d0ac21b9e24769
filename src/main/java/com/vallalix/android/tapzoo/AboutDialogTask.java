/*
 * Shutdown-aware task that opens a new about dialog on the activity reached through the click
 * handler's other menu, not the constructor argument.
 */
package com.vallalix.android.tapzoo;

class AboutDialogTask extends ShutdownAwareTask {
    final AboutClickHandler aboutClickHandler;

    AboutDialogTask(AboutClickHandler aboutClickHandler,  ZooActivity activity) {
        super(activity);
        this.aboutClickHandler = aboutClickHandler;
    }

    @Override
    public void execute() {
        new AboutDialog(aboutClickHandler.otherMenu.activity).show();
    }
}
