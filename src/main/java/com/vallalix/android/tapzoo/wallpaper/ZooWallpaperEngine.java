package com.vallalix.android.tapzoo.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the frame loop on handler and the 30-second image reload on uiHandler; lock guards the
 * dragons array and image list.
 */
class ZooWallpaperEngine extends WallpaperService.Engine {
  public ZooWallpaperEngine instance = null;
  public long elapsedSeconds = 0;

  final ZooWallpaperService wallpaperService;

  private final Handler handler = new Handler();
  final Handler uiHandler = new Handler();
  private Object lock = new Object();

  Runnable reloadTask = new ReloadTicker(this);
  SharedPreferences prefs;
  SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
    new PrefsChangeListener(this);

  // to store the list of available images
  List<String> availableImages = new ArrayList<String>();

  DragonSprite[] dragons;
  private int dragonCount;
  private Paint paint = new Paint();
  private boolean dragEnabled;

  private final Runnable drawTask = new DrawRunnable(this);
  private boolean visible = true;

  public ZooWallpaperEngine(ZooWallpaperService wService) {
    wService.super();
    wallpaperService = wService;

    Context context = wService;
    // should we encapsulate the read
    prefs = PreferenceManager.getDefaultSharedPreferences(context);

    // getExternalCacheDir can return null when external storage is missing; the folder is then
    // resolved relative to the process.
    File cacheDir = new File(wService.getExternalCacheDir(), "dconCache");
    cacheDir.mkdir();
    // Set up the disk cache.
    com.vallalix.android.tapzoo.download.ImageLoader.init(cacheDir.getAbsolutePath());


    // Registered before refreshAvailableImages, so changes arriving during setup also reapply
    // settings.
    prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    // retrieve the actual list of available images
    refreshAvailableImages();

    // temp: just put default value
    wService.backgroundImage =
        ImageLoader.getInstance().loadDrawable("Atlases/4bpp/MapForest.png");

    paint.setAntiAlias(true);
    paint.setColor(0xffffffff);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeWidth(10f);

    // draw as soon as it launches.
    handler.post(drawTask);
  }

  /**
   * Draws the background (tiled image or black) and then the
   * dragons onto the canvas.
   * @param c canvas
   */
  private void drawDragons(Canvas c, DragonSprite[] dragons) {
    /**
     * draws the background to the incoming canvas
     */
    if (wallpaperService.useBackgroundImage) {
      // Tiles in steps of 512 and includes the edge, so a 1080-wide screen gets tiles at 0, 512
      // and 1024, the last one clipped.
      for (int i = 0; i <= wallpaperService.width; i += 512) {
        for (int j = 0; j <= wallpaperService.height; j += 512) {
          c.drawBitmap(((BitmapDrawable) wallpaperService.backgroundImage).getBitmap(), i, j, null);
        }
      }
    } else {
      // if the background isn't set, fill it with black color
      c.drawColor(Color.BLACK);
    }

    // take the lesser value: Min(dragonCount, dragons.length)
    int localDragonCount = Math.min(dragonCount, dragons.length);
    //now we draw the dragons.
    for (int i = 0; i < localDragonCount; ++i) {
      c.drawBitmap(((BitmapDrawable) dragons[i].image).getBitmap(),
          dragons[i].posX,
          dragons[i].posY,
          null);
    }
  }

