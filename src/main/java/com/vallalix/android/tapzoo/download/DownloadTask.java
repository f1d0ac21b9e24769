/*
 * Downloads each listed file that is not yet cached, and runs the completion callback only when
 * every missing file was fetched. Client errors (4xx) are logged, reported and not retried. Any
 * other failure stops the pass and schedules this same task again after a growing delay, and the
 * next pass skips files that are already cached.
 */
package com.vallalix.android.tapzoo.download;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TapZooLog;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.io.File;
import java.util.List;

class DownloadTask implements Runnable {
  final ImageLoader owner;

  private final List<File> files;
  private final Runnable onComplete;

  // Delay between attempts to resend requests
  private long retryDelay;

  /** Server for downloading content */
  private TapZooServer server;

  public DownloadTask(ImageLoader imageLoader, List<File> files,
      Runnable onComplete) {
    owner = imageLoader;
    this.files = files;
    this.onComplete = onComplete;

    // Starts at 10 seconds; on retry the same instance is queued again, so the delay keeps growing
    // across attempts.
    retryDelay = 10000L;
    server = new TapZooServer();
  }

  /**
   * Doubles the delay: 10000, 20000, 40000 ms and so on; once it is at or above 14400000 ms it is
   * set to 14400000.
   */
  private void increaseDelay() {
    if (retryDelay >= 14400000L) {
      retryDelay = 14400000L;
    } else {
      retryDelay *= 2;
    }
  }

  private void runCallback() {
    if (onComplete != null) {
      onComplete.run();
    }
  }

  protected boolean fetchFile(File file) {
    return server.fetchDownloadableContent(file.getName(),
        owner.toCachePath(file), owner.cacheDir);
  }

  @Override
  public void run() {
    boolean ok = true;
    for (final File file : files) {
      boolean cached = owner.isCachedFile(file);
      if (!cached) {
        boolean fetched = fetchFile(file);
        int responseCode = server.getLastResponseCode();
        if (!fetched) {
          if (responseCode >= 400 && responseCode < 500) {
            // Do not retry on 400-499 errors
            TapZooLog.logErrorMessage("DCon", "Could not load "
                + file.getName() + " from the server. Not retrying");
            ErrorReporter
                .reportThrowable(new RuntimeException("Could not load "
                    + file.getName() + " from the server. Error code: "
                    + responseCode));
          } else {
            TapZooLog.logErrorMessage("DCon",
                "Failed to fetch from server: " + file.getName()
                    + " with response code: " + responseCode + " retrying in "
                    + TimeFormatter.formatSeconds(retryDelay / 1000));
            ZooActivity.postToMainDelayed(new DownloadRetryTask(this),
                retryDelay);
            increaseDelay();
            // Returning here leaves later files for the retry pass and skips the callback.
            return;
          }
        } else {
          TapZooLog.logInfo("DCon",
              "Fetched file from server: " + file.getName());
        }
        // A 4xx failure makes ok false, but the loop goes on with the remaining files, so the
        // callback is withheld while the others still download.
        ok &= fetched;
      }
    }
    if (ok) {
      runCallback();
    }
  }
}
