// Stand-in of the cocos2d-android engine: the director's view; renders nothing, queues its touches for the director.
package org.cocos2d.opengl;

import org.cocos2d.events.CCTouchDispatcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCTouchDispatcher.sharedDispatcher().queueMotionEvent(event);
        return true;
    }

    /**
     * Pauses no render thread, unlike GLSurfaceView.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
