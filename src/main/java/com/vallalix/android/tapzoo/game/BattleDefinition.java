/*
 * Describes one battle of a chapter: enemy element picker, level, rewards, bonus, art names,
 * rules, restrictions, challenge slots, enemies and theme. It also derives the asset paths from
 * those names. Construction registers the battle with its chapter, and its position in the chapter
 * is stored separately through setIndex. getNames gathers the theme images plus the avatar and
 * icon paths, and the reward getters return fixed values whatever the outcome.
 */
package com.vallalix.android.tapzoo.game;

import java.util.LinkedList;
import java.util.List;

public class BattleDefinition implements NameListProvider, BattleDragon2 {
    private BattlebookSet2 chapter;
    private int index;
    private String id;
    private String displayName;
    private int level;
    private WeightedElementPicker element;
    private int coinReward;
    private int pointReward;
    private float battleBonus;
    private String avatarName;
    private String iconName;
    private BattleRules bonuses;
    private BattleRestrictions requirements;
    private List<Challenge> slots;
    private List<AnimalType> enemies;
    private BattleTheme theme;

    public BattleDefinition(BattlebookSet2 chapter, String id,
            String displayName, int level, WeightedElementPicker element,
            int coinReward, int pointReward, float battleBonus, String avatarName,
            String iconName, BattleRules battleBonuses,
            BattleRestrictions requirements, List<Challenge> slots,
            List<AnimalType> enemies, BattleTheme battleTheme) {
        this.chapter = chapter;
        this.enemies = enemies;
        // Chapter-qualified id: chapter id "c1" and id "b3" give the stored id "c1_b3".
        this.id = chapter.getId() + '_' + id;
        this.displayName = displayName;
        this.level = level;
        this.element = element;
        this.coinReward = coinReward;
        this.pointReward = pointReward;
        this.battleBonus = battleBonus;
        this.avatarName = avatarName;
        this.iconName = iconName;
        this.bonuses = battleBonuses;
        this.requirements = requirements;
        this.slots = slots;
        // Registers this battle with its chapter while it is still being constructed.
        this.chapter.addBattle(this);
        this.theme = battleTheme;
    }

    /**
     * Stays 0 until set; BattleProgress2.isPlayable treats index 0 as the chapter's first battle
     * and otherwise looks up the battle at index - 1.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public List<String> getNames() {
        // A new list on each call: the theme's five image paths, then the avatar path, then the
        // icon path.
        List<String> names = new LinkedList<String>();
        names.addAll(getTheme().getNames());
        names.add(getAvatarPath());
        names.add(getIconPath());
        return names;
    }

    public String getId() {
        return id;
    }

    public WeightedElementPicker getElement() {
        return element;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLevel() {
        return level;
    }

    public float getBattleBonus() {
        return battleBonus;
    }

    public BattleTheme getTheme() {
        return theme;
    }

    public String getAvatarPath() {
        // For avatarName "troll.png" this gives "Battle/Avatars/troll.png"; icons use the Icons
        // subfolder instead.
        return "Battle/Avatars/" + avatarName;
    }

    public List<String> getRequirementTexts() {
        // Restriction descriptions come first, and the rule descriptions are appended to that same
        // returned list.
        List<String> paths = requirements.getDescriptions();
        paths.addAll(bonuses.getDescriptions());
        return paths;
    }

    public BattlebookSet2 getChapter() {
        return chapter;
    }

    public int getIndex() {
        return index;
    }

    public String getIconPath() {
        return "Battle/Avatars/Icons/" + iconName;
    }

    public BattleRules getBonuses() {
        return bonuses;
    }

    public BattleRestrictions getRequirements() {
        return requirements;
    }

    public List<Challenge> getSlots() {
        return slots;
    }

    public List<AnimalType> getEnemies() {
        return enemies;
    }

    @Override
    public int getCoinReward(boolean won) {
        // The won flag is ignored, so wins and losses pay the same coins; getPointReward does the
        // same with points.
        return coinReward;
    }

    @Override
    public int getPointReward(boolean won) {
        return pointReward;
    }

}
