/*
 * A mix goal whose description, alias and count all come from the given alias and count.
 */
package com.vallalix.android.tapzoo.game;

class AliasRequirement extends MixGoal {

    public AliasRequirement(String alias, int count) {
        super(describeMix(alias, count, true), alias, count);
    }
}
