/*
 * Single shared factory that turns image names into cocos2d sprites and textures. A name index,
 * built once from every AtlasType's frame names, decides whether an image comes from an atlas
 * sheet or from a standalone file. Sheets are created lazily and held only through weak
 * references, so they can be collected and rebuilt. Texture swaps on existing sprites are queued
 * as SetTextureTask on the GL helper. makeSprite reports failures and returns an empty fallback
 * sprite instead of throwing.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.download.ImageLoader;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TapZooLog;
import com.vallalix.android.tapzoo.util.TextureTarget;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGSize;

public class SpriteCache {
	/**
	 * Created on the first getInstance call.
	 */
	protected static SpriteCache instance;

	/**
	 * Sprite on an empty texture with zero content size. The same instance is returned for every
	 * failed makeSprite call.
	 */
	protected CCSprite fallbackSprite;
	private EnumMap<AtlasType, Reference<AtlasDataReader>> sheetCache;
	private HashMap<String, AtlasType> nameIndex;

	protected SpriteCache() {
		CCTexture2D texture = new CCTexture2D();
		texture.setBitmapContentSize(CGSize.getZero());
		fallbackSprite = new CCSprite(texture);
		// Maps frame names to their atlas. For a duplicate frame name, the atlas that comes later
		// in AtlasType.values() overwrites the earlier one.
		nameIndex = new HashMap<String, AtlasType>(1000);
		for (AtlasType key : AtlasType.values()) {
			for (String name : key.getFrameNames()) {
			    nameIndex.put(name, key);
			}
        }
		// Values are weak references, so an entry can outlive its sheet; getCachedSheet handles
		// both cases.
		sheetCache = new EnumMap<AtlasType, Reference<AtlasDataReader>>(AtlasType.class);
	}

	private void applyTexture(final CCSprite sprite, final CCTexture2D texture) {
		// The texture change runs on the GL thread, so the sprite is not updated by the time this
		// returns.
		GLResourceHelper.sharedHelper().perform(
		        new SetTextureTask(this, sprite, texture));
	}

	public static SpriteCache getInstance() {
		if (instance == null) {
			instance = new SpriteCache();
		}
		return instance;
	}
	
	protected AtlasDataReader getCachedSheet(AtlasType key) {
		Reference<AtlasDataReader> cachedValue = sheetCache.get(key);
		// Returns null both when the key was never loaded and when its sheet has been collected.
		return (cachedValue == null) ? null : cachedValue.get();
    }

	protected AtlasDataReader loadSheet(AtlasType key) {
		AtlasDataReader result = getCachedSheet(key);
		if (result == null) {
			synchronized (sheetCache) {
				// Checked again under the lock, so two callers that both found a sheet missing do
				// not both call createAtlas.
				result = getCachedSheet(key);
				if (result == null) {
					result = key.createAtlas();
					// Only a weak reference is stored, so the reference returned to the caller is
					// what keeps the sheet alive.
					sheetCache.put(key, new WeakReference<AtlasDataReader>(result));
				}
			}
		}
		return result;
    }

	public CCSprite makeSprite(String name) {
		TapZooLog.logInfo("SpriteBuilder", "makeSprite: " + name);
		CCSprite result;
		try {
			AtlasDataReader sheet = getSheetForPath(name);
			if (sheet != null) {
				// Atlas frames are looked up by bare file name; for example,
				// "Battle/select_arrow_2x.png" becomes "select_arrow_2x.png".
				result = sheet.createSprite(new File(name).getName());
			} else {
				result = new CCSprite(name);
			}
		} catch (RuntimeException e) {
			ContinuableException error = new ContinuableException("Did not find a sprite for: " + name);
			ErrorReporter.report(error);
			result = fallbackSprite;
		}
		return result;
	}

	public void registerSprite(TextureTarget target, String name) {
		target.loadSprite(name);
		ImageLoader.releaseTexture(target, false);
	}

	public CCSprite createSprite(String id) {
		CCTexture2D t2d = loadExternalTexture(id);
		CCSprite result = new CCSprite(t2d);
		return result;
	}
	
	/**
	 * Uses the shared texture cache's addImageExternal, whereas loadTexture uses addImage.
	 */
	public CCTexture2D loadExternalTexture(String id) {
		return CCTextureCache.sharedTextureCache().addImageExternal(id);
		
	}
	
	protected CCTexture2D loadTexture(String id) {
		return CCTextureCache.sharedTextureCache().addImage(id);
	}

	protected AtlasType findSheetKey(String name) {
		String shortName = new File(name).getName();
		// The full name is tried first; the bare file name is tried only when the full name is not
		// indexed.
		AtlasType sheetKey = nameIndex.get(name);
		return (sheetKey == null) ? nameIndex.get(shortName) : sheetKey;
	}

	public AtlasDataReader getSheetForPath(String name) {
		AtlasType sheetKey = findSheetKey(name);
		// Null means no atlas holds this image, so callers fall back to a standalone file.
		return (sheetKey == null) ? null : loadSheet(sheetKey);
	}

	public void applyExternalTexture(CCSprite result, String name) {
		CCTexture2D t2d = loadExternalTexture(name);
		applyTexture(result, t2d);
	}
	
	/**
	 * Atlas images get their frame set at once, while standalone files load a texture that is
	 * applied later on the GL thread.
	 */
	public void applySpriteTexture(CCSprite result, String name) { 
		AtlasDataReader sheet = getSheetForPath(name);
		if (sheet == null) {
			CCTexture2D t2d = loadTexture(name);
			applyTexture(result, t2d);
		} else {
			sheet.setFrameOn(result, new File(name).getName());
		}
	}
}
