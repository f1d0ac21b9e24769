/*
 * Builds the sprites for one battle row from a BattleProgress2 and its book theme, places them by
 * row index, and adds them to the owning screen when drawn. The constructor sizes everything
 * against rowWidth. layout recomputes every position from the row index plus a vertical offset.
 * setActive swaps only the background texture, between the theme's active and inactive row images.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookTheme;
import com.vallalix.android.tapzoo.touch.ToggleSprite;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Display one row in the dragon book.
 *
 */
public class BattleRowPanel extends OverlayView {
  private BattleProgress2 unit;
  final int rowIndex;
  private ToggleSprite background;
  private CCSprite icon;
  private CCSprite borderIcon;
  private CCColorLayer colorBar;
  private CCBitmapFontAtlas label;
  private CCSprite[] slotSprites = new CCSprite[3];
  private ToggleSprite fightButton;

  private float rowWidth;

  private final String activeImage;
  private final String inactiveImage;

  public BattleRowPanel(BattleProgress2 unit, boolean active, int rowIndex, CGSize size) {
    this.unit = unit;
    this.rowIndex = rowIndex;
    // Subtracts 220 from the given width; e.g. a width of 480 gives rowWidth 260, the base for the
    // background scale, the bar width and the slot and button x positions.
    this.rowWidth = size.width - 220;
    // Indexes 0 to 2 are read below, so getWins must return at least three entries.
    boolean[] slots = unit.getWins();

    // set up theme stuff
    BattlebookTheme theme = unit.getProgress().getDefinition().getTheme();
    activeImage = theme.getRowImagePath(true);
    inactiveImage = theme.getRowImagePath(false);
    
    background = new ToggleSprite(inactiveImage);
    background.setScaleY(0.5f);
    // Stretches the row art horizontally; with rowWidth 260 the scale is 255 / 484, about 0.53.
    background.setScaleX((rowWidth - 10 + 5) / 484);
    background.setAnchorPoint(0, 1);
    
    icon = ImageLoader.getInstance().createSprite(unit.getBattle().getIconPath());
    icon.setScale(0.3f);
    icon.setAnchorPoint(0.5f, 0.5f);

    borderIcon = ImageLoader.getInstance().createSprite("Battle/icon_dragon_border_2x.png");
    borderIcon.setScale(0.3f);
    borderIcon.setAnchorPoint(0.5f, 0.5f);


    colorBar = CCColorLayer.node(ccColor4B.ccc4(0xff, 0xff, 0xff, 0x80), rowWidth-105-81, 37);
    colorBar.setRelativeAnchorPoint(true);
    colorBar.setAnchorPoint(0, 0.5f);

    label = CCBitmapFontAtlas.bitmapFontAtlas(unit.getBattle().getDisplayName(), "DroidSans32-Black.fnt");
    label.setRelativeAnchorPoint(true);
    float width = colorBar.getWidth() - 6;
    // Shrinks the name to fit 6 units inside the bar and never scales above 0.4; a bar 74 wide and
    // a name 200 wide at scale 1 give min(68 / 200, 0.4) = 0.34.
    label.setScale(Math.min(width/label.getBoundingBox().size.width, 0.4f));
    label.setAnchorPoint(0,  0.5f);


    for (int i = 0; i < 3; i++) {
      slotSprites[i] = ImageLoader.getInstance().createSprite(theme.getRelicImagePath(slots[i]));
      slotSprites[i].setScale(0.5f);
    }

    fightButton = new ToggleSprite(unit.isPlayable() ? "Battlebook/btn_fight_mini_2x.png"
        : "Battlebook/btn_fight_mini_pushed_2x.png");
    fightButton.setScale(0.5f);



    setActive(active);
    layout(0);
  }

  final void layout(float offset) {
    // Rows step down 60 units each from y 260, and the background's top edge sits at y, so the
    // row's middle is 25.5 lower; row 2 with offset 0 gives y 140 and center 114.5.
    float y = 260 - (rowIndex * 60) + offset;
    float center = y-25.5f;
    background.setPosition(10, y);
    label.setPosition(60, center);
    icon.setPosition(38, center);
    borderIcon.setPosition(icon.getPosition());
    colorBar.setPosition(57, center);
    for (int i = 0; i < 3; i++) {
      // The three relic slots sit 33 apart, starting 105 left of rowWidth, and the fight button
      // sits at rowWidth itself.
      slotSprites[i].setPosition(rowWidth-105+i*33, center);
    }
    fightButton.setPosition(rowWidth, center);
  }


  final void setActive(boolean active) {
    ImageLoader.getInstance().refreshSprite(background, active ? activeImage : inactiveImage);
  }


  @Override
  protected void draw() {
    screen.addChild(background);
    for (int i = 0; i < 3; i++) {
      screen.addChild(slotSprites[i]);
    }
    screen.addChild(label, 5);
    screen.addChild(icon);
    // The border is added after the icon, so at equal z it draws over it; the label and fight
    // button get z 5 so they stay above the bar.
    screen.addChild(borderIcon);
    screen.addChild(colorBar);
    screen.addChild(fightButton, 5);
  }

  public BattleProgress2 getUnit() {
    return unit;
  }

  public ToggleSprite getBackground() {
    return background;
  }

  public ToggleSprite getFightButton() {
    return fightButton;
  }

}
