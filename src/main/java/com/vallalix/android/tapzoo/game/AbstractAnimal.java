/*
 * Describes a buyable game object type with a level gate, prices, a footprint and a thumbnail
 * image, and offers a static lookup across the type registries. Subclasses supply the view. The
 * market methods read the two Price fields: the buy price is the alternate price only while the
 * purchasable flag is set. The value and currency helpers both derive from the sell price. The
 * image helpers turn the stored image name into a .png file name and prefix the thumbnail
 * directory.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;

import java.util.List;

public abstract class AbstractAnimal extends GameObjectType implements NameListProvider {

    protected final ObjectKind kind;
    private final int price;

    private final int requiredLevel;
    private final String imageName;
    private final int size2;
    private final Price data;
    private final Price alternatePriceType;
    private boolean purchasable;

    /**
     * @return valid png file name without storage path
     */
    public static String toPngFileName(String name) {
        // Trims first, so ' lion.pvr ' becomes 'lion.png', 'lion' becomes 'lion.png' and
        // 'lion.png' is returned unchanged; a null name fails at trim.
        String result = name.trim();
        if (result.endsWith(".pvr")) {
            return result.replace(".pvr", ".png");
        } else if (!result.endsWith(".png")) {
            return result + ".png";
        } else {
            return result;
        }
    }

    /**
     * The superclass receives width before length, the reverse of this constructor's parameter
     * order; price and size2 are stored exactly as given.
     */
    public AbstractAnimal(String name, int levelNeeded, int price, String imageName, Price data,
            int length, int width, int size2, Price alternatePriceType, boolean purchasableByDollars, ObjectKind themes) {
        super(name, width, length);
        this.requiredLevel = levelNeeded;
        this.price = price;
        this.imageName = imageName;
        this.size2 = size2;
        this.data = data;
        this.alternatePriceType = alternatePriceType;
        this.purchasable = purchasableByDollars;
        this.kind = themes;
    }

    /**
     * Tries the animal registry, then the object catalog, then staff, trolls, structures and
     * trees, and returns the first non-null match. An id known to several registries therefore
     * resolves to the earliest one, and the result is null when none knows it.
     */
    public static AbstractAnimal findItem(String id) {
        AbstractAnimal resource = AnimalTypeRegistry.getInstance().getAnimalType(id, true);
        if (resource == null) {
            resource = GameObjectCatalog.getInstance().findObject(id, true);
            if (resource == null) {
                resource = GameObjectTypes.getInstance().findStaff(id, true);
                if (resource == null) {
                    resource = GameObjectTypes.getInstance().findTroll(id, true);
                    if (resource == null) {
                        resource = GameObjectTypes.getInstance().findStructure(id, true);
                        if (resource == null) {
                            resource = GameObjectTypes.getInstance().findTree(id, true);
                            if (resource == null) {
                                resource = null;
                            }
                        }
                    }
                }
            }
        }
        return resource;
    }

    /**
     * The type is locked only while the player's level is strictly below the required level, so at
     * an equal level it is unlocked.
     */
    public boolean isLockedFor(PlayerData stats) {
        return stats.getLevel() < this.requiredLevel;
    }

    public String getThumbnailDirectory() {
        return "ResizedZooImages/AnimalThumbnails/";
    }

    @Override
    public List<String> getNames() {
        List<String> result = Lists.newArrayList();
        result.add(getImagePath());
        return result;
    }

    public GridObject createView(GameGrid grid) {
        throw new RuntimeException("Implement me");
    }

    /***************************************************************************
     * 
     * MARKET API
     * 
     **************************************************************************/
    @Override
    public Price getBuyPrice() {
        // A type without the purchasable flag costs Price.ZERO to buy, whatever its alternate
        // price is.
        return isSellable() ? alternatePriceType : Price.ZERO;
    }

    @Override
    public boolean isSellable() {
        return purchasable;
    }

    public String getImagePath2() {
        // Returns null instead of calling getImageFileName, which would fail at trim on a null
        // image name.
        return imageName == null ? null : getThumbnailDirectory() + getImageFileName();
    }

    public ObjectKind getKind() {
        return kind;
    }

    public boolean isPlaceable() {
        return false;
    }

    @Override
    public Price getSellPrice() {
        return data;
    }

    public int getPrice() {
        return price;
    }

    public String getImageFileName() {
        return AbstractAnimal.toPngFileName(imageName);
    }

    /***************************************************************************
     * 
     * TYPE API
     * 
     **************************************************************************/
    public long getValue() {
        // Amount and currency both come from getSellPrice, so a subclass that overrides it changes
        // both values too.
        return getSellPrice().getAmount();
    }

    public CurrencyType getResource() {
        return getSellPrice().getCurrency();
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    public int getSize2() {
        return size2;
    }
}
