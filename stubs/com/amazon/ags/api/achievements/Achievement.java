// Stand-in of Amazon GameCircle: an achievement as the service holds it.
package com.amazon.ags.api.achievements;

public interface Achievement {
    /**
     * Only isUnlocked here; GameCircle's Achievement also gives the id, title and more.
     */
    boolean isUnlocked();
}
