/*
 * One-shot scheduled callback: on its first update it has the tree refresh its layers in the node,
 * then unschedules itself.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class PlaceAfterUpdateTask implements UpdateCallback {
	final TreeNode owner;
	final CCNode node;

	PlaceAfterUpdateTask(TreeNode treeNode, CCNode ccNode) {
		this.owner = treeNode;
		this.node = ccNode;
	}

	public void update(float dt) {
		owner.refreshLayers(node);
		node.unschedule(this);
	}
}
