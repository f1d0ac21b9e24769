// Stand-in of the cocos2d-android engine: the points of a cubic Bezier path.
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint endPosition, controlPoint_1, controlPoint_2;
}
