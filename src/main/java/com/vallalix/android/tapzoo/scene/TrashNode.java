/*
 * Grid sprite for a trash item that shows a floating coin label whenever the item changes. It
 * registers itself as the item's change listener. Each change queues ShowFloaterTask, which calls
 * back into getFloaterLabel and createFloatAction on the GL side. The label is created once, added
 * to the parent GridLayer, and reused.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.TrashItem;
import com.vallalix.android.tapzoo.game.ChangeListener;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class TrashNode extends GridSprite implements ChangeListener {
	private CCBitmapFontAtlas floaterLabel;
	private GridLayer board;
	private final TrashItem item;
	private final CCSprite sprite;
		
	public TrashNode(TrashItem island) {
		super(island);
		item = island;
		sprite = SpriteCache.getInstance().makeSprite(item.getName().toLowerCase() + ".png");
		sprite.setTag(2348);
		sprite.setNameTag(NodeTag.TRASH.name() + " for " + item.getName());
		sprite.setAnchorPoint(0.5f, 0f);
		item.addChangeListener(this);
	}
		
	final CCBitmapFontAtlas getFloaterLabel() {
		if (floaterLabel == null) {
			// The label text is fixed when the label is first created, so a later change in
			// getRollValue does not update it.
			floaterLabel = CCBitmapFontAtlas.bitmapFontAtlas("+ " + item.getRollValue() + " " + CurrencyType.coins.names.third, "arial20.fnt");
			floaterLabel.setAnchorPoint(0.5f, 0.5f);
			floaterLabel.setColor(ccColor3B.ccWHITE);
			// Needs moveToParent to have run first, otherwise board is null.
			board.addChild(floaterLabel, 10000001);
		}
		// Moved on every call to 15 above the node, so each float starts from the node's current
		// position.
		floaterLabel.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, 15)));
		return floaterLabel;
	}

	@Override
	public void moveToParent(CCNode layer) {
		super.moveToParent(layer);
		// The cast requires the parent to be a GridLayer; any other layer throws
		// ClassCastException.
		this.board = (GridLayer) layer;
	}

	public void notifyChanged() {
		animate();
	}

	@Override
    public CCSprite getSprite() {
		return sprite;
	}

	public void animate() {
		// Queued on the GL helper instead of running on the calling thread.
		GLResourceHelper.sharedHelper().perform(new ShowFloaterTask(this));
	}
	
	@Override
	public int getDrawOrder() {
		return 1;
	}

	CCAction createFloatAction() {
		// Moves to 110 above the node over 0.75 s, then fades out over 0.5 s. For example, a node
		// at (200, 300) sends the label to (200, 410); since the label starts 15 above the node,
		// it rises 95.
		CCFiniteTimeAction move = CCMoveTo.action((float) 0.75, CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, 110)));
		CCFiniteTimeAction fade = CCFadeOut.action((float) 0.5f);
		CCAction any = CCSequence.actions(move, fade);
		return any;
	}
}
