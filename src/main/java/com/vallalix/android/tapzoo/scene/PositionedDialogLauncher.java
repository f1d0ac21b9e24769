/*
 * Stores the arguments for a PositionedDialog so it can be built and shown later. Each run makes a
 * new dialog, so running it twice shows two.
 */
package com.vallalix.android.tapzoo.scene;

final class PositionedDialogLauncher implements Runnable {
    final BaseScreen context;
    final int location;
    final String text;
    final String imageName;
    final Runnable onDone;

    PositionedDialogLauncher(BaseScreen context, int location, String text, String imageName,
            Runnable onDone) {
        this.context = context;
        this.location = location;
        this.text = text;
        this.imageName = imageName;
        this.onDone = onDone;
    }

    public void run() {
        new PositionedDialog(context, location, text, imageName, onDone).show();
    }
}
