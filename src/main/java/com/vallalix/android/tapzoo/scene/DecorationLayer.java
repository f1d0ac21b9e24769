/*
 * Grid sprite for a decoration item. It creates its image from the item's definition name and tags
 * it with the DECORATION tag and the item's name.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AbstractZooItem;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCSprite;

/**
 * Grid sprite showing a decoration item, anchored according to the item's
 * grid footprint.
 */
public abstract class DecorationLayer extends GridSprite {

  private CCSprite sprite;

  public DecorationLayer(AbstractZooItem decor) {
    super(decor);
    sprite = ImageLoader.getInstance().createSprite(getItem().getDefinitionName());
    sprite.setNameTag(NodeTag.DECORATION.name() + " for " + decor.getName());
    // The x anchor depends on the footprint: 1 wide by 3 high uses 3/4, 3 wide by 1 high uses 1/4,
    // and any other size uses 1/2. y always anchors at the bottom edge.
    if (decor.getSize().getGridWidth() == 1 && decor.getSize().getGridHeight() == 3) {
      sprite.setAnchorPoint(3.0f/4.0f,0f);
    } else if (decor.getSize().getGridWidth() == 3 && decor.getSize().getGridHeight() == 1) {
      sprite.setAnchorPoint(1.0f/4.0f,0f);
    } else {
      sprite.setAnchorPoint(2.0f/4.0f, 0f);
    }
  }

  @Override
  public CCSprite getSprite() {
    return sprite;
  }
  
  public AbstractZooItem getItem() {
    return (AbstractZooItem) getHost();
  }
}
