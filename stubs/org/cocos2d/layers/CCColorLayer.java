// Stand-in of the cocos2d-android engine: a plain-coloured layer of a given size (the colour is not drawn).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    public CCColorLayer(ccColor4B color) {
    }

    public CCColorLayer(ccColor4B color, float width, float height) {
        setContentSize(width, height);
    }

    public static CCColorLayer node(ccColor4B color) {
        return new CCColorLayer(color);
    }

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        return new CCColorLayer(color, width, height);
    }
}