  /**
   * finds the dragon position and puts placements to it
   * movement left, right, random
   * angle of velocity a random
   *
   * Basically when you call it, it will set up a dragon.
   * In this function, it is particularly important to remember 
   * the following things:
   * 1) If the image list has been emptied completely, we use 
   * our default drawable
   * 
   * 2)otherwise we select one random image from the list, set the
   * dragon's fromImageList to true and remove the element we picked
   * from the list
   *   2a) if the image is in memory, then just use it
   *   2b) otherwise we use the cached file if there is one, else the
   *       default drawable; in that case fromImageList is set to false
   *       and the path goes back into the list
   * 
   * @param dragon
   */
  private void placeDragon(DragonSprite dragon) {
    String imagePath;
    String tempString = "";
    if (availableImages.size() > 0) {
      // Index in 0..size-1, because Math.random is below 1.
      int randomInt = (int) (availableImages.size() * Math.random());
      imagePath = availableImages.get(randomInt);
      // Copy kept so the path can be returned to the list if its image is not available yet.
      tempString = new String(imagePath);
      dragon.fromImageList = true;
      // Removing the path stops two visible dragons from sharing an image; draw adds it back once
      // the dragon leaves the screen.
      availableImages.remove(randomInt);
      dragon.imagePath = imagePath;
    } else {
      /** use the default drawable **/
      imagePath = "ResizedZooImages/cage_baby_mixyn.png";
      dragon.fromImageList = false;
      dragon.imagePath = imagePath;
    }



    //check if its in memory
    if (ImageLoader.getInstance().checkExists(imagePath, false)) {
      //if we get the data in memory from the path that means we know
      //for sure we already have it in memory
      dragon.image = ImageLoader.getInstance().loadDrawable(imagePath);
    } else {
      // look for a cached copy on disk
      File file = new File(imagePath);

      File cacheFile = com.vallalix.android.tapzoo.download.ImageLoader.getInstance().toCachePath(file);

      Drawable tempDrawable;

      if (com.vallalix.android.tapzoo.download.ImageLoader.getInstance().isCachedFile(cacheFile)) {
        // The cached copy is used without marking the dragon as coming from the list differently;
        // fromImageList stays true.
        tempDrawable = Drawable.createFromPath(cacheFile.getAbsolutePath());
      } else {
        // not cached yet: fall back to the default drawable
        tempDrawable = ImageLoader.getInstance().loadDrawable("ResizedZooImages/cage_baby_mixyn.png");
        // as we set the drawable to a different one, temporarily set this to false
        dragon.fromImageList = false;
        // put the imagePath back to the list for 
        // future repetitive use
        availableImages.add(tempString);
      }

      dragon.image = tempDrawable;
    }

    /** set the placement of dragons randomly on this wallpaper **/
    dragon.posX = (float) (wallpaperService.width * Math.random());
    // Start anywhere on screen, from 0 up to the width or height.
    dragon.posY = (float) (wallpaperService.height * Math.random());

    /** set the angle of a velocity vector randomly **/
    double randAngle = Math.random()*2*3.14;

    /**
     * each speed component is picked uniformly between 0.75 and 1.25
     * times the average speed
     */
    dragon.velocityX = (float) (wallpaperService.averageSpeed*(0.75+Math.random()*0.5));
    dragon.velocityY = (float) (wallpaperService.averageSpeed*(0.75+Math.random()*0.5));
    dragon.velocityX = (float) (dragon.velocityX * Math.cos(randAngle));
    // Example: averageSpeed 2, factors 1.0 and angle 0 give velocity (2, 0) pixels per frame.
    dragon.velocityY *= Math.sin(randAngle);
  }



