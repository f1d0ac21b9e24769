/*
 * Builds the about dialog from its layout: an exit control that works only when the back-button
 * toggle is on, the Android and hardware device IDs, the in-app billing platform's display name,
 * and the installed version appended to the title text.
 */
package com.vallalix.android.tapzoo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.dialog.RecyclableDialog;
import com.vallalix.android.tapzoo.util.DeviceId;

public class AboutDialog extends RecyclableDialog {
    public AboutDialog(ZooActivity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_dialog);
        // When the toggle is off the exit control stays in the layout but is made invisible, so it
        // keeps its space without taking taps.
        if (FeatureToggle.BackButtons.enabled) {
            findViewById(R.id.about_exit).setOnClickListener(
                    new AboutDialogCloseListener(this));
        } else {
            findViewById(R.id.about_exit).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.about_android_id)).setText(String
                .format("Android ID: %s\nHardware ID: %s",
                DeviceId.getCachedId(), DeviceId.getTapjoyDeviceId()));
        ((TextView) findViewById(R.id.about_iap))
                .setText("In-App Purchases Powered by "
                + ZooConfig.platform.displayName);

        TextView title = (TextView) findViewById(R.id.about_title);
        try {
            PackageInfo info = getContext().getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            // Appends the version name directly after the layout's title text with no separator;
            // if the package lookup fails, the title keeps its layout text.
            title.setText(title.getText() + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
