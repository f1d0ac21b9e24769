// Stand-in of the cocos2d-android engine: a texture as a record (path, size from the PNG header, load state); no GL.
package org.cocos2d.opengl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CCTexParams;
import org.cocos2d.types.CGSize;

import android.app.ActivityThread;
import android.content.Context;

public class CCTexture2D {
    public String filePath;
    private final boolean asset;
    private float width, height;
    private volatile boolean loaded, failed;
    private volatile GLResourceHelper queuedOn;

    public CCTexture2D() {
        this(null, false);
    }

    /** A texture of an asset or of a file; its size is read now, its image loads when queued. */
    public CCTexture2D(String filePath, boolean asset) {
        this.filePath = filePath;
        this.asset = asset;
        readHeader();
    }

    /** False when the image can't be opened. */
    private boolean readHeader() {
        if (filePath == null) {
            return true;
        }
        try (InputStream in = open()) {
            byte[] h = in.readNBytes(24);
            if (h.length == 24 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
                width = ByteBuffer.wrap(h).getInt(16);
                height = ByteBuffer.wrap(h).getInt(20);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private InputStream open() throws IOException {
        if (!asset) {
            return new FileInputStream(filePath);
        }
        Context c = CCDirector.sharedDirector().getActivity();
        return (c != null ? c : ActivityThread.currentApplication()).getAssets().open(filePath);
    }

    /** Queues one counted load task, unless loaded or already queued. */
    public void queueLoad() {
        GLResourceHelper h = GLResourceHelper.sharedHelper();
        if (loaded || queuedOn == h) {
            return;
        }
        queuedOn = h;
        h.textureLoads.incrementAndGet();
        h.perform(gl -> {
            queuedOn = null;
            h.textureLoads.decrementAndGet();
            failed = !(loaded = readHeader());
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasFailedToLoad() {
        return failed;
    }

    /**
     * Only clears the flag; unlike the engine, no GL texture is freed.
     */
    public void purgeTexture() {
        loaded = false;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public CGSize getBitmapContentSize() {
        return CGSize.make(width, height);
    }

    public void setBitmapContentSize(CGSize size) {
        width = size.width;
        height = size.height;
    }

    /**
     * Ignored here; the engine applies these filter and wrap settings to the GL texture.
     */
    public void setTexParameters(CCTexParams params) {
    }
}
