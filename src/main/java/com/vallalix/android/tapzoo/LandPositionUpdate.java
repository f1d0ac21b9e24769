/*
 * One-shot update callback for a MapBackgroundLayer. On its first tick it places the north and
 * east land sprites at the map's top-left and bottom-right corners, anchored at bottom centre, and
 * adds them above all other children. It then unschedules itself.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.actions.UpdateCallback;

final class LandPositionUpdate implements UpdateCallback {
	final MapBackgroundLayer layer;
	@Override
	public void update(float dt) {
		layer.northLand.setPosition(layer.getMap()
				.getTopLeftPoint().toScreenPoint());
		layer.northLand.setAnchorPoint(0.5f, 0.f);
		layer.northLand.setTag(23344);
		layer.eastLand.setPosition(layer.getMap()
				.getBottomRightPoint().toScreenPoint());
		layer.eastLand.setAnchorPoint(0.5f, 0.f);
		layer.eastLand.setTag(23344);
		layer.addChild(layer.northLand, Integer.MAX_VALUE);
		layer.addChild(layer.eastLand, Integer.MAX_VALUE);
		layer.unschedule(this);
	}
	LandPositionUpdate(MapBackgroundLayer layer) {
		this.layer = layer;
	}
}
