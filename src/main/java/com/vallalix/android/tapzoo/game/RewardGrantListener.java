/*
 * On each set update, works out how many rewards the relic count has earned; if that exceeds the
 * rewards already won, it gives the highest one and shows it in a dialog.
 */
package com.vallalix.android.tapzoo.game;

class RewardGrantListener implements BattlebookSetObserver {
    final BattlebookManager manager;
    
    RewardGrantListener(BattlebookManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onSetUpdated(BattlebookSet set) {
        // Uses integer division: 7 relics in a set of 3 battles earns 2 rewards, so with 0 won it
        // gives index 1, and giveReward grants index 0 first.
        int setsCompleted = set.getRelicsCollected() /
                set.getDefinition().getBattleCount();
        int rewardsWon = set.getRewardsWon();
        if (setsCompleted > rewardsWon) {
            int rewardIndex = setsCompleted - 1;
            set.giveReward(rewardIndex, manager.activity.getPlayer(), manager.playerState);
            BattlebookReward reward = set.getDefinition().getRewards().get(rewardIndex);
            reward.setDescription("You've collected " + set.getRelicsCollected() + " relics in\n" +
                    set.getDefinition().getName() + " and got a reward!");
            reward.setSubtitle(reward instanceof CardReward ? "" + 
                    set.getDefinition().getRewards().get(rewardIndex).getSubtitle() : "");
            manager.showRewardDialog(reward);
        }
    }
}
