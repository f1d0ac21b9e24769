// Stand-in of the cocos2d-android engine: a callback the scheduler ticks.
package org.cocos2d.actions;

public interface UpdateCallback {
    void update(float d);
}
