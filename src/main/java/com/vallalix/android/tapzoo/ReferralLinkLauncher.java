/*
 * Runnable used as the OK action of LinkDialogFactory's alert. It fills the placeholders in the
 * factory's third URL template and opens the result with an ACTION_VIEW intent.
 */
package com.vallalix.android.tapzoo;

import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.util.DeviceId;

class ReferralLinkLauncher implements Runnable {
    final LinkDialogFactory parentFactory;
    final ZooActivity activity;

    ReferralLinkLauncher(LinkDialogFactory factory, ZooActivity activity) {
        parentFactory = factory;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Needs at least three templates. <adv_referring_game> becomes the text after the last dot
        // of the fixed package name, <UDID> the cached device id, and <SOURCESTORE> the platform
        // name.
        String str = parentFactory.urlTemplates[2]
                .replace("<adv_referring_game>", "com.vallalix.android.dragonpark"
                    .substring("com.vallalix.android.dragonpark"
                    .lastIndexOf(".") + 1)).replace("<UDID>",
                    DeviceId.getCachedId())
                .replace("<SOURCESTORE>", ZooConfig.platform.name);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        activity.startActivity(intent);
    }
}
