package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.scene.SpriteCache;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.ScalableTarget;
import com.vallalix.android.tapzoo.util.TapZooLog;
import com.vallalix.android.tapzoo.util.TextureTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Utility for loading various resources into various objects
 *
 */
public class ImageLoader {
  private Handler handler;
  Looper looper;
  final String cacheDir;

  private static ImageLoader instance;

  /**
   * Creates the shared loader instance.
   * @param cacheDir Cache for downloaded image files.
   */
  public static void init(String cacheDir) {
    instance = new ImageLoader(cacheDir);
  }

  private ImageLoader(String cacheDir) {
    this.cacheDir = cacheDir;
    // The looper field is set only once this thread runs, so getLooper spins until then.
    Thread thread = new LooperThread(this, "DConLoader");
    // As a daemon, the download thread does not keep the process alive on exit.
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * Returns the shared instance, or null if init has not been called yet.
   */
  public static ImageLoader getInstance() {
    return instance;
  }

  /**
   * Handler associated with the download thread
   */
  public Handler getHandler() {
    // Lazily created on first use; this is not synchronized, so callers on two threads could each
    // build a Handler.
    if (handler == null) {
      handler = new Handler(getLooper());
    }
    return handler;
  }

  /**
   * Quickly fetch a texture from the cache. If unavailable,
   * download it for next time and return null
   *
   * @param fileName name of the file to fetch
   * @return Texture2D if available, null otherwise
   */
  public CCTexture2D loadTexture(String fileName) {
    // Only the file's name is kept, so two paths with the same name share one cache entry.
    File f = cachedFile(fileName);
    if (isCachedFile(f)) {
      // Runs on the calling thread; a miss returns null now and queues a download at the back of
      // the queue, with no callback.
      return CCTextureCache.sharedTextureCache()
          .addImageExternal(f.getAbsolutePath());
    } else {
      downloadAsync(f);
      return null;
    }
  }

  public File toCachePath(File f) {
    // Drops every directory part, e.g. "a/b/lion.png" maps to cacheDir + "/lion.png".
    return new File(cacheDir, f.getName());
  }

  public void downloadAsync(File f) {
    getHandler().post(new DownloadTask(this, Lists.newArrayList(f), null));
  }

  public Looper getLooper() {
    // Busy-waits until LooperThread.run has published its looper; if that thread never starts,
    // this never returns.
    while (looper == null) {
      Thread.yield();
    }
    return looper;
  }

  /**
   * Get the cached file associated with the given original path.
   * @param fullPath Original path of the file.
   * @return Cached file object to read that
   */
  public File cachedFile(String fullPath) {
    return toCachePath(new File(fullPath));
  }

  public boolean isCached(String fileName) {
    // This checks the name only, since isCachedFile maps it through toCachePath.
    return isCachedFile(new File(fileName));
  }

  /**
   * Loads the file as the view's background, downloading it first if needed
   */
  public void loadBackground(View view, File file, boolean spin) {
    Runnable load = new BackgroundDrawableLoadTask(this, file, view);
    if (isCachedFile(file)) {
      // On a cache hit the drawable is decoded on the caller's thread, and is then posted to the
      // main thread.
      load.run();
    } else {
      if (spin) {
        view.setBackgroundDrawable(com.vallalix.android.tapzoo.util
            .ImageLoader.getInstance().getSpinnerDrawable());
      }
      // The download runs first, then load runs on the download thread after success.
      enqueueDownload(file, load);
    }
  }

  /**
   * Allows us to load a given file into an image object
   * @param view Image view to load into
   * @param file File handle to load from
   */
  public void loadImage(final ImageView view, File file, boolean spin) {
    Runnable load = new DrawableLoadTask(this, file, view);
    if (isCachedFile(file)) {
      load.run();
    } else {
      if (spin) {
        view.setImageDrawable(com.vallalix.android.tapzoo.util.ImageLoader
            .getInstance().getSpinnerDrawable());
      }
      enqueueDownload(file, load);
    }
  }

  /**
   * Load image into a generic TextureTarget
   * @param target Destination object to paste into
   * @param fileName Path to the file that we are loading
   */
  public void loadInto(TextureTarget target, String fileName, boolean spin) {
    File file = new File(fileName);
    File cacheFile = toCachePath(file);
    if (isCachedFile(cacheFile)) {
      String path = cacheFile.getAbsolutePath();
      TapZooLog.logInfo("DCon", "Loading file from: " + path);
      // Cache hit: the texture is applied right away and scaled without the GL-thread reset.
      target.refreshTexture(path);
      releaseTexture(target, false);
    } else {
      // Load a placeholder
      String location = "UIElements/";
      if (spin)
        location += "spinner.png";
      else
        location += "no_spinner.png";

      // The placeholder stays until FileLoadTask applies the real texture on the GL thread.
      target.loadSprite(location);
      enqueueDownload(file, new FileLoadTask(this, target, file));
    }
  }

  void addAnimationFrames(final List<File> files, CCAnimation animation) {
    for (File f : files) {
      String path = toCachePath(f).getAbsolutePath();
      animation.addFrame(CCTextureCache.sharedTextureCache()
          .addImageExternal(path));
    }
  }

  final Drawable loadDrawable(File file) {
    // This throws a RuntimeException when the cached file is missing.
    InputStream in = openStream(file);
    try {
      return Drawable.createFromStream(in, file.getPath());
    } finally {
      try {
        in.close();
      } catch (IOException e) {
        // Nothing more to do once the drawable has been read.
      }
    }
  }

  private InputStream openStream(File file) {
    try {
      return new FileInputStream(file);
    } catch (FileNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  private void enqueueAll(List<File> files, final Runnable onComplete) {
    // Load high priority task at front of queue
    for (File file : files) {
      TapZooLog.logInfo("DCon",
          "Adding file to front of download queue: " + file);
    }
    // postAtFrontOfQueue makes later calls run before earlier queued ones, so the newest request
    // is served first.
    getHandler().postAtFrontOfQueue(new DownloadTask(this, files, onComplete));
  }

  /**
   * Queue the file for download at the front of the queue
   * @param file File to download
   * @param onComplete Code to run on completion
   */
  public void enqueueDownload(final File file, final Runnable onComplete) {
    TapZooLog.logInfo("DCon",
        "Adding file to front of download queue: " + file);
    enqueueAll(Lists.newArrayList(file), onComplete);
  }

  public void loadAnimation(List<String> paths, CCAnimation anim) {
    // Lists.transform gives a lazy view; the paths are mapped again each time the list is read.
    List<File> files = Lists.transform(paths, new PathToFileFunction(this));
    if (allCached(files)) {
      addAnimationFrames(files, anim);
    } else {
      // One task covers all frames; the frames are added only after every file has been fetched.
      enqueueAll(files, new AnimationLoadTask(this, files, anim));
    }
  }

  private Runnable createSpriteTask(CCSprite sprite, File file) {
    return new SpriteLoadTask(this, sprite, file);
  }

  public void loadSprite(CCSprite sprite, final File file) {
    if (isCachedFile(file)) {
      // On a cache hit this still defers to the GL thread, through SpriteLoadTask.
      createSpriteTask(sprite, file).run();
    } else {
      // Show a spinner until the download completes
      SpriteCache.getInstance().applySpriteTexture(sprite,
          "UIElements/spinner.png");
      enqueueDownload(file, createSpriteTask(sprite, file));
    }
  }

  public void clearCache() {
    try {
      FileUtils.cleanDirectory(new File(cacheDir));
    } catch (IllegalArgumentException e) {
      // A missing or unreadable cache directory is reported and ignored.
      ErrorReporter.report(new ContinuableException(e));
    } catch (IOException e) {
      ErrorReporter.report(new ContinuableException(e));
    }
  }

  public void preload(final List<String> fileNames) {
    enqueueAll(Lists.transform(fileNames, new StringToFileFunction(this)),
        new NoOpRunnable(this));
  }

  private boolean allCached(List<File> files) {
    for (File file : files) {
      if (!isCachedFile(file)) return false;
    }
    return true;
  }

  public boolean isCachedFile(File file) {
    File cacheFile = toCachePath(file);
    // A zero-length file counts as not cached, so empty leftovers are fetched again.
    return cacheFile.exists() && cacheFile.length() > 0;
  }

  public static void releaseTexture(TextureTarget target, boolean reset) {
    if (target instanceof ScalableTarget) {
      if (reset) {
        // With reset set, scaling is deferred to the GL thread; otherwise it happens right away on
        // the caller's thread.
        GLResourceHelper.sharedHelper().perform(new ResetTask(target));
      } else {
        ((ScalableTarget)target).scaleToSize();
      }
    }
  }
}
