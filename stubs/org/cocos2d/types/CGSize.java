// Stand-in of the cocos2d-android engine: a size.
package org.cocos2d.types;

public class CGSize {
    public float width, height;

    public CGSize() {
    }

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static CGSize make(float width, float height) {
        return new CGSize(width, height);
    }

    public static CGSize getZero() {
        return new CGSize();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "<" + width + " x " + height + ">";
    }
}
