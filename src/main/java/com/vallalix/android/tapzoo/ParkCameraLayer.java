package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.GridRect;
import com.vallalix.android.tapzoo.scene.CloudController;
import com.vallalix.android.tapzoo.util.ScreenHelper;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Camera layer whose position and scale set the pan and zoom of the park view; bounds and minimum
 * zoom stay zero and 0.3 until configureBounds runs.
 */
public class ParkCameraLayer extends CCLayer
{
	private CloudController listener;
    private CGPoint minBounds = CGPoint.ccp(0, 0);
    private CGPoint maxBounds = CGPoint.ccp(0, 0);
    public float minZoom = 0.3f;
    /**
     * The x/y offset of the focal point used for anchored zoom, relative to
     * its original position at the time the anchor was set.
     */
    private float anchorOffsetX;
    private float anchorOffsetY;
    private GridPoint firstHeightCorner;
    private GridPoint secondHeightCorner;
    private GridPoint firstSizeTile;
    private GridPoint secondSizeTile;
    /** Initial anchor point. */
    private CGPoint anchorPixels;
    private ZooActivity activity;

	/** Default zoom on startup. */
    private static final float DEFAULT_ZOOM = 1.3f;    
    /** Maximum zoom. */
    private static final float STRONG_ZOOM = 1.75f;
    /** Pixels of padding from the level maximum bounds. */
    private static final float BOUNDS_PIXELS_OFFSET = 64;
    /** Extra pixels added to the park width when computing the minimum zoom. */
    private static final float SPRITE_PIXELS_OFFSET = 180;
    
    public ParkCameraLayer (ZooActivity activity) {
    	this.activity = activity;
    	// Keep track of the initial anchor point
        anchorPixels = getAnchorPointInPixels();
        // Starting the offset at the anchor itself makes the first zoom delta zero until
        // setAnchorOffset records a focus point.
        anchorOffsetX = anchorPixels.x;
        anchorOffsetY = anchorPixels.y;
        
        setScale(DEFAULT_ZOOM);
        setPosition(460, 30);    	
    }
    
	/**
	 * Bounds are stored unscaled, so they are multiplied by the current scale here; a point
	 * outside the range is pulled to the nearest edge.
	 */
	private CGPoint clampToBounds(CGPoint point) {
    	float scale = getScale();
    	float x = Math.min(Math.max(point.x, minBounds.x * scale),
    			maxBounds.x * scale);
    	float y = Math.min(Math.max(point.y, minBounds.y * scale), 
    			maxBounds.y * scale);
    	return CGPoint.ccp(x, y);
    }
    public float getMinZoom() {
    	return minZoom;
    }
    /**
     * Centres on the midpoint of the bounds scaled by minZoom, so configureBounds must run first
     * or this centres on the origin.
     */
    public void resetView() {
        // Default is center of layer
        CGPoint center = CGPoint.ccpMidpoint(maxBounds, minBounds);
        setPosition(
                CGPoint.ccpMult(center, minZoom));
        setScale(minZoom);
    }
    /**
	 * Detaches the current listener, if any.
	 */
	public void detachListener() {
		if(listener != null) {
			// The field is cleared before detach is called, so a callback from detach that reads
			// the listener sees none.
			CloudController l = listener;
			listener = null;
			l.detach();
		}
	}
	
	/**
	 * Creates a cloud controller and attaches it to this layer when clouds
	 * are enabled.
	 */
	public void initClouds() {
        if (FeatureToggle.Clouds.enabled) {
            // Create and add the Cloud Layer
            new CloudController().attachTo(this);
        }
	}
	/**
	 * Get's the minimum bounds coordinates.
	 */
	public CGPoint getMinBounds() {
		return minBounds;
	}
	
	/**
	 * Get's the maximum bounds coordinates.
	 */
	public CGPoint getMaxBounds() {
		return maxBounds;
	}
	
	public void zoomBy(float wheelDelta) {
    	// A NaN factor would make the scale NaN and get past the min/max clamp, so it is dropped.
    	if(Float.isNaN(wheelDelta)) {
    		return;
    	}
        float originalZoom = getScale();
        float zoom = originalZoom * wheelDelta;
        // limit zoom between min zoom and strong zoom
        zoom = Math.min(Math.max(zoom, minZoom), STRONG_ZOOM);
        setScale(zoom);

        // Update pan to look like it was anchored on original focus point.
        // Translate anchor offset such that it moves with the layer
        // according to zoom delta.
        float zoomDelta = zoom / originalZoom - 1;
        float dx = (anchorPixels.x - anchorOffsetX) * zoomDelta;
        float dy = (anchorPixels.y - anchorOffsetY) * zoomDelta;
        panBy(dx, dy);
        
        // Update the anchor offset by the layer pan amount.
        anchorOffsetX -= dx; 
        anchorOffsetY -= dy;
        
        if (listener != null) {
        	listener.updateOpacity();
        }
    }
	
