/*
 * Forwards a model change notice to the harvestable sprite by passing its current animal to
 * onAnimalUpdated.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.ChangeListener;

class ModelChangeListener implements ChangeListener {
    final HarvestableSprite owner;

    ModelChangeListener(HarvestableSprite parent) {
        owner = parent;
    }
    @Override
    public void notifyChanged() {
        owner.onAnimalUpdated(owner.getAnimal());
    }
}
