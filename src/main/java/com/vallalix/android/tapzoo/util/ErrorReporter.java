/*
 * Routes recoverable failures to several outlets depending on configuration flags. Outside test
 * mode each report is logged and, unless a tracker has already seen the same trace prefix for this
 * app version, sent to the server with the cached device ID. In test mode the exception is
 * rethrown instead, so the debug dialog is only reached when test mode is off.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.game.SeenPairTracker;
import com.vallalix.android.tapzoo.server.TapZooServer;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports continuable failures to the server and the log, throws them in test mode
 * and shows them in a dialog in debug mode.
 */
public class ErrorReporter {
  public static String safeToString(Object o) {
    String ret;
    try {
      ret = o == null ? "null" : o.toString();
    } catch (Throwable t) {
      // Keeps a failing toString from breaking error reporting by naming the object's class
      // instead.
      ret = "{" + o.getClass().getSimpleName() + ".toString() failed}";
    }
    return ret;
  }

  public static void report(ContinuableException e) {
    // Used when the cached ID lookup throws, so a report is still sent.
    String udid = "unknownUDID";
    try {
      udid = DeviceId.getCachedId();
    } catch (Exception exc) {
      TapZooLog.logError(
          "throwIfTesting", "Could not get a UDID", exc);
    }
    if (!ZooConfig.testMode) {
      sendReport(e, udid);
      TapZooLog.logError(
          "continuableFailure", e.getMessage(), e);
    }
    if (ZooConfig.testMode) {
      throw e;
    }
    if (ZooConfig.debugMode) {
      showErrorDialog(e.getMessage());
    }
  }

  private static void sendReport(ContinuableException e, String udid) {
    if (shouldSendReport(e, ZooActivity.appVersion)) {
      TapZooServer tapZooServer = new TapZooServer();
      tapZooServer.sendCrashReport(udid, e, false);
    }
  }

  /** Try to suppress crash reports from uselessly duplicating */
  private static boolean shouldSendReport(Throwable e, String appVersion) {
    String trace = getStackTraceAsString(e);
    // Only the first 512 characters of the trace are compared, so reports that differ further down
    // count as duplicates.
    String trace512 = trace.substring(0, Math.min(512, trace.length()));
    SeenPairTracker tracker = SeenPairTracker.getInstance();
    return !tracker.isDuplicate(trace512, appVersion);
  }

  public static void reportThrowable(Throwable t) {
    if (t instanceof ContinuableException) {
      report((ContinuableException) t);
    } else {
      report(new ContinuableException(t));
    }
  }

  private static void showErrorDialog(String message) {
    ZooActivity.postToMain(new ErrorDialog(message));
  }

  public static String getStackTraceAsString(Throwable t) {
    StringWriter errors = new StringWriter();
    t.printStackTrace(new PrintWriter(errors));
    return errors.toString();
  }
}
