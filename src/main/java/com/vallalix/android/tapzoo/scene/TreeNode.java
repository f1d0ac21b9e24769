/*
 * Coin-reward sprite for a tree storage item, built with the COINS sheet taken from the given map.
 * Its image comes from the definition name and is anchored at bottom center. When the node is
 * moved into a parent, it schedules a one-shot PlaceAfterUpdateTask, so refreshLayers runs on a
 * later update once the node is in the layer.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.game.StorageItem;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class TreeNode extends CoinRewardSprite {

	private String structureId;
	private CCSprite sprite;

	public TreeNode(StorageItem treeItem, Map<AtlasType, AtlasDataReader> sheets) {
		super(treeItem, sheets.get(AtlasType.COINS));
		structureId = treeItem.getDefinition().getDefinitionName();
		sprite = SpriteCache.getInstance().makeSprite(getStructureId());
		sprite.setNameTag(NodeTag.TREE.name() + " for " + treeItem.getName());
		sprite.setAnchorPoint(0.5f, 0f);
		// These two calls come after sprite is assigned, because getSprite returns null before
		// that point.
		refreshPosition();
		registerChangeListener();
	}
	
	@Override
	public void moveToParent(CCNode layer) {
		super.moveToParent(layer);
		layer.schedule(new PlaceAfterUpdateTask(this, layer));
	}


	public String getStructureId() {
		return structureId;
	}

	@Override
    public CCSprite getSprite() {
		return sprite;
	}

	@Override
	protected int coinOffsetForGrid() {
		return 60;
	}

}
