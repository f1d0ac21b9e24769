package com.vallalix.android.tapzoo.scene;

import android.util.Log;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.ParkCameraLayer;
import com.vallalix.android.tapzoo.util.RandomUtils;

import java.util.Set;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.types.CGPoint;

/**
 * A manager for a collection of Cloud.
 * 
 * 
 */
public class CloudController {
  /**
   * Attaches the CloudController to a ParkCameraLayer. Sets up listening.
   */
  public void attachTo(ParkCameraLayer parkCamera) {
    // Re-attaching to the same layer is a no-op; a different layer triggers detach first so the
    // old one stops forwarding events.
    if (parentLayer != null) {
      if (parkCamera == parentLayer) {
        return;
      }
      detach();
    }
    parentLayer = parkCamera;
    // Very high z order keeps clouds above all park content.
    parentLayer.addChild(cloudLayer, 2000000000);
    parentLayer.setListener(this);
  }

  /**
   * Detaches the CloudController from a ParkCameraLayer. Removes clouds.
   * Detaches listening.
   */
  public void detach() {
    removeAllClouds();
    cloudLayer.removeFromParentAndCleanup(true);
    // Cleared before detachListener so the controller no longer refers to the old layer during
    // that call.
    ParkCameraLayer tmpParent = parentLayer;
    parentLayer = null;
    tmpParent.detachListener();
  }

  /**
   * Fills the park with clouds.
   */
  public void fillClouds() {
    // maxCloudCount is re-evaluated each pass, but bounds do not change here.
    for (int i = 0; i < maxCloudCount(); i++) {
      spawnCloudRandom();
    }
  }

  /**
   * Checks to see if clouds are loaded and starts cloud functionality.
   */
  public void startIfLoaded() {
    // Runs at most once, on the first frame when both textures are loaded; until then spawnCloud
    // does nothing.
    if (!started && Cloud.isLoaded()) {
      Log.d("CloudController", "Cloud controller started");
      started = true;
      computeBounds();
    }
  }

  /**
   * Computes the bounds of the map as whole and removes and respawns clouds to
   * eliminate those outside of the bounds.
   */
  public void computeBounds() {
    CGPoint minBounds = parentLayer.getMinBounds();
    CGPoint maxBounds = parentLayer.getMaxBounds();
    // Bounds are camera offsets, so the cloud range is their negation, doubled.
    minX = -maxBounds.x * 2;
    maxX = -minBounds.x * 2;
    minY = -maxBounds.y * 2;
    maxY = -minBounds.y * 2;
    removeAllClouds();
    fillClouds();
  }

  /**
   * Adjusts the opacity of every cloud based on the zoom level.
   */
  public void updateOpacity() {
    float zoom = parentLayer.getScale();
    float minZoom = parentLayer.getMinZoom();
    float maxZoom = 1.75f;
    setOpacity(computeOpacity(zoom, minZoom, maxZoom));
  }

  /**
   * Computes the opacity of clouds based on the current level of zoom and the
   * minimum and maximum zoom. It breaks zoom scale logarithmically into three
   * levels. In the zoomed out third it returns 255, in the zoomed in third it
   * returns 0, and in the middle third some value in between.
   */
  private int computeOpacity(float level, float zoomOutMin, float zoomInMax) {

    // place values per third scale
    float zoomOutRight = (float) Math.exp(Math.log(zoomOutMin) * 2.0 / 3.0
        + Math.log(zoomInMax) * 1.0 / 3.0);
    // Splits the range evenly in log space. With zoom limits 0.5 and 1.75, the cuts are about 0.76
    // and 1.15.
    float zoomInRight = (float) Math.exp(Math.log(zoomOutMin) * 1.0 / 3.0
        + Math.log(zoomInMax) * 2.0 / 3.0);

    // return values according to three scale zones
    if (level > zoomInRight) {
      return 0; // values right of center should have no visibility (0 opacity)
    } else if (level < zoomOutRight) {
      return 255; // values left of center are fully visibility (255 opacity)
    } else {
      // center values get a proportional differentiation of opacity
      return (255 + (int) (255 * (zoomOutRight - level) / (zoomInRight - zoomOutRight)));
    }
  }

  /**
   * Spawns a single cloud at the given position.
   */
  private void spawnCloud(float x, float y) {
    // Before start, bounds are unset, so no clouds are created.
    if (started) {
      Cloud cloud = new Cloud(this, cloudLayer);
      cloudLayer.addChild(cloud);
      cloud.setPosition(x, y);
      clouds.add(cloud);
      // Every cloud drifts left until past minX; its end action recycles it.
      cloud.drift(minX);
    }
  }

  /**
   * Returns the maximum number of clouds allowed on the park given the
   * boundaries.
   * 
   * @return maxCloudCount
   */
  private int maxCloudCount() {
    float cloudDensity = 0.0000003f;
    // Always at least 2 clouds; one more per roughly 3.3 million square units of bounds.
    return (int) (2 + (maxX - minX) * (maxY - minY) * cloudDensity);
  }

  /**
   * Causes a cloud to spawn on the right side of the map.
   */
  final void spawnCloudOnRight() {
    float y = RandomUtils.nextFloatInRange(minY, maxY);
    // Spawns 300 units past the right edge so the cloud enters from off screen.
    spawnCloud(maxX + 300, y);
  }

  /**
   * Causes a cloud to spawn at any given location on the map.
   */
  private void spawnCloudRandom() {
    float y = RandomUtils.nextFloatInRange(minY, maxY);
    float x = RandomUtils.nextFloatInRange(minX, maxX);
    spawnCloud(x, y);
  }

  /**
   * Removes and respawns a cloud on the right side of the map.
   */
  public void recycleCloud(Cloud cloud) {
    removeCloud(cloud);
    if (clouds.size() < maxCloudCount()) {
      spawnCloudOnRight();
    }
    // Second check schedules another delayed spawn while still under the limit, gradually
    // refilling after bounds grow.
    if (clouds.size() < maxCloudCount()) {
      float delay = RandomUtils.nextFloatInRange(0, 2);
      CCScheduler.sharedScheduler().schedule(new SpawnCallback(this),
          cloudLayer, delay, false);
    }
  }

  /**
   * Sets the opacity of all clouds managed by the controller.
   */
  public void setOpacity(int opacity) {
    for (Cloud cloud : clouds) {
      cloud.setCloudOpacity(opacity);
    }
  }

  /**
   * Removes a cloud from the map and removes it from the collection of clouds.
   */
  public void removeCloud(Cloud cloud) {
    cloud.removeFromParentAndCleanup(true);
    clouds.remove(cloud);
  }
  
  /**
   * Removes all the clouds from the map and the collection of clouds.
   */
  public void removeAllClouds() {
    // Iterates a copy because removeCloud mutates the set.
    for (Cloud c : Lists.newArrayList(clouds)) {
      removeCloud(c);
    }
  }

  CloudLayer cloudLayer;
  private ParkCameraLayer parentLayer;
  private float minX, maxX, minY, maxY;
  private boolean started = false;
  private Set<Cloud> clouds;

  /**
   * Constructs a CloudController
   */
  public CloudController() {
    cloudLayer = new CloudLayer(this);
    clouds = Sets.newHashSet();
  }
}
