/*
 * Names the five images of a battle theme and turns each name into a path under "BattleThemes/".
 * getNames lists those paths in a fixed order: dragons image, enemy image, prep background,
 * background, prep frame.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Arrays;
import java.util.List;

public class BattleTheme implements NameListProvider {
    private String id;
    private String dragonsImage;
    private String enemyImage;
    private String battlePrepFrame;
    private String battlePrepBackground;
    private String battleBackground;

    /**
     * Argument order differs from field order: the prep frame comes last, after the two
     * backgrounds.
     */
    public BattleTheme(String id, String dragonsImage, String enemyImage,
            String battlePrepBackground, String battleBackground,
            String battlePrepFrame) {
        this.id = id;
        this.dragonsImage = dragonsImage;
        this.enemyImage = enemyImage;
        this.battlePrepBackground = battlePrepBackground;
        this.battleBackground = battleBackground;
        this.battlePrepFrame = battlePrepFrame;
    }

    @Override
    public List<String> getNames() {
        // Arrays.asList gives a fixed-size list; BattleDefinition.getNames copies it with addAll
        // rather than adding to it.
        return Arrays.asList(getDragonsImagePath(), getEnemyImagePath(),
                getBattlePrepBackgroundPath(), getBackgroundPath(),
                getBattlePrepFramePath());
    }

    public String getId() {
        return id;
    }

    public String getBattlePrepBackgroundPath() {
        return "BattleThemes/" + battlePrepBackground;
    }

    public String getBackgroundPath() {
        return "BattleThemes/" + battleBackground;
    }

    public String getBattlePrepFramePath() {
        return "BattleThemes/" + battlePrepFrame;
    }

    public String getDragonsImagePath() {
        return "BattleThemes/" + dragonsImage;
    }

    public String getEnemyImagePath() {
        return "BattleThemes/" + enemyImage;
    }

}
