// Stand-in of the cocos2d-android engine: texture filter/wrap parameters (a record; no GL).
package org.cocos2d.types;

public class CCTexParams {
    public int minFilter, magFilter, wrapS, wrapT;

    public CCTexParams(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
