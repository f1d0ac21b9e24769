/*
 * Callback whose single method receives the new AnimalType after a state change.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.AnimalType;

public interface StateListener {

    void onStateChanged(AnimalType newType);
}
