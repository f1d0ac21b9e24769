// Stand-in of the cocos2d-android engine: the texture cache (one texture per path; a new one is queued for loading).
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private final Map<String, CCTexture2D> textures = new HashMap<>();

    public static CCTextureCache sharedTextureCache() {
        return CCDirector.singleton(CCTextureCache.class, CCTextureCache::new);
    }

    /** A texture from the app's assets. */
    public CCTexture2D addImage(String path) {
        return add(path, true);
    }

    /** A texture from a file. */
    public CCTexture2D addImageExternal(String path) {
        return add(path, false);
    }

    private synchronized CCTexture2D add(String path, boolean asset) {
        CCTexture2D t = textures.get(path);
        if (t == null) {
            textures.put(path, t = new CCTexture2D(path, asset));
            t.queueLoad();
        }
        return t;
    }

    public void setPriorityForTexture(String path, int priority) {
    }

    public synchronized void removeAllTextures() {
        textures.clear();
    }
}
