/*
 * Describes one battle against a troll and decides whether a player may start it. isAvailableFor
 * applies its checks in order and rejects at the first failure. The other methods expose the
 * stored fields through BattleDragon2, with the troll resolved by name through GameObjectTypes on
 * every call.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class BattleType implements BattleDragon2 {
    private String battleId;
    private String trollName;
    private int requiredLevel;
    private WeightedElementPicker icon;
    private long requiredExperience;
    private Collection<String> requiredFlags;
    private Collection<String> excludedFlags;
    private int baseReward;
    private int bonusReward;
    private float rewardMultiplier;
    private int minMinutes;
    private int priority;
    
    public boolean isAvailableFor(ProgressData playerData) {
        // Checks in order: experience at least requiredExperience, enough time since the latest
        // win, a non-negative time since the latest loss, every requiredFlags dragon won, every
        // excludedFlags achievement complete. A null or empty flag collection skips its check.
        if (playerData.getExperience2() < getRequiredExperience()) {
            return false;
        }
        Long hours = playerData.getMillisSinceLatestWin();
        // A null value means no recorded win and passes; minMinutes is turned into milliseconds,
        // so 30 minutes needs at least 1,800,000 ms since the latest win.
        if ((hours != null) && (hours < minMinutes * 60 * 1000)) {
            return false;
        }
        hours = playerData.getMillisSinceLatestLoss();
        // Only a negative time since the latest loss blocks the battle; null or any non-negative
        // value passes.
        if ((hours != null) && (hours < 0)) {
            return false;
        }

        if (requiredFlags != null && !requiredFlags.isEmpty()) {
            boolean met = true;
            for (String trollName : requiredFlags) {
                if (!playerData.hasWonDragon(trollName)) {
                    met = false;
                    break;
                }
            }
            if (!met) {
                return false;
            }
        }
        if (excludedFlags != null && !excludedFlags.isEmpty()) {
            boolean met = true;
            for (String name : excludedFlags) {
                // Each listed achievement must already be complete; one incomplete achievement
                // makes the battle unavailable.
                if (!playerData.isAchievementComplete(name)) {
                    met = false;
                    break;
                }
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

	public BattleType(String battleId, String trollName, int requiredLevel,
			WeightedElementPicker icon, long requiredExperience, List<String> zeroDragons,
			List<String> zeroAchievements, int baseReward, int bonusReward, float rewardMultiplier,
			int minMinutes, int priority) {
		this.battleId = battleId;
		this.trollName = trollName;
		this.requiredLevel = requiredLevel;
		this.icon = icon;
		this.requiredExperience = requiredExperience;
		// The lists are stored as given, so later changes by the caller are seen by
		// isAvailableFor.
		this.requiredFlags = zeroDragons;
		this.excludedFlags = zeroAchievements;
		this.baseReward = baseReward;
		this.bonusReward = bonusReward;
		this.rewardMultiplier = rewardMultiplier;
		this.minMinutes = minMinutes;
		this.priority = priority;
	}

	@Override
	public List<String> getNames() {
		List<String> names = new LinkedList<String>();
		names.add(this.getAvatarPath());
		return names;
	}

	@Override
	public String getId() {
		return battleId;
	}

	public int getPriority() {
		return priority;
	}

    public ZooObjectType getTroll() {
        return GameObjectTypes.getInstance().findTroll(trollName, false);
    }

	@Override
	public WeightedElementPicker getElement() {
		return icon;
	}

	@Override
	public String getDisplayName() {
		return trollName;
	}

	@Override
	public int getLevel() {
		return requiredLevel;
	}

	@Override
	public float getBattleBonus() {
		return rewardMultiplier;
	}

	@Override
	public BattleTheme getTheme() {
		return BattleThemes.getInstance().getStandardTheme();
	}

	
	public long getRequiredExperience() {
		return requiredExperience;
	}

	@Override
	public String getAvatarPath() {
        // Chains the troll lookup, its avatar type and getBattleImage, so the path carries the
        // Battle/Avatars/ prefix or is null when the avatar has no battle image.
        return this.getTroll().getAvatarType().getBattleImage();
	}

	@Override
	public int getCoinReward(boolean won) {
		// A lost battle pays a tenth of the base reward with integer division, for example 25
		// gives 2.
		return won ? baseReward : baseReward / 10;
	}

	@Override
	public int getPointReward(boolean won) {
		// Only a win earns points; a loss gives 0 points while coins still pay a tenth.
		return won ? bonusReward : 0;
	}

    @Override
    public String toString() {
        return "<BattleType id=" + battleId + " trollName=" + trollName + " reqiredExperience=" + requiredExperience + ">";
    }
}
