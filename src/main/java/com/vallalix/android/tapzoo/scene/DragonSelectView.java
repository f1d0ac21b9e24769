/*
 * Builds the battle preparation screen from a BattleSetup: backgrounds, title, enemy stats, one
 * row per dragon slot, the fight, close and guide buttons and, for battle runs only, a mastery
 * panel. The constructor creates and positions every node but attaches none of them; draw adds
 * them to the inherited screen. Later calls to updateSlots, setFightEnabled and showScores change
 * textures, text and visibility on those same nodes. The getters hand out the buttons and slot
 * sprites.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.BattleRun;
import com.vallalix.android.tapzoo.game.BattleSetup;
import com.vallalix.android.tapzoo.game.BattleTheme;
import com.vallalix.android.tapzoo.game.BattlebookSet2;
import com.vallalix.android.tapzoo.game.Challenge;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.RandomUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGSize;

public class DragonSelectView extends OverlayView {

  // Configuration
  private List<CCSprite> dragonSprites = new ArrayList<CCSprite>();
  /**
   * Starting text of every slot's name label, until updateSlots writes a dragon's name.
   */
  private String titleText = "Choose your dragon";
  /**
   * Default level for each of three slots.
   */
  private final int defaultLevels[] = new int[] { 1, 1, 1 };
  /**
   * When true, updateSlots greys out every empty slot instead of offering the next one.
   */
  private boolean locked = false;

  // Dragon slots
  private CCSprite[] slotIcons;
  private CCSprite[] slotPanels;
  private CCSprite[] elementIcons;
  private CCBitmapFontAtlas[] levelLabels;
  private CCBitmapFontAtlas[] nameLabels;
  /**
   * Taken from the dragon source's selection limit; it bounds every per-slot loop.
   */
  private int slotCount;

  // Buttons
  private CCSprite fightButton;
  private CCSprite closeButton;
  private CCSprite guideButton;

  // Mastery
  private CCSprite[] slotBorders;
  /**
   * Always three rows; the elements stay null unless the setup is a BattleRun.
   */
  private CCSprite[] scoreIcons;
  private CCBitmapFontAtlas[] scoreLabels;
  /**
   * Relic image paths for a met and an unmet challenge, set only for battle runs.
   */
  private String successMark;
  private String failMark;

  // Top Screen elements
  private CCSprite statsPanel;
  private CCSprite topBackground;
  private CCSprite bottomBackground;
  private CCSprite titleSprite;
  private CCSprite leftIcon;
  private CCSprite rightIcon;
  private CCSprite masteryPanel;
  private CCSprite mapSprite;
  private CCSprite extraIcon;
  private CCBitmapFontAtlas levelText;
  private CCBitmapFontAtlas nameText;
  /** The battle dialog this view belongs to. */
  private BattleDialog2 owner;

  public void setOwner(BattleDialog2 owner) {
    this.owner = owner;
  }

  /**
   * Loads everything up front; levelHidden shows the enemy level as "?". The setup's config, theme
   * and element must be non-null.
   */
  public DragonSelectView(CGSize screenSize, BattleSetup setup, boolean levelHidden) {
    BattleTheme theme = setup.getConfig().getTheme();
    slotCount = setup.getDragonSource().getSelectionLimit();
    slotIcons = new CCSprite[slotCount];
    slotBorders = new CCSprite[slotCount];
    slotPanels = new CCSprite[slotCount];
    elementIcons = new CCSprite[slotCount];
    levelLabels = new CCBitmapFontAtlas[slotCount];
    nameLabels = new CCBitmapFontAtlas[slotCount];
    // The score arrays are fixed at three, whatever slotCount is, to match the three mastery rows.
    scoreLabels = new CCBitmapFontAtlas[3];
    scoreIcons = new CCSprite[3];

    // Top screen stuff
    topBackground = ImageLoader.getInstance().loadSprite(
            theme.getBattlePrepBackgroundPath(), screenSize, false);
    topBackground.setPosition(screenSize.width / 2, screenSize.height / 2);
    bottomBackground = ImageLoader.getInstance().loadSprite(
            theme.getBattlePrepFramePath(), screenSize, false);
    bottomBackground.setPosition(screenSize.width / 2, screenSize.height / 2);
    titleSprite =
            ImageLoader.getInstance().createSprite(
                    "Battle/title_timeforbattle_2x.png");
    // With anchor (.5, 1) and y = height - 10, the title hangs 10 pixels below the top edge,
    // centred; the _2x art is drawn at half scale.
    titleSprite.setPosition(screenSize.width / 2, screenSize.height - 10);
    titleSprite.setAnchorPoint(.5f, 1f);
    titleSprite.setScale(.5f);
    guideButton =
            ImageLoader.getInstance().createSprite(
                    "Battle/btn_elementguide_2x.png");
    guideButton.setPosition(40, 15);
    guideButton.setAnchorPoint(0, 0);
    guideButton.setScale(.5f);
    leftIcon =
            ImageLoader.getInstance().createSprite(
                    theme.getDragonsImagePath());
    // Anchor (0, 1) pins the icon's top-left corner 27 in from the left and 55 below the top; the
    // right icon mirrors this with anchor (1, 1).
    leftIcon.setPosition(27, screenSize.height - 55);
    leftIcon.setAnchorPoint(0, 1);
    leftIcon.setScale(0.5f);
    rightIcon =
            ImageLoader.getInstance().createSprite(theme.getEnemyImagePath());
    rightIcon.setPosition(screenSize.width - 27, screenSize.height - 55);
    rightIcon.setAnchorPoint(1, 1);
    rightIcon.setScale(0.5f);
    statsPanel =
            ImageLoader.getInstance().createSprite(
                    "Battle/window_stats_troll_mini_2x.png");
    statsPanel.setScale(.5f);
    statsPanel.setAnchorPoint(1, 1);
    // With anchor (1, 1), the position is the panel's top-right corner; the avatar, element icons,
    // level and name below are all placed relative to it.
    statsPanel.setPosition(screenSize.width, screenSize.height - 80);

    // Only battle runs create the mastery nodes, so showScores needs a BattleRun setup.
    if (setup instanceof BattleRun) {
      BattlebookSet2 battlebook = ((BattleRun) setup).getSession().getProgress().getDefinition();
      successMark = battlebook.getTheme().getRelicImagePath(true);
      failMark = battlebook.getTheme().getRelicImagePath(false);
      // Mastery Panel
      masteryPanel =
          ImageLoader.getInstance().createSprite(
              "Battle/window_mastery_panel_standard_2x.png");
      masteryPanel.setScale(.5f);
      masteryPanel.setAnchorPoint(.5f, .5f);
      masteryPanel.setPosition(screenSize.width / 2, screenSize.height / 2);
      // Stays hidden until showScores.
      masteryPanel.setVisible(false);

      // Rows start 30 above the panel centre and step down 40, giving y offsets of +30, -10 and
      // -50.
      float offset = 30;

      for (int i = 0; i < 3; i++) {
        scoreLabels[i] =
                CCBitmapFontAtlas.bitmapFontAtlas("", "DroidSans32-Black.fnt");
        scoreLabels[i].setAnchorPoint(0, .5f);
        scoreLabels[i].setScale(.3f);
        scoreLabels[i].setPosition(
                masteryPanel.getPosition().x - 60,
                masteryPanel.getPosition().y + offset);
        scoreLabels[i].setVisible(false);
        // Every row starts with the fail mark; showScores swaps in the right mark for each result.
        scoreIcons[i] = ImageLoader.getInstance().createSprite(failMark);
        scoreIcons[i].setPosition(
                masteryPanel.getPosition().x + 45, masteryPanel.getPosition().y
                        + offset);
        scoreIcons[i].setScale(.5f);
        scoreIcons[i].setVisible(false);
        offset -= 40;
      }
    }

    fightButton =
            ImageLoader.getInstance().createSprite(
                    "Battle/btn_fight_off_2x.png");
    fightButton.setScale(.5f);
    fightButton.setPosition(screenSize.width / 2, 10);
    fightButton.setAnchorPoint(.5f, 0);
    mapSprite =
            ImageLoader.getInstance().createSprite(
                    setup.getConfig().getAvatarPath());
    mapSprite.setAnchorPoint(1, 0);
    // Placed relative to the stats panel's top-right corner: 40 to its left and 115 below.
    mapSprite.setPosition(
            statsPanel.getPosition().x - 40,
            statsPanel.getPosition().y - 115);
    mapSprite.setScale(.35f);
    ElementType terrainElement = setup.getConfig().getElement().getMainElement();
    // With no main element, extraIcon stays null and draw skips it.
    if (terrainElement != null) {
      extraIcon =
          ImageLoader.getInstance().createSprite(
              terrainElement.getImagePath());
      extraIcon.setPosition(
              statsPanel.getPosition().x - 60,
              statsPanel.getPosition().y - 160);
      extraIcon.setScale(.5f);
    }
    Collection<ElementType> terrainTypes =
        setup.getConfig().getElement().getElements();
    // Starts near the panel's left edge; each further element moves 30 right, so three extra
    // elements sit at x, x + 30 and x + 60.
    float x = statsPanel.getPosition().x - statsPanel.getWidth() + 20;
    for (ElementType element : terrainTypes) {
      // Skips null entries and the main element, which already has its own icon.
      if (element != null && element != terrainElement) {
        CCSprite dragonSprite =
            ImageLoader.getInstance().createSprite(element.getImagePath());
        dragonSprite.setPosition(x, statsPanel.getPosition().y
                            - statsPanel.getHeight() + 7);
        x += 30;
        dragonSprite.setScale(.5f);
        dragonSprites.add(dragonSprite);
      }
    }
    levelText =
        CCBitmapFontAtlas.bitmapFontAtlas(
                String.valueOf(setup.getConfig().getLevel()),
            "DroidSans32-Black.fnt");
    // A battle that hides its level shows it as "?".
    if (levelHidden) {
      // The label is built first with the level digits, then its text is replaced.
      levelText.setString("?");
    }
    levelText.setPosition(
            statsPanel.getPosition().x - statsPanel.getWidth() + 33,
            statsPanel.getPosition().y - 145);
    levelText.setScale(.5f);
    nameText =
        CCBitmapFontAtlas.bitmapFontAtlas(setup.getConfig().getDisplayName(),
            "DroidSans32-Black.fnt");
    nameText.setAnchorPoint(0, 1);
    nameText.setPosition(
            statsPanel.getPosition().x - statsPanel.getWidth() + 10,
                statsPanel.getPosition().y - statsPanel.getHeight() + 95);
            // The scale is the smaller of .5 and the factor that fits the name into the panel
            // width minus 15. The bounding box is still unscaled at this point, so a 200-wide
            // panel and a 500-wide name give 185/500 = .37.
            nameText.setScale(Math.min((statsPanel.getWidth() - 5 * 3)
                / nameText.getBoundingBox().size.width, .5f));

    // Close button
    closeButton =
            ImageLoader.getInstance().createSprite(
                    "MenuItem/icon_close.png");
    // A sprite's default anchor is its centre, so half-size offsets put the close button flush in
    // the top-right corner.
    closeButton.setPosition(screenSize.width - closeButton.getWidth() / 2,
            screenSize.height - closeButton.getHeight() / 2);

    // Dragon Slots
    for (int i = 0; i < slotCount; i++) {
      slotIcons[i] =
              ImageLoader.getInstance().createSprite(
                      "Battle/icon_dragon_slot_2x.png");
      // Slots stack downward 65 apart: slot 0 at height - 80, slot 1 at height - 145, slot 2 at
      // height - 210.
      slotIcons[i].setPosition(30, screenSize.height - 80 - 65 * i);
      slotIcons[i].setAnchorPoint(0, 1);
      slotIcons[i].setScale(.45f);
      slotBorders[i] =
          ImageLoader.getInstance().createSprite(
              "Battle/icon_dragon_border_2x.png");
      // The border sits one pixel left and up of the icon, with the same anchor and scale, so it
      // frames it.
      slotBorders[i].setPosition(
              slotIcons[i].getPosition().x - 1, slotIcons[i].getPosition().y
                      + 1);
      slotBorders[i].setAnchorPoint(0, 1);
      slotBorders[i].setScale(.45f);
      slotPanels[i] =
              ImageLoader.getInstance().createSprite(
                      "Battle/window_stats_dragon_mini_2x.png");
      slotPanels[i].setAnchorPoint(0, 1);
      // The stats panel sits right of the border, top-aligned with it.
      slotPanels[i].setPosition(
              slotBorders[i].getPosition().x + slotBorders[i].getWidth(),
              slotBorders[i].getPosition().y);
      slotPanels[i].setScale(0.45f);
      elementIcons[i] =
              ImageLoader.getInstance().createSprite(
                      "Battle/Elements/element_none.png");
      // The element icon and the level and name labels are fixed offsets from the panel's top-left
      // corner.
      elementIcons[i].setPosition(
              slotPanels[i].getPosition().x + 61, slotPanels[i].getPosition().y
                      - 45);
      elementIcons[i].setScale(0.4f);
      levelLabels[i] =
          CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(3),
              "DroidSans32-Black.fnt");
      levelLabels[i].setPosition(
              slotPanels[i].getPosition().x + 18, slotPanels[i].getPosition().y
                      - 21);
      levelLabels[i].setAnchorPoint(0, 1);
      levelLabels[i].setScale(0.45f);
      nameLabels[i] =
              CCBitmapFontAtlas.bitmapFontAtlas(titleText,
                      "DroidSans32-Black.fnt");
      nameLabels[i].setPosition(
              slotPanels[i].getPosition().x + 3, slotPanels[i].getPosition().y
                      - 7);
      nameLabels[i].setAnchorPoint(0, 1);
      nameLabels[i].setScale(0.4f);
    }

  }

  // / ZOO RELATED

  private void setSpriteImage(CCSprite sprite, String imagename) {
    // Passes the existing sprite rather than creating a new one, so the position, anchor and scale
    // set in the constructor are kept.
    ImageLoader.getInstance().loadSpriteCached(sprite, imagename);
  }

  // Public zoo interface: Enable the fight button
  public void setFightEnabled(boolean val) {
    // Only the texture changes; the button stays in the scene whether enabled or not.
    if (val) {
      setSpriteImage(fightButton, "Battle/btn_fight_2x.png");
    } else {
      setSpriteImage(fightButton, "Battle/btn_fight_off_2x.png");
    }
  }

  /**
   * Needs a BattleRun setup and at least three challenges and three scores. Row i shows challenge
   * i's text and the success or fail mark for scores[i], then the panel is revealed.
   */
  public void showScores(List<Challenge> challenges, boolean scores[]) {
    for (int i = 0; i < 3; i++) {
      scoreLabels[i].setString(challenges.get(
            i).getDisplayText());
      scoreLabels[i].setVisible(true);
      setSpriteImage(scoreIcons[i], scores[i] ? successMark : failMark);
      scoreIcons[i].setVisible(true);
    }
    masteryPanel.setVisible(true);
  }

  // Public zoo interface: update the selected dragons
  public void updateSlots(AnimalCage[] cages) {
    // cages needs at least slotCount entries. Each slot is shown as filled, as the next one to
    // choose, or as inactive. For example, [A, null, null] shows A in slot 0, makes slot 1
    // choosable and greys out slot 2.
    for (int i = 0; i < slotCount; i++) {
      // A dragon has been assigned
      if (cages[i] != null) {
        setSpriteImage(slotPanels[i],
                "Battle/window_stats_dragon_mini_2x.png");
        nameLabels[i].setVisible(true);
        nameLabels[i].setString(cages[i].getAnimalType().getName());
        elementIcons[i].setVisible(true);
        // A collectable is picked at random on every call, so repeated updates can show a
        // different element icon for the same dragon.
        if (!cages[i].getAnimalType().getCollectables().isEmpty()) {
          setSpriteImage(elementIcons[i],
                  RandomUtils.pickRandom(
                          cages[i].getAnimalType().getCollectables()).getImagePath());
        } else {
          setSpriteImage(elementIcons[i],
                  "Battle/Elements/element_none.png");
        }
        levelLabels[i].setVisible(true);
        if (cages[i] != null) {
          // The label shows the cage's animal count, and the slot icon is the animal's sprite for
          // that count.
          levelLabels[i].setString(String.valueOf(cages[i].getAnimalCount()));
          setSpriteImage(slotIcons[i],
                  cages[i].getAnimalType().getSpriteForLevel(cages[i].getAnimalCount(), true));
        } else {
          levelLabels[i].setString(String.valueOf(defaultLevels[i]));
          setSpriteImage(slotIcons[i],
                  cages[i].getAnimalType().getSpriteForLevel(defaultLevels[i], true));
        }

        // A dragon can be assigned
      } else if ((i == 0 || cages[i - 1] != null) && !locked) {
        setSpriteImage(slotIcons[i], "Battle/icon_dragon_slot_2x.png");
        setSpriteImage(slotPanels[i], "Battle/btn_choosedragon_mini_2x.png");
        nameLabels[i].setVisible(false);
        elementIcons[i].setVisible(false);
        levelLabels[i].setVisible(false);

        // An inactive dragon slot
      } else {
        setSpriteImage(slotIcons[i],
                "Battle/icon_dragon_slot_2x_grayscale.png");
        setSpriteImage(slotPanels[i],
                "Battle/btn_choosedragon_mini_disabled_2x.png");
        nameLabels[i].setVisible(false);
        elementIcons[i].setVisible(false);
        levelLabels[i].setVisible(false);
      }
    }
  }

  // / SCREEN RELATED

  @Override
  protected void draw() {
    // Nodes added later draw over earlier ones at the same z-order, so this order puts backgrounds
    // at the bottom and labels and icons on top.
    screen.addChild(topBackground);
    screen.addChild(bottomBackground);
    screen.addChild(titleSprite);
    screen.addChild(guideButton);
    for (CCSprite sprite : slotIcons) {
      screen.addChild(sprite);
    }
    for (CCSprite sprite : slotBorders) {
      screen.addChild(sprite);
    }
    screen.addChild(leftIcon);
    screen.addChild(rightIcon);
    for (CCSprite sprite : slotPanels) {
      screen.addChild(sprite);
    }
    screen.addChild(statsPanel);
    // Mastery nodes exist only for battle runs.
    if (masteryPanel != null) {
      screen.addChild(masteryPanel);
      for (CCSprite sprite : scoreIcons) {
        screen.addChild(sprite);
      }
      for (CCBitmapFontAtlas label : scoreLabels) {
        screen.addChild(label);
      }
    }
    screen.addChild(mapSprite);
    screen.addChild(fightButton);
    for (CCSprite sprite : elementIcons) {
      screen.addChild(sprite);
    }
    if (extraIcon != null) {
      screen.addChild(extraIcon);
    }
    screen.addChild(closeButton);
    // Labels are added after the panels and icons so their text draws over them.
    for (CCBitmapFontAtlas label : levelLabels) {
      screen.addChild(label);
    }
    screen.addChild(levelText);

    for (CCBitmapFontAtlas label : nameLabels) {
      screen.addChild(label);
    }
    screen.addChild(nameText);
    for (CCSprite sprite : dragonSprites) {
      screen.addChild(sprite);
    }
  }

  // Getters
  public CCSprite getStatsPanel() {
    return statsPanel;
  }

  public CCSprite[] getSlotPanels() {
    // Returns the internal array itself, so changes to its elements affect the view.
    return slotPanels;
  }

  public CCSprite getFightButton() {
    return fightButton;
  }

  public CCSprite[] getSlotIcons() {
    return slotIcons;
  }

  public CCSprite getCloseButton() {
    return closeButton;
  }

  public CCSprite getGuideButton() {
    return guideButton;
  }
}
