package com.vallalix.android.tapzoo.game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mainly for selectable view related flags.  Allows for multiple observers.
 *  
 */
public class ObservableFlags {
    private boolean locked;
    private boolean hidden;

    /**
     * The object is selected, meaning the user wants to take some action on it.
     */
    private boolean selected;

    /**
     * The object should be highlighted as if it was the source of the most recent event/message.
     */
    private boolean highlighted;

    /**
     * The object should be expanded to reveal a few more fields than when it is collapsed.
     */
    private boolean expanded;

    /**
     * The object should represent that it is useless for the current context.
     */
    private boolean dimmed;
    
    
    /**
     * Copy-on-write so observers may add observers during notification without a
     * ConcurrentModificationException.
     */
    private final List<FlagObserver> observers = new CopyOnWriteArrayList<FlagObserver>();


    /**
     * Every setter notifies, even when the value does not change.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyObservers();
    }

    
    /**
     * @param selected whether the user wants to take some explicit action on this object.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyObservers();
    }

    
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyObservers();
    }

    
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyObservers();
    }

    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        notifyObservers();
    }

    
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        notifyObservers();
    }
    
    
    /**
     * Only the four view flags are set; locked and hidden are left unchanged. isAllActive and
     * isNoneActive check the same four.
     */
    public void setAllFlags(boolean value) {
        this.selected = this.highlighted = this.expanded = this.dimmed = value;
        notifyObservers();
    }

    
    public void addObserver(FlagObserver observer) {
        observers.add(observer);
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    public boolean isSelected() {
        return selected;
    }


    public boolean isHighlighted() {
        return highlighted;
    }


    public boolean isExpanded() {
        return expanded;
    }


    public boolean isHidden() {
        return hidden;
    }


    public boolean isDimmed() {
        return dimmed;
    }


    public boolean isAllActive() {
        return this.selected==true && this.highlighted==true && this.expanded==true && this.dimmed==true;
    }

    
    public boolean isNoneActive() {
        return this.selected==false && this.highlighted==false && this.expanded==false && this.dimmed==false;
    }

    
    public void notifyObservers() {
        if (observers != null) {
            for (FlagObserver observer : observers) {
                observer.onFlagsChanged();
            }
        }
    }

}
