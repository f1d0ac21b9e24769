/*
 * A Guava Function that maps achievement ids to definitions through the registry.
 * AchievementDefinition.getPrerequisites uses it in a lazy transform; lookups read only the
 * registry, not the owner.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.base.Function;

class DefinitionLookupFunction implements Function<String,AchievementDefinition> {
    
    final AchievementRegistry registry;
    final AchievementDefinition owner;
    
    DefinitionLookupFunction(AchievementDefinition owner, AchievementRegistry registry) {
        this.owner = owner;
        this.registry = registry;
    }
    
    @Override
    public AchievementDefinition apply(String from) {
        return lookupDefinition(from);
    }

    public AchievementDefinition lookupDefinition(String id) {
        return registry.getById(id);
    }
}
