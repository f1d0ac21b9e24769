// Stand-in of the cocos2d-android engine: a rectangle (origin, size); contains() is half-open.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public CGRect() {
        this(0, 0, 0, 0);
    }

    public CGRect(float x, float y, float w, float h) {
        origin = CGPoint.ccp(x, y);
        size = CGSize.make(w, h);
    }

    public CGRect(CGPoint origin, CGSize size) {
        this(origin.x, origin.y, size.width, size.height);
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect(x, y, w, h);
    }

    public static CGRect make(CGPoint origin, CGSize size) {
        return new CGRect(origin, size);
    }

    public static CGRect make(CGRect r) {
        return new CGRect(r.origin, r.size);
    }

    public static float maxX(CGRect r) {
        return r.origin.x + r.size.width;
    }

    public static float maxY(CGRect r) {
        return r.origin.y + r.size.height;
    }

    /** [x, x+w) x [y, y+h); an empty rectangle contains nothing. */
    public boolean contains(float x, float y) {
        return x >= origin.x && x < maxX(this) && y >= origin.y && y < maxY(this);
    }

    @Override
    public String toString() {
        return "[" + origin + " " + size + "]";
    }
}
