/*
 * Base for grid objects whose type is a Building. Category and interactivity come from that
 * definition, and items are identified by definition plus grid position. An id is assigned once,
 * after construction, through setId.
 */
package com.vallalix.android.tapzoo.game;

public abstract class AbstractZooItem extends GridObject {
    /**
     * -1 marks an item with no id yet, and setId relies on this value.
     */
    private int id = -1;

    public AbstractZooItem(Building type, GridPoint gridPoint) {
        super(type, gridPoint);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AbstractZooItem that = (AbstractZooItem) o;

        // Two items of the same class are equal only when both their definition and their position
        // match.
        if (!getDefinition().equals(that.getDefinition()))
            return false;
        if (!getPosition().equals(that.getPosition()))
            return false;
        return true;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getDefinitionName() {
        return getDefinition().getDefinitionName();
    }

    @Override
    public int hashCode() {
        // Hashing on the definition alone stays consistent with equals, since equal items share a
        // definition; a null definition hashes to 0.
        return getDefinition() != null ? getDefinition().hashCode() : 0;
    }

    @Override
    public boolean isInteractive() {
        return getCategory().isEnabled();
    }

    @Override
    public ObjectCategory getCategory() {
        return getDefinition().getCategory();
    }

    @Override
    public boolean isCategoryEnabled() {
        return getCategory().isEnabled();
    }

    public Building getDefinition() {
        return (Building) getType();
    }

    @Override
    public void setId(int id) {
        // Setting the same id again is allowed, and only a change from an assigned id throws: 5
        // then 5 passes, while 5 then 6 throws.
        if (this.id != -1 && this.id != id) {
            throw new RuntimeException("Cannot set id of an object more than once");
        }
        this.id = id;
    }
}
