// Stand-in of the cocos2d-android engine: a bitmap-font label that keeps its text (no glyphs, no size).
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

public class CCBitmapFontAtlas extends CCNode {
    private String string;

    protected CCBitmapFontAtlas(CharSequence string, String fntFile) {
        setAnchorPoint(0.5f, 0.5f);
        setString(string);
    }

    public static CCBitmapFontAtlas bitmapFontAtlas(CharSequence string, String fntFile) {
        return new CCBitmapFontAtlas(string, fntFile);
    }

    public void setString(CharSequence string) {
        this.string = string == null ? null : string.toString();
    }

    public String getString() {
        return string;
    }

    /**
     * Ignored here; the engine tints the label.
     */
    public void setColor(ccColor3B color) {
    }
}
