/*
 * Holds one battlebook theme: the file names of its panel, frame, relic, row and title images,
 * plus a background color. Getters turn each name into a path under the themes folder. Boolean
 * switches pick the selected or plain row image and the earned or empty relic image. getNames
 * lists the theme's paths so that a set can include them in its own asset list.
 */
package com.vallalix.android.tapzoo.game;

import java.util.Arrays;
import java.util.List;

import org.cocos2d.types.ccColor4B;

/**
 * Manages all theming, primarily images for the battlebook.
 * 
 */
public class BattlebookTheme implements NameListProvider {
    private String id;
    private String panelImage;
    private String frameImage;
    private String relicEarnedImage;
    private String relicEmptyImage;
    private String rowSelectedImage;
    private String rowImage;
    private String rewardsTitleImage;
    private String requirementsTitleImage;
    private ccColor4B bgColor;
    
    
    public BattlebookTheme(String id, String panelImagePath,
            String frameImagePath, String relicEarnedImage,
            String relicEmptyImage, String rowSelectedImage, String rowImage,
            String rewardsTitleImage, String requirementsTitleImage,
            ccColor4B bgColor) {
        this.id = id;
        this.panelImage = panelImagePath;
        this.frameImage = frameImagePath;
        this.relicEarnedImage = relicEarnedImage;
        this.relicEmptyImage = relicEmptyImage;
        this.rowSelectedImage = rowSelectedImage;
        this.rowImage = rowImage;
        this.rewardsTitleImage = rewardsTitleImage;
        this.requirementsTitleImage = requirementsTitleImage;
        this.bgColor = bgColor;
    }


    /**
     * true picks the selected row image, false the plain one.
     */
    public String getRowImagePath(boolean selected) {
        return "BattleThemes/"
                + (selected ? this.rowSelectedImage : this.rowImage);
    }


    public String getRelicImagePath(boolean earned) {
        return "BattleThemes/" + (earned ? this.relicEarnedImage : this.relicEmptyImage);
    }


    @Override
    public List<String> getNames() {
        // Seven paths: frame, panel, both row states, both relic states and the rewards title; the
        // path from getSubtitlePath is not among them.
        String[] result = new String[]{
            getFramePath(),
            getPanelPath(),
            getRowImagePath(true),
            getRowImagePath(false),
            getRelicImagePath(true),
            getRelicImagePath(false),
            getTitlePath()
            };
        // Arrays.asList gives a fixed-size list, so callers can't add to it; BattlebookSet2 copies
        // it into its own list instead.
        return Arrays.asList(result);
    }
    
    
    public String getId() {
        return id;
    }

    
    public ccColor4B getBgColor() {
        return bgColor;
    }
    
    public String getFramePath() {
        return "BattleThemes/"+this.frameImage;
    }
    
    
    public String getPanelPath() {
        return "BattleThemes/"+this.panelImage;
    }

    public String getTitlePath() {
        // The title path uses the rewards title image, while the requirements title is served by
        // getSubtitlePath.
        return "BattleThemes/"+this.rewardsTitleImage;
    }


    
    public String getSubtitlePath() {
        return "BattleThemes/"+this.requirementsTitleImage;
    }
}
