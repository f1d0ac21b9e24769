/*
 * Resolves image paths to textures, sprites, animation frames and Android drawables, preferring
 * files in sprite sheets or the APK assets and otherwise handing the request to the download
 * ImageLoader of the same name. Most loaders first ask exists, which checks sprite sheets and then
 * the asset manager and remembers each answer per path. The singleton takes its Context from
 * setContext or, failing that, from the cocos2d director's activity. TextureTarget implementations
 * such as SpriteHolder, SpriteTarget and ScaledSpriteHolder receive the result.
 */
package com.vallalix.android.tapzoo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.scene.SpriteCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class ImageLoader {
    /**
     * Null until setContext or the first getContext call fills it.
     */
    private Context context;
    private static ImageLoader instance;
    private Drawable spinnerDrawable;
    /**
     * Maps each checked path to whether it was found; entries are only added, so a path's answer
     * is fixed for the life of the singleton.
     */
    private Map<String, Boolean> existenceCache = Maps.newHashMap();

    protected ImageLoader() {}

    protected Context getContext() {
        if (context == null) {
            // Falls back to the director's activity when setContext never supplied a context.
            context = CCDirector.sharedDirector().getActivity();
        }
        return context;
    }

    public static ImageLoader getInstance() {
        if (instance==null) {
            instance = new ImageLoader();
        }
        return instance;
    }
    
    public static void setContext(Context context) {
        // Only the first non-null context is kept; later calls change nothing.
        if (getInstance().context==null) {
            getInstance().context = context;
        }
    }
    
    public static String frameName(String frameClass, String character, int frameNumber) {
        // For example frameName("walk", "lion", 3) gives "walklion3.png".
        return frameClass+character+frameNumber+".png";
    }

    /**
     * Names frames firstFrameNumber through lastFrameNumber inclusive; note that the last frame
     * number comes before the character. For example ("a", 2, "b", 1) gives ["ab1.png",
     * "ab2.png"], and first greater than last gives an empty list.
     */
    public List<String> frameNames(
            String frameClass, int lastFrameNumber, String character, int firstFrameNumber) {
        List<String> result = Lists.newArrayList();
        while (firstFrameNumber<=lastFrameNumber) {
            result.add(frameName(frameClass, character, firstFrameNumber));
            firstFrameNumber++;
        }
        return result;
    }

    /**
     * @param path - path to image
     * @return loaded texture
     */
    public CCTexture2D loadTexture(String path) {
        // Local paths go through the shared cocos2d texture cache, others to the download loader.
        return exists(path) ? CCTextureCache.sharedTextureCache().addImage(path)
                : com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadTexture(path);
    }
    
    /**
     * Same as loadCached except that the download loader receives false as its last argument where
     * loadCached passes true.
     */
    private <T extends TextureTarget> T loadUncached(T target, String path) {
        if (exists(path)) {
            SpriteCache.getInstance().registerSprite(target, path);
        } else {
            com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadInto(target, path, false);
        }
        return target;
    }
    
    public void loadSpriteCached(CCSprite sprite, String path) {
        setSprite(sprite, path, true);
    }
    
    public CCSprite loadSprite(String path, CGSize size, boolean doCache) {
        // The holder keeps the requested size for scaleToSize; getSprite returns whatever sprite
        // the holder has when loading returns, which is null until one of its texture methods has
        // run.
        ScaledSpriteHolder holder = new ScaledSpriteHolder(size);
        return doCache
                ? getInstance().loadCached(holder, path).getSprite()
                : getInstance().loadUncached(holder, path).getSprite();
    }
    
    public void setSprite(CCSprite sprite, String path, boolean doCache) {
        if (doCache)
            loadCached(new SpriteTarget(sprite), path);
        else
            loadUncached(new SpriteTarget(sprite), path);
    }
    
    /**
     * Local paths are registered with SpriteCache for the target, others handed to the download
     * loader; the same target is returned so callers can chain a getter.
     */
    public <T extends TextureTarget> T loadCached(T target, String path) {
        if (exists(path)) {
            SpriteCache.getInstance().registerSprite(target, path);
        } else {
            com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadInto(target, path, true);
        }
        return target;
    }
    
    public void setViewBackground(View v, String path, boolean isCached) {
        File file = new File(path);
        // The view is tagged with the requested file on every call, with no check against an
        // earlier tag as setImage does.
        v.setTag(file);
        if (exists(path)) {
            // Local backgrounds are decoded straight from assets on each call, not shared through
            // any cache.
            v.setBackgroundDrawable(getInstance().loadDrawable(path));
        } else {
            com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadBackground(v, file, isCached);
        }
    }

    public void setImage(ImageView imageView, String path, boolean isCached) {
        File file = new File(path);
        // Skips all work when the view is already tagged with this file, so repeated calls with
        // the same path do nothing.
        if (!file.equals(imageView.getTag())) {
            imageView.setTag(file);
            if (exists(path)) {
                imageView.setImageDrawable(loadDrawable(path));
            } else {
                com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadImage(imageView, file, isCached);
            }
        }
    }

    public void setSpriteTexture(CCSprite sprite, String path) {
        // Uses the cocos2d texture cache directly, while refreshSprite goes through SpriteCache
        // for local paths.
        if (exists(path))
            sprite.setTexture(CCTextureCache.sharedTextureCache().addImage(path));
        else
            com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadSprite(sprite, new File(path));
    }

    public void refreshSprite(CCSprite sprite, String path) {
        if (exists(path)) {
            SpriteCache.getInstance().applySpriteTexture(sprite, path);
        } else {
            com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadSprite(sprite, new File(path));
        }
    }

    /**
     * Stops at the first missing name; an empty list gives true.
     */
    public boolean allExist(List<String> names) {
        for (String name : names) {
            if (!exists(name)) {
                return false;
            }
        }
        return true;
    }

    /** Adds a series of frames to an animation */
    public void addFrames(CCAnimation animation, String frameClass, int lastFrameNumber,
            String character, int firstFrameNumber) {
        addFrameList(animation, frameNames(frameClass, lastFrameNumber, character, firstFrameNumber));
    }

    /** Adds a series of frames to an animation */
    public void addFrameList(CCAnimation animation, List<String> frames) {
        // Frames are added here only when every one is local; if even one is missing, the whole
        // list goes to the download loader.
        if (allExist(frames)) {
            for (String frame : frames) {
                animation.addFrame(spriteFrame(frame));
            }
        } else {
            com.vallalix.android.tapzoo.download.ImageLoader.getInstance().loadAnimation(frames, animation);
        }
    }

    public boolean exists(String path) {
        return checkExists(path, true);
    }

    /**
     * Results come from one cache whatever checkSheets is, so the first call for a path decides
     * the stored answer for both modes.
     */
    public boolean checkExists(String path, boolean checkSheets) {
        Boolean entry = existenceCache.get(path);

        if (entry==null) {
            if (checkSheets && SpriteCache.getInstance().getSheetForPath(path)!=null) {
                entry = true;
            } else {
                try {
                    // Opening and at once closing the asset is the existence test;
                    // FileNotFoundException means absent, while any other IOException is rethrown
                    // unchecked and nothing is cached for the path.
                    getContext().getAssets().open(path).close();
                    entry = true;
                } catch (FileNotFoundException e) {
                    entry = false;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            existenceCache.put(path, entry);
        }
        
        return entry;
    }

    public void removeFile(String path) {
        // Only paths that are not local start an asynchronous download; local paths are left
        // alone.
        if (!exists(path)) {
            com.vallalix.android.tapzoo.download.ImageLoader.getInstance().downloadAsync(new File(path));
        }
    }

    /** Creates a sprite from an image path or frame name. */
    public CCSprite createSprite(String name) {
        // The holder creates its sprite during loading, so the result can be null when the name is
        // not yet loaded.
        SpriteHolder holder = new SpriteHolder();
        loadCached(holder, name);
        return holder.getSprite();
    }
    
    public CCSpriteFrame spriteFrame(String name) {
        // Gives null for names that are neither local nor in the download cache; otherwise the
        // displayed frame of a newly created sprite.
        return isAvailable(name) ? createSprite(name).displayedFrame() : null;
    }

    /** Loads a drawable from an asset. */
    public Drawable loadDrawable(String path) {
        // openStream throws a RuntimeException for a missing asset, so this works only on bundled
        // assets; errors on close are ignored.
        InputStream in = openStream(path);
        Drawable result = Drawable.createFromStream(in, path);
        try { in.close(); } catch (IOException e) {}
        return result;
    }

    public boolean isAvailable(String name) {
        // Unlike exists, this also counts images already held in the download cache.
        return exists(name) ||
               com.vallalix.android.tapzoo.download.ImageLoader.getInstance().isCached(name);
    }
    
    public AtlasDataReader resolvePair(String imageFile, String dataFile) {
        AtlasDataReader result = null;
        
        // Both files must be local; if only one is, both are looked up in the download cache.
        if (getInstance().exists(imageFile) && getInstance().exists(dataFile)) {
            result = new AtlasDataReader(imageFile, dataFile, true);
        } else {
            com.vallalix.android.tapzoo.download.ImageLoader loader =
                    com.vallalix.android.tapzoo.download.ImageLoader.getInstance();
            
            File localImageFile = loader.cachedFile(imageFile);
            File localDataFile = loader.cachedFile(dataFile);
            boolean imageOk = loader.isCachedFile(localImageFile);
            boolean dataOk = loader.isCachedFile(localDataFile);

            if (imageOk && dataOk) {
                // Downloaded files are passed by absolute path with false, where bundled assets
                // use their asset paths with true.
                result = new AtlasDataReader(
                        localImageFile.getAbsolutePath(), localDataFile.getAbsolutePath(), false);
            } else {
                // Returns null after asking the download loader to preload both files.
                loader.preload(Arrays.asList(imageFile, dataFile));
            }
        }
        
        return result;
    }

    /** Opens a stream to an asset. */
    public InputStream openStream(String path) {
        try {
            AssetManager manager = getContext().getAssets();
            // The asset stream is wrapped together with its path.
            return new NamedInputStream(path, manager.open(path));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    public Reader openReader(String path) {
        InputStream in = openStream(path);
        // The reader decodes with the platform default charset.
        return new InputStreamReader(in);
    }

    public boolean allAvailable(List<String> frameNames) {
        // Same rule as allAvailable's counterpart allExist, but downloaded images count too.
        for (String name : frameNames) {
            if (!isAvailable(name)) {
                return false;
            }
        }
        return true;
    }

    public void preload(List<String> keys) {
        com.vallalix.android.tapzoo.download.ImageLoader.getInstance().preload(keys);
    }

    public Drawable getSpinnerDrawable() {
        // Loaded from assets once and reused afterwards.
        if (spinnerDrawable == null) {
            spinnerDrawable = loadDrawable("UIElements/spinner.png");
        }
        return spinnerDrawable;
    }
}