  /**
   * Moves the dragons, replaces the ones that left the screen,
   * draws the frame and schedules the next one while visible.
   */
  final void draw() {
    // Same lock as applySettings, so the dragons array cannot be replaced mid-frame.
    synchronized (lock) {
      SurfaceHolder holder = getSurfaceHolder();
      Canvas c = null;
      try {
        c = holder.lockCanvas();
        if ((c != null) && (c != null)) {
          for (int i = 0; i < dragonCount; i++) {
            dragons[i].posX = dragons[i].posX + dragons[i].velocityX;
            dragons[i].posY = dragons[i].posY + dragons[i].velocityY;
            // Path and flag are saved before placeDragon overwrites them, so the old image returns
            // to the list.
            String tempPath = new String(dragons[i].imagePath);
            Boolean tempFlag = new Boolean(dragons[i].fromImageList);
            Bitmap tempBitmap = ((BitmapDrawable) dragons[i].image).getBitmap();
            // A dragon counts as gone once its bitmap lies fully beyond any edge; it is then
            // re-placed at a random spot.
            if (dragons[i].posX > wallpaperService.width
                || dragons[i].posX + tempBitmap.getWidth() < 0
                || dragons[i].posY > wallpaperService.height
                || dragons[i].posY + tempBitmap.getHeight() < 0) {
              if (tempFlag) {
                availableImages.add(tempPath);
              }
              placeDragon(dragons[i]);
            }
          }
          drawDragons(c, dragons);
        }
      } finally {
        if (c != null) {
          holder.unlockCanvasAndPost(c);
        }
      }
      // Dropping queued frames first keeps only one pending drawTask, so posting from several
      // places never speeds up the loop.
      handler.removeCallbacks(drawTask);
      if (visible) {
        // About 10 ms between frames; each frame moves dragons by their velocity, so speed depends
        // on frame rate.
        handler.postDelayed(drawTask, 10);
      }
    }
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
    // Stored on the service because placement and edge checks read the size from there.
    wallpaperService.width = width;
    wallpaperService.height = height;
    super.onSurfaceChanged(holder, format, wallpaperService.width, wallpaperService.height);
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    super.onSurfaceDestroyed(holder);
    // Cleared so a frame already running does not reschedule itself.
    this.visible = false;
    handler.removeCallbacks(drawTask);
  }

  @Override
  public void onTouchEvent(MotionEvent event) {
    // dragEnabled is set false in applySettings, so this branch does not run unless set elsewhere.
    if (dragEnabled) {
      SurfaceHolder holder = getSurfaceHolder();
      Canvas c = null;
      try {
        c = holder.lockCanvas();
        if (c != null) {
          dragons[0].posX = (int) event.getX() - dragons[0].image.getBounds().width() / 2;
          dragons[0].posY = (int) event.getY() - dragons[0].image.getBounds().height() / 2;
          drawDragons(c, dragons);
        }
      } finally {
        if (c != null) {
          holder.unlockCanvasAndPost(c);
        }
      }
      super.onTouchEvent(event);
    }
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    this.visible = visible;
    if (visible) {

      // Restarts the reload counter loop and the frame loop when shown; both are cancelled when
      // hidden.
      uiHandler.post(reloadTask);
      handler.post(drawTask);
    } else {
      uiHandler.removeCallbacks(reloadTask);
      handler.removeCallbacks(drawTask);
    }
  }








  /**
   * Reloads the image paths of the dragons that are not harvested,
   * then applies the settings.
   */
  public void refreshAvailableImages() {
    synchronized (lock) {
      List<AnimalCage> listDragons = GameDatabase.getDefaultInstance().getDragons();
      // A fresh list replaces the old one, so paths held by current dragons are not returned to it
      // twice.
      availableImages = new ArrayList<String>();

      for (AnimalCage element : listDragons) {
        if (!element.isHarvested()) {
          availableImages.add(element.getImagePath());
        }
      }
    }
    // Called outside the lock block; applySettings takes the lock itself and builds new dragons
    // from the new list.
    applySettings();
  }


  /**
   * Reads the wallpaper preferences and places a new set of dragons.
   */
  public void applySettings() {
    synchronized (lock) {
      /** defining it as a max of 10 here **/
      dragonCount = Math.min(Integer.valueOf(prefs.getString("numberOfDragons", "5")), 10);
      // No more dragons than free images; with an empty list the count is 0 and nothing is drawn.
      dragonCount = Math.min(dragonCount, availableImages.size());
      wallpaperService.averageSpeed = Integer.valueOf(prefs.getString("averageSpeed", "2"));
      // Capped at 10 only from above; the lower bound comes from the validator.
      if (wallpaperService.averageSpeed>10) wallpaperService.averageSpeed = 10;
      dragEnabled = false;
      wallpaperService.useBackgroundImage = prefs.getBoolean("background", true);
      dragons = new DragonSprite[dragonCount];

      for (int i = 0; i < dragonCount; ++i) {
        dragons[i] = new DragonSprite(wallpaperService);
        placeDragon(dragons[i]);
      }
    }
  }



}
