/*
 * Change listener tied to one AnimalCage; each change notification passes that same cage to the
 * owning AnimalPersister's save method, so the cage's row is rewritten after every change it
 * reports.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.ChangeListener;

class AnimalListener implements ChangeListener {

    final AnimalPersister owner;
    final AnimalCage animal;

    AnimalListener(AnimalPersister owner, AnimalCage animal) {
        this.owner = owner;
        this.animal = animal;
    }

    @Override
    public void notifyChanged() {
        owner.save(animal);
    }

}
