/*
 * Holds five independent flags that change a battle, all off by default, with setters to turn them
 * on. BattlePairing reads the three bonus flags when computing outcomes. getDescriptions turns the
 * active flags into short lines for the player.
 */
package com.vallalix.android.tapzoo.game;

import java.util.LinkedList;
import java.util.List;

/**
 * Optional rule changes that apply to a battle.
 * 
 */
public class BattleRules {

    private boolean trollElementHidden;

    private boolean trollLevelHidden;

    private boolean noBattleBonuses;

    private boolean noElementBonuses;

    private boolean noLevelBonuses;

    public BattleRules() {
        trollElementHidden = false;
        trollLevelHidden = false;
        noBattleBonuses = false;
        noElementBonuses = false;
        noLevelBonuses = false;
    }

    public boolean isElementHidden() {
        return trollElementHidden;
    }

    public boolean isLevelHidden() {
        return trollLevelHidden;
    }

    /**
     * When set, BattlePairing ignores slot flips and turns an even match into a loss.
     */
    public boolean isNoBattleBonuses() {
        return noBattleBonuses;
    }

    /**
     * When set, the element comparison counts as zero both for the reported bonus and for the win
     * test.
     */
    public boolean isNoElementBonuses() {
        return noElementBonuses;
    }

    public boolean isNoLevelBonuses() {
        return noLevelBonuses;
    }

    public List<String> getDescriptions() {
        // Lines appear in a fixed order no matter when the flags were set; with no flag set the
        // list is empty.
        List<String> rules = new LinkedList<String>();

        if (noLevelBonuses) {
            rules.add("No level bonuses");
        }
        if (noElementBonuses) {
            rules.add("No element bonuses");
        }
        if (trollElementHidden) {
            rules.add("Troll element is hidden");
        }
        if (trollLevelHidden) {
            rules.add("Troll level is hidden");
        }
        if (noBattleBonuses) {
            rules.add("No battle bonuses");
        }
        return rules;
    }

    public void setTrollElementHidden(boolean trollElementHidden) {
        this.trollElementHidden = trollElementHidden;
    }

    public void setTrollLevelHidden(boolean trollLevelHidden) {
        this.trollLevelHidden = trollLevelHidden;
    }

    public void setNoBattleBonuses(boolean noBattleBonuses) {
        this.noBattleBonuses = noBattleBonuses;
    }

    public void setNoElementBonuses(boolean noElementBonuses) {
        this.noElementBonuses = noElementBonuses;
    }

    public void setNoLevelBonuses(boolean noLevelBonuses) {
        this.noLevelBonuses = noLevelBonuses;
    }

}
