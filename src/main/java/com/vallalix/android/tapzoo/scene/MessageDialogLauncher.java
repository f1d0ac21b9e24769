/*
 * Defers building a MessageDialog: each run creates a new dialog from the stored screen, text,
 * image name and callback, and shows it at once.
 */
package com.vallalix.android.tapzoo.scene;

final class MessageDialogLauncher implements Runnable {
    final BaseScreen context;
    final String text;
    final String imageName;
    final Runnable onDone;

    MessageDialogLauncher(BaseScreen context, String text, String imageName,
            Runnable onDone) {
        this.context = context;
        this.text = text;
        this.imageName = imageName;
        this.onDone = onDone;
    }

    public void run() {
        new MessageDialog(context, text, imageName, onDone).show();
    }
}
