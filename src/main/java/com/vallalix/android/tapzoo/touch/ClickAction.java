package com.vallalix.android.tapzoo.touch;

/**
 * Callback that is invoked with arguments when a touch target is clicked.
 *
 */
public interface ClickAction {
    /**
     * Invokes the action.
     *
     * @param arguments to send to the action
     */
    public void invoke(Object... arguments);
}
