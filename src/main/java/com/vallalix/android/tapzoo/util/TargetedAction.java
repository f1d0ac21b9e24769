package com.vallalix.android.tapzoo.util;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * An action paired with an optional node; a null node falls back to a supplied alias.
 */
class TargetedAction {
    public final CCNode node;
    public final CCFiniteTimeAction action;

    TargetedAction(CCNode node, CCFiniteTimeAction action) {
        this.node = node;
        this.action = action;
    }
    
    /** Resolves the node to use for running the action. */
    CCNode resolveNode(CCNode targetAlias) {
        return node!=null ? node : targetAlias;
    }
    
    /**
     * Runs the action on the resolved node.
     * @param targetAlias - node to use when no node was set.
     */
    void run(CCNode targetAlias) {
        resolveNode(targetAlias).runAction(action);
    }
}
