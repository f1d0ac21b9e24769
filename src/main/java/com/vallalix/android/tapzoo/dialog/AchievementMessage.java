/*
 * Builds the completion dialog text as HTML-style markup: the achievement name in bold italic, any
 * coin and experience rewards, the reward items joined with "and", and any breedable achievements
 * that list this one among their dependents.
 */
package com.vallalix.android.tapzoo.dialog;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.ItemPredicates;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.GameObjectType;

import java.util.List;

public class AchievementMessage extends MessageDialog {

    private final Achievement2 achievement;

    public AchievementMessage(ZooActivity activity, Achievement2 achievementGained) {
        super(activity);
        this.achievement = achievementGained;
    }

    /**
     * A breedable achievement is added once per matching dependent, so two matching dependents add
     * it twice.
     */
    private List<Achievement2> findRelatedAchievements() {
        List<Achievement2> related = Lists.newArrayList();
        for (Achievement2 animalAchievement : activity.getSpawnManager().filter(
                ItemPredicates.breedableFilter)) {
            for (Achievement2 dependent : animalAchievement.getDependents()) {
                // Matched by definition, not by object identity.
                if (dependent.getDefinition().equals(achievement.getDefinition())) {
                    related.add(animalAchievement);
                }
            }
        }
        return related;
    }

    @Override
    public String getMessageText() {
        String message = "You have completed the <b><i>" + achievement.getName() + "</i></b> "
                + "achievement!";
        List<Achievement2> related = findRelatedAchievements();
        // A zero reward adds nothing.
        message += achievement.getCoinReward() != 0 ? " You have been rewarded "
                + achievement.getCoinReward() + " " + CurrencyType.coins.names.third + "." : "";
                message += achievement.getXpReward() != 0 ? " You have been rewarded "
                + achievement.getXpReward() + " experience." : "";
                if (!achievement.getRewardItems().isEmpty()) {
                    String itemNames = "<br/>You have unlocked ";
                    for (GameObjectType item : achievement.getRewardItems()) {
                        itemNames += "the " + item.getName() + (" and ");
                    }
                    // Trims the last " and ": items A and B give "<br/>You have unlocked the A and
                    // the B.".
                    message += itemNames.substring(0, itemNames.length() - " and ".length())+ ".";
                }
                if (!related.isEmpty()) {
                    String relatedAchievements = related.size() == 1 ?
                            "<br/>You have unlocked the achievement: <b><i>"
                            :"<br/>You have unlocked the achievements: <b><i>";
                            for (Achievement2 r : related) {
                                relatedAchievements += r.getName() + ("</i></b> and <b><i>");
                            }
                            // Names X and Y build "X</i></b> and <b><i>Y</i></b> and <b><i>";
                            // cutting the final " and <b><i>" leaves the last name closed before
                            // the period is added.
                            message += relatedAchievements.substring(0, relatedAchievements.length()
                                    - " and <b><i>".length());
                            message += ".";
                }
                return message;
    }
}
