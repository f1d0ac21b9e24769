/*
 * Names each texture atlas together with its specification and image paths, parsing the
 * specification into a map once per constant when the enum class is initialised. createAtlas
 * builds a fresh AtlasDataReader from that shared parsed map and the image path on every call, and
 * getFrameNames lists the keys of the map's frames entry.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.AtlasDataReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Enumerates the texture atlases of the game. Each type pairs an atlas
 * specification file with its image.
 */
public enum AtlasType {
    NUMBERS("Atlases/4bpp/NumberAtlas.xml", "Atlases/4bpp/NumberAtlas.png"),
    FIREWORKS("Atlases/2bpp/Fireworks.plist.xml", "Atlases/2bpp/Fireworks.png"),
    COINS("Atlases/2bpp/AltCoinAtlas.plist", "Atlases/2bpp/AltCoinAtlas.png"),
    LTO("Atlases/lto.plist", "Atlases/lto.png"),
    MENUS("Atlases/menus.plist", "Atlases/menus.png"),
    TRAINING("Atlases/training.plist", "Atlases/training.png"),
    UI_ELEMENTS("Atlases/UIElements.plist", "Atlases/UIElements.png"),
    BATTLE_PREP("Atlases/battleprep.plist", "Atlases/battleprep.png"),
    BATTLE("Atlases/battle.plist", "Atlases/battle.png"),
    BATTLEBOOK_MENU("Atlases/bb_menu.plist", "Atlases/bb_menu.png"),
    BATTLEBOOK_SET("Atlases/bb_set.plist", "Atlases/bb_set.png"),
    FLOORS("Atlases/floors.plist", "Atlases/floors.png"),
    DECORATIONS("Atlases/decorations.plist", "Atlases/decorations.png"),
    STRUCTURES("Atlases/structures.plist", "Atlases/structures.png"),
    SPARKLES("Atlases/sparkles.plist", "Atlases/sparkles.png"),
    TRASH("Atlases/trash.plist", "Atlases/trash.png");

    /**
     * Parsed specification, built once per constant in the constructor and handed to every reader
     * that createAtlas makes.
     */
    private final HashMap<String, Object> plistData;

    private final String imagePath;

    /**
     * Optional parent atlas; when set, createAtlas builds the parent's reader first and passes it
     * to the new reader.
     */
    private final AtlasType parentType;

    private AtlasType(String plistName, String imagePathP) {
        this(plistName, imagePathP, null);
    }

    private AtlasType(String plistName, String imagePathP,
            AtlasType parentTypeP) {
        this.imagePath = imagePathP;
        this.plistData = AtlasDataReader.parsePlist(plistName, true);
        this.parentType = parentTypeP;
    }

    public AtlasDataReader createAtlas() {
        return new AtlasDataReader(plistData, imagePath,
                parentType == null ? null : parentType.createAtlas(), true);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getFrameNames() {
        // Copies the keys into a new set, so callers can change the result without touching the
        // parsed data; the parsed map must hold a map under frames.
        return new HashSet<String>(((HashMap<String, Object>) plistData
                .get("frames")).keySet());
    }
}
