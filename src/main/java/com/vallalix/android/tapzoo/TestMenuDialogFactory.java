/*
 * Builds the test-menu dialog by loading a TestDialog class by name and calling its (Context,
 * ZooActivity) constructor through reflection. If the lookup or the construction throws an
 * Exception, the error is logged and a simple dialog with an OK button and an error message is
 * returned instead, so these failures never reach the caller.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.lang.reflect.Constructor;

class TestMenuDialogFactory extends ActivityDialogFactory {
    final HudLayer owner;

    TestMenuDialogFactory(HudLayer _owner, ZooActivity activity) {
        super(activity);
        owner = _owner;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        Dialog dialog = null;

        try {
            // Loading by name means this class needs no compile-time reference to the test menu;
            // if the class is absent, ClassNotFoundException goes to the catch below.
            @SuppressWarnings("rawtypes")
            Class dialogType = Class
                    .forName("com.vallalix.android.tapzoo.testmenu.TestDialog");
            Constructor ctor = dialogType.getConstructor(Context.class,
                    ZooActivity.class);

            // The activity fills both parameters, once as the Context and once as the ZooActivity.
            dialog = (Dialog) ctor.newInstance(activity, activity);
        } catch (Exception ex) {
            TapZooLog.logError("test dialog", "Could not create test dialog",
                    ex);
            // This fallback keeps the return value non-null whenever the reflective path fails
            // with an Exception.
            dialog = DialogHelper.createDialog(activity, android.R.string.ok,
                    "Error during test menu creation");
        }

        return dialog;
    }
}