	/**
	 * Every pan is clamped, so a pan past a bound stops at the edge and does not carry over.
	 */
	public void panBy(float dx, float dy)
    {
        setPosition(clampToBounds(CGPoint.ccpAdd(getPosition(),
                CGPoint.ccp(dx, dy))));
    }
    
    public void centerOnTile(GridPoint worldTile) {
    	// Convert to the base screen coordinates on zooplayer
    	CGPoint position = activity.getZooLayer().convertToWindowSpace
    			(worldTile.toScreenPosition());
    	// Convert to the node coordinates
    	CGPoint clickPoint =  getParent().convertToNodeSpace(position);
    	// Get the middle of the screen also in node coordinates
    	CGPoint screenMid = getParent().convertToNodeSpace
    			(ScreenHelper.getInstance().getMetrics2().widthPixels/2.0f,
    					ScreenHelper.getInstance().getMetrics2().heightPixels/2.0f);
    	CGPoint oldLayerPosition = getPosition();
    	CGPoint clickOff = CGPoint.ccpSub(screenMid, clickPoint);
    	// Y is flipped so that the offset follows the layer's y direction.
    	clickOff.y = -clickOff.y;
    	CGPoint newLayerPosition = CGPoint.ccpAdd(oldLayerPosition, clickOff);
    	setPosition(clampToBounds(newLayerPosition));
    }
    /**
     * Set a listener (only 1 allowed).
     */
    public void setListener(CloudController listener) {
    	// Detach any existing listener
		if(this.listener != null) {
			if(this.listener == listener) {
				// If it's the same, just return.
				return;
			} else {
				// If it's a different one, detach first
				detachListener();
			}
		}
		this.listener = listener;
		// A null listener fails here, since there is no null check before attachTo.
		this.listener.attachTo(this);
	}
    
    /**
     * Call before zoomBy with the focus point in parent coordinates; the offset is kept relative
     * to the layer position.
     */
    public void setAnchorOffset(float x, float y) {
    	CGPoint pos =  getPosition();
    	anchorOffsetX = x - pos.x;
    	anchorOffsetY = y - pos.y;
    }
    
    /**
     * Computes the pan bounds and the minimum zoom of this layer from the
     * first two GridRects of the given list.
     */
    public void configureBounds(List<GridRect> gridList) {
    	// Gets tile of the corresponding child.
    	GridRect rect1 = gridList.get(0);
    	firstSizeTile = GridPoint.fromSize(rect1.size);
    	GridRect rect2 = gridList.get(1);
    	secondSizeTile = GridPoint.fromSize(rect2.size);
    	float biggerHeight = Math.max(firstSizeTile.toScreenPoint().y, 
    					secondSizeTile.toScreenPoint().y);
    	// Gets tile for width - just x
    	GridPoint firstSizeTileWidth = new GridPoint(rect1.size.width, 0);
    	GridPoint secondSizeTileWidth = new GridPoint(rect2.size.width, 0);
    	// Gets tile for height - just y
    	firstHeightCorner = new GridPoint(0, rect1.size.height);
    	secondHeightCorner = new GridPoint(0, rect2.size.height);
    	
    	// Gets screen point for width and height
    	float maxWidth = Math.max(firstSizeTileWidth.toScreenPoint().x, 
    					secondSizeTileWidth.toScreenPoint().x);
    	// Uses the x of the height corners' screen points, which sets how far the park reaches in
    	// the opposite x direction.
    	float minHeight = Math.min(firstHeightCorner.toScreenPoint().x, 
    					secondHeightCorner.toScreenPoint().x);
    	// Pan bounds, padded from the screen edges
    	CGSize winSize = CCDirector.sharedDirector().displaySize();
    	minBounds.x = -maxWidth + BOUNDS_PIXELS_OFFSET;
        minBounds.y = -biggerHeight + BOUNDS_PIXELS_OFFSET;
    	maxBounds.x = winSize.width - minHeight - BOUNDS_PIXELS_OFFSET;
        maxBounds.y = winSize.getHeight() - BOUNDS_PIXELS_OFFSET;
    	// Compute min zoom to see the whole park
    	minZoom = winSize.width / (maxWidth - minHeight + SPRITE_PIXELS_OFFSET);
		    	
    	if(listener != null) {
    		// Recalculate bounds on listener
    		listener.computeBounds();
    	}
    }
}
