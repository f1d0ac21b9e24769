/*
 * Logs the overlay response only when GameCircle reports an error; successful responses are
 * ignored.
 */
package com.vallalix.android.tapzoo.game;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.RequestResponse;
import com.vallalix.android.tapzoo.util.TapZooLog;

final class OverlayResponseCallback implements AGResponseCallback<RequestResponse> {
    @Override
    public void onComplete(RequestResponse response) {
        if (response.isError()) {
            TapZooLog.logErrorMessage("AGSHelper", "showAchievementsOverlay callback: " + response);
        }
    }
}
