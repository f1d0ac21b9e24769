/*
 * Captures the display metrics of the first activity passed to init and derives UI scale factors
 * from them. getInstance returns null until init has run, and later init calls keep the first
 * metrics. Menu and HUD scales come from pixel sizes and an estimated physical width.
 */
package com.vallalix.android.tapzoo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.cocos2d.types.CGSize;

public class ScreenHelper {
	
	private DisplayMetrics metrics = new DisplayMetrics();
	
	private static ScreenHelper instance;
	
	private ScreenHelper(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}
	
	public static void init(Activity activity) {
		if (instance == null) {
			instance = new ScreenHelper(activity);
		}
	}
	
	public static ScreenHelper getInstance() {
		return instance;
	}

	//----------------------------------------
	// With some Android DPI metrics, xdpi turns out to be quite wrong.
	// Define our own notion of effective DPI.
	//----------------------------------------
	private float getEffectiveDpi() {
		// Uses densityDpi when xdpi is more than 10 below it, else xdpi: with densityDpi 240, xdpi
		// 160 gives 240 and xdpi 235 gives 235.
		return metrics.xdpi < metrics.densityDpi-10 ? 
            metrics.densityDpi : 
                metrics.xdpi;
	}
	
	/**
	 * Starts at 2 and shrinks only if the doubled size exceeds the screen less the buffer
	 * fraction. For an 800x480 screen with buffer 0.1 the limits are 720x432; a 300x200 menu at 2
	 * is 600x400 and keeps 2, while a 400x200 menu gets min(1.8, 2.16) = 1.8.
	 */
	public float getMenuScale(CGSize size, float buffer) {
		float divisor = 1 - buffer;
		float maxWidth = metrics.widthPixels * divisor;
		float maxHeight = metrics.heightPixels * divisor;
		float scale = 2f;
		
		if (size.width * scale > maxWidth || 
			size.height * scale > maxHeight)
		{
			scale = Math.min(maxWidth/size.width, maxHeight/size.height);
			TapZooLog.logInfo("ScreenHelper", "Menu: scale = " + scale);
		} else {
			TapZooLog.logInfo("ScreenHelper", "Menu: scale = " + scale);
		}
		return (scale);
	}
	
	/**
	 * Scales baseWidth to the screen width, shrinks it by maxWidthInches over the screen width
	 * when the screen is wider, and never returns less than 0.25. For 1280 px at 160 dpi (8 in)
	 * and baseWidth 480 the base scale is 2.67, and a 4-inch cap halves it to about 1.33.
	 */
	public float getHudScale(int baseWidth, float maxWidthInches) {
		float baseScale = metrics.widthPixels / (float) baseWidth;
		float cappedScale = baseScale;
		
		TapZooLog.logInfo("ScreenHelper", "HUD: baseScale = " + baseScale);
		
		float screenWidth = getScreenWidthInches();
		if (screenWidth > maxWidthInches) {
			cappedScale = (maxWidthInches/screenWidth) * baseScale;
			TapZooLog.logInfo("ScreenHelper", "HUD: maxWidth taking effect.  cappedScale = " + cappedScale);
		}
		
		float scale = cappedScale;
		
		if (scale < .25f) {
			scale = .25f;
			TapZooLog.logErrorMessage("ScreenHelper", "HUD: scale < 0.25 -- scale = " + scale);
		}
		
		return (scale);
	}
	
	public DisplayMetrics getMetrics2() {
		return metrics;
	}
	
	public float getScreenWidthInches() {
		return metrics.widthPixels / getEffectiveDpi();
	}
}
