/*
 * Grid sprite for a placed support structure. Its image is looked up by the object's definition
 * name and anchored at bottom center. It also gets a name tag that joins the SUPPORT_STRUCTURE tag
 * with the object's name.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.PlacedObject;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCSprite;

public class SupportStructureNode extends GridSprite {
	private final String structureId;
	private final CCSprite sprite;

	public SupportStructureNode(PlacedObject thing) {
		super(thing);
		structureId = thing.getDefinition().getDefinitionName();
		sprite = SpriteCache.getInstance().makeSprite(getStructureId());
		sprite.setAnchorPoint(0.5f, 0f);
		sprite.setNameTag(NodeTag.SUPPORT_STRUCTURE.name() + " for " + thing.getName());
	}

	public String getStructureId() {
		return structureId;
	}

	@Override
	public CCSprite getSprite() {
		return sprite;
	}
}
