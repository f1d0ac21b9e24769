/*
 * Runs on the main thread once the retry delay has passed, then puts the same download task at the
 * front of the loader queue.
 */
package com.vallalix.android.tapzoo.download;

/**
 * Enqueue a retry on the top
 *
 */
class DownloadRetryTask implements Runnable {
  final DownloadTask download;

  DownloadRetryTask(DownloadTask download) {
    this.download = download;
  }

  @Override
  public void run() {
    download.owner.getHandler().postAtFrontOfQueue(download);
  }
}
