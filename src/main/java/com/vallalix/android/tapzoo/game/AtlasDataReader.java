package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.NodeTag;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.io.FileReader;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ZwoptexParser;

/**
 * Reads special Zwoptex-formatted .plist files to assist with atlas-related tasks.
 *
 */
public class AtlasDataReader {
  /** The sprites in the plist file. */
  private HashMap frames;
  /** The texture used to create the sprite frames. */
  private CCTexture2D texture;
  /** Metadata of the atlas, such as its scale. */
  private HashMap metadata;
  /** Reader for the parent atlas. */
  private AtlasDataReader parentReader;
  /** Name of the plist file, if this reader was created from one. */
  private String plistFilename;

  /**
   * Constructor.
   *
   * @param baseName plist file name
   * @param textureFileName full name of the texture
   * @param parentReader the parent atlas, if any
   */
  public AtlasDataReader(String baseName, String textureFileName,
                         AtlasDataReader parentReader, boolean fromAssets) {
    // The plist is parsed before this object exists, so a missing or malformed file throws and no
    // reader is created.
    this(parsePlist(baseName, fromAssets), textureFileName, parentReader, fromAssets);
    TapZooLog.logInfo("AtlasDataReader","plistFilename is "+baseName + ", fromAssets is "+fromAssets);
    // This is assigned after the delegated constructor, which is why that constructor logs a null
    // filename.
    plistFilename = baseName;
  }

  /**
   * Constructor.
   *
   * @param baseName plist file name
   * @param textureFileName full name of the texture
   */
  public AtlasDataReader(String baseName, String textureFileName, boolean fromAssets) {
    this(baseName, textureFileName, null, fromAssets);
    TapZooLog.logInfo("AtlasDataReader","plistFilename is "+baseName + ", fromAssets is "+fromAssets);
  }

  /**
   * Constructor. The hashmap is the sprite description
   * dictionary returned by parsePlist.
   *
   * @param hashMap the parsed file
   * @param textureFileName full name of the texture
   * @param parentReader the parent atlas, if any
   */
  public AtlasDataReader(HashMap<String, Object> hashMap,
                         String textureFileName,
                         AtlasDataReader parentReader, boolean fromAssets) {
    TapZooLog.logInfo("AtlasDataReader","plistFilename is "+plistFilename + ", fromAssets is "+fromAssets);
    this.parentReader = parentReader;
    frames = (HashMap)hashMap.get("frames");
    metadata = (HashMap)hashMap.get("metadata");
    if (fromAssets) {
      // Asset textures go through addImage and external files through addImageExternal. Both use
      // the shared texture cache.
      texture = CCTextureCache.sharedTextureCache().addImage(textureFileName);
    }
    else {
      texture = CCTextureCache.sharedTextureCache().addImageExternal(textureFileName);
    }
  }

  /**
   * Parses the .plist file and returns a hashMap containing the sprite descriptions.
   * @throws java.lang.RuntimeException if the file is missing or malformed
   */
  public static HashMap<String, Object> parsePlist(String baseName, boolean fromAssets) {
    HashMap<String, Object> hashMap;
    try {
      if (fromAssets) {
        hashMap = ZwoptexParser.parseZwoptex(ImageLoader.getInstance().openReader(baseName));
      } else {
        hashMap = ZwoptexParser.parseZwoptex(new FileReader(baseName));
      }
      // The parser returns null instead of throwing, so null is turned into an exception here.
      if (hashMap == null) {
        TapZooLog.logErrorMessage("ParsePlistError","plistFilename is "+baseName + ", fromAssets is "+fromAssets);
        throw new NullPointerException("hashMap is Null");
      }
    } catch (NullPointerException e) {
      // NullPointerException is rethrown before the RuntimeException catch, so it is never
      // wrapped.
      throw e;
    } catch(RuntimeException e) {
      // Pass these through
      throw e;
    } catch(Exception e) {
      // Wrap any other exceptions
      throw new RuntimeException(e);
    }
    return hashMap;
  }

  /**
   * Uses the given frame's image for the given sprite.
   * @param sprite sprite whose image is to be changed
   * @param target name of the image
   * @return true if the operation succeeded; false otherwise
   */
  public boolean setFrameOn(CCSprite sprite, String target) {
    CCSpriteFrame frame = findFrame(target, true);
    if (frame == null) {
      return false;
    } else {
      sprite.setDisplayFrame(frame);
      sprite.setNameTag(NodeTag.ATLAS.name() + " for " + target);
      return true;
    }
  }

  public boolean hasFrame(String target) {
    // Without frames, this returns false even if the parent atlas has the frame.
    return frames != null &&
      (frames.containsKey(target) ||
       parentReader != null && parentReader.hasFrame(target));
  }

  /**
   * Creates a sprite with the given image on it.
   * @param target name of the image
   * @return Returns a new sprite whose image is specified in this file.
   */
  public CCSprite createSprite(String target) {
    CCSpriteFrame frame = findFrame(target, true);
    if (frame == null) {
      return null;
    } else {
      CCSprite rv = new CCSprite(frame);
      rv.setNameTag(NodeTag.ATLAS.name() + " for " + target);
      return rv;
    }
  }

  /**
   * @param target name of the frame to create
   * @return a frame corresponding to the given target
   */
  public CCSpriteFrame getFrame(String target) {
    return findFrame(target, false);
  }

  /**
   * Computes the internal data structures required to place a certain image.
   *
   * @param target
   *          image to render
   * @return the sprite locator for the target
   */
  public CCSpriteFrame findFrame(String target, boolean quiet) {
    // Unlike hasFrame, this assumes frames is non-null.
    HashMap frameData = (HashMap)frames.get(target);
    if (frameData == null) {
      if (parentReader != null) {
        // The parent is searched with the same quiet flag, so only the last reader in the chain
        // reports a miss.
        return parentReader.findFrame(target, quiet);
      }
      if (!quiet) {
        ErrorReporter.report(new ContinuableException("Frame not found in atlas: " + target));
      }
      return null;
    }
    CGRect frame = (CGRect)frameData.get("frame");
    CGPoint offset = (CGPoint)frameData.get("offset");
    // Unboxing throws if a frame entry has no "rotated" key.
    boolean rotated = (Boolean)frameData.get("rotated");
    CGSize sourceSize = (CGSize)frameData.get("sourceSize");
    // The frame uses this reader's texture even when its data came from here and not from a
    // parent.
    CCSpriteFrame rv = CCSpriteFrame.frame(texture, frame, rotated, offset, sourceSize);
    return rv;
  }

  /**
   * @return the scaling factor for the atlas
   */
  public float getScale() {
    Float pointIsInPixels = (Float)metadata.get("scale");
    if (pointIsInPixels == null) {
      // An atlas with no scale entry counts as a scale of 1. Missing metadata throws instead.
      return 1f;
    }
    return pointIsInPixels;
  }

  /**
   * @return the held texture
   */
  public CCTexture2D getTexture() {
    return texture;
  }

  /**
   * @return Whether the texture is loaded or not
   */
  public boolean isTextureLoaded() {
    // The texture is null if the cache could not load the image.
    return texture != null && texture.isLoaded();
  }
}
