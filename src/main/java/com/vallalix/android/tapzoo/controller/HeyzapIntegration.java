package com.vallalix.android.tapzoo.controller;

import com.heyzap.sdk.HeyzapLib;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Provides an access point for top level activities to set up and
 * manage the Heyzap integration.
 */
public class HeyzapIntegration {

  /**
   * Loads up Heyzap, but only if {@link FeatureToggle#HEYZAP_Banner} and
   * {@link FeatureToggle#HEYZAP} are both enabled.
   */
  public static void loadHeyzap(ZooActivity activity) {
    if (FeatureToggle.HEYZAP.enabled &&
        FeatureToggle.HEYZAP_Banner.enabled) {
      try {
        // Configure the library flags before loading it.
        HeyzapLib.setFlags(8388608);
        HeyzapLib.load(activity);
      } catch (Exception e) {
        // Load failures are logged so that activity startup carries on.
        TapZooLog.logError("HeyzapLib.load", e.getMessage(), e);
      }
    }
  }

  /**
   * Unlike loadHeyzap, this call ignores the feature toggles and is not wrapped in a try.
   */
  public static void checkinHeyzap(ZooActivity activity) {
    HeyzapLib.checkin(activity);
  }
}
