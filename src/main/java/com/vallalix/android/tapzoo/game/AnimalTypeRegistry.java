package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that provides access to all the AnimalType instances.
 */
public class AnimalTypeRegistry {
  /**
   * The singleton instance.
   */
  private static AnimalTypeRegistry instance;
  /** AnimalTypes individually. */
  Map<String, AnimalType> animalTypes;

  /**
   * Builds the registry from the two bundled csv assets. Locked animals load second, so a locked
   * row replaces an unlocked row of the same name.
   */
  public AnimalTypeRegistry() {
    animalTypes = new HashMap<String, AnimalType>();

    Reader animalObjectTypesReader = ImageLoader.getInstance().openReader(
        "Parameters/AnimalObjectTypes.csv");
    Reader lockedAnimalsTypesReader = ImageLoader.getInstance().openReader(
        "Parameters/LockedAnimals.csv");
    loadAnimalTypes(animalObjectTypesReader, false);
    loadAnimalTypes(lockedAnimalsTypesReader, true);
  }

  /**
   * Takes readers directly so the tables can come from sources other than the bundled assets. The
   * load order matches the default constructor.
   */
  public AnimalTypeRegistry(Reader animalObjectTypesReader,
                            Reader lockedAnimalTypesReader) {
    animalTypes = new HashMap<String, AnimalType>();
    
    loadAnimalTypes(animalObjectTypesReader, false);
    loadAnimalTypes(lockedAnimalTypesReader, true);
  }

  /**
   * Returns whether the specified animal type's sale is over.
   * 
   * @param animalType
   *          an animal type
   * @return true if the animal's sale is over
   */
  final boolean isExpired(AnimalType animalType) {
    // Before the wall clock has started, no sale counts as expired. The end date is compared in
    // milliseconds, and a sale ending exactly now is not yet expired.
    return WallClock.getInstance().isStarted() 
        && (animalType.getEndDate().getTime() < WallClock.getTimeInMillis());
  }
  
  /**
   * Parses a row from AnimalObjectTypes.csv to produce an AnimalType instance.
   *
   * @param row a row from the csv file
   * @return a new AnimalType instance
   */
  private AnimalType parseAnimalType(boolean isLocked, CsvRow row) {
    // Currency types used in multiple places
    CurrencyType unitCurrency = CurrencyType.fromOrdinal(row
                                                         .getInt("unit"));
    // Breeding costs may use a different currency than the buy and sell prices, which both use the
    // unit currency.
    CurrencyType breedingCurrency = CurrencyType.fromOrdinal(row
                                                             .getInt("currencyToBreed"));
    // Both the breeding-cost list and the battle-point list get maxLevel + 1 entries, indexed by
    // level.
    int maxLevel = row.getInt("maxToBreed");

    return new AnimalType(row.getString("name"),
                          row.getInt("width"),
                          row.getInt("height"),
                          row.getString("image"),
                          row.getString("adultImage"),
                          row.getString("imagesBaseName"),
                          row.getString("adultImagesBaseName"),
                          row.getInt("numberOfImages"),
                          row.getInt("adultNumberOfImages"),
                          row.getBoolean("backStep"),
                          row.getBoolean("adultBackStep"),
                          row.getInt("amountOfMoneyForHarvesting"),
                          row.getInt("minutesToGrow"),
                          row.getInt("experienceFromHarvesting"),
                          row.getInt("experienceFromBuying"),
                          row.getString("thumbnailImage"),
                          row.getString("adultThumbnailImage"),
                          new Price(row.getInt("buyPrice"), unitCurrency),
                          row
                          .getInt("requiredExperienceLevel"),
                          parseBreedingCosts(row, breedingCurrency,
              "breedingCost", maxLevel),
                          Math.max(1, row.getInt("initialLevel")),
                          maxLevel,
                          parseFeedingTimes(row.getString("feedingTimes"),
                                            row.getInt("feedingTimesUnit")),
                          new Price(row
                                    .getInt("expediteBreedCost"),
                              CurrencyType.stars),
                          row.getBoolean("purchaseable"),
                          row.getString("type"),
                          isLocked,
                          row.getBoolean("hasAdultSprite"),
                          new Price(row.getInt("sellPrice"),
                              unitCurrency),
                          row.getString("dateOfStartOffer"),
                          row.getString("dateOfEndOffer"),
                          row.getString("flavorText"),
                          parseElements(row.getString("elements")),
                          row.getInt("coolDownTimeInMinutes"),
                          Math.max(1, row.getInt("buildTimeSeconds")),
                          new Price(row.getInt("buildExpediteCost"),
                              CurrencyType.stars),
                          row
                          .getInt("expediteCostToCoolDown"), 
                          parseBattlePointsForLevels(row.getString("battlePointsNeededForLevels"), maxLevel),
                          row.getInt("levelBasedLTODays"),
                          row.getInt("maxLevelLTO"));
  }
  /**
   * Returns an array specifying the cost to breed animals of each level.
   *
   * @param row the AnimalObjectTypes csv row for an animal type
   * @param currencyType the currency type for the animal
   * @return a list specifying the cost to breed animals of each level. Index 0
   *         and 1 are 'ZERO' price. A zero breeding cost is inherited from the
   *         previous level.
   */
  private List<Price> parseBreedingCosts(CsvRow row,
      CurrencyType currencyType, String baseName, int maxLevel) {
    // Levels 0 and 1 are free, so column lookup starts at baseName + "2". For example, with
    // maxLevel 4 and breedingCost2=5, breedingCost3=0, breedingCost4=9, the list is ZERO, ZERO, 5,
    // 5, 9.
    List<Price> prices = new ArrayList<Price>(maxLevel + 1);

    prices.add(Price.ZERO);
    prices.add(Price.ZERO);
    for (int i = 2; i <= maxLevel; ++i) {
      int priceValue = row.getInt(baseName + i);
      if (priceValue == 0) {
        // This appends at index i, which works because exactly i entries exist at this point. A
        // zero column reuses the previous level's price.
        prices.add(i, prices.get(i - 1));
      } else {
        prices.add(i, new Price(priceValue, currencyType));
      }
    }

    return prices;
  }
  
  /**
   * Rows are keyed by name. A later row with a duplicate name overwrites the earlier one.
   */
  private void loadAnimalTypes(Reader assetReader, boolean isLocked) {
    CsvTable animalTypesTable = new CsvTable(assetReader);

    for (CsvRow row : animalTypesTable.getRows()) {
      AnimalType animalType = parseAnimalType(isLocked, row);
      
      animalTypes.put(animalType.getName(), animalType);
    }
  }

  /**
   * Return a list of the known ElementTypes named in this csv string.
   */
  private List<ElementType> parseElements(String elementText) {
    // Element names that the element registry does not know are silently dropped, so the result
    // can be shorter than the input, or empty.
    List<String> elementTexts = StringUtils.splitDash(elementText);
    List<ElementType> elements = new ArrayList<ElementType>(elementTexts.size());
    for (String elementTypeName : elementTexts) {
      ElementType elementType = ElementTypeRegistry.getInstance().findElement(elementTypeName, false);
      if (elementType != null) {
        elements.add(elementType);
      }
    }
    return elements;
  }

  /**
   * Given a string representing an integer value and an integer representing the units to which the
   * given value refers (where 0 means minutes, 1 means hours, and so on), return the number of
   * milliseconds described by the given value and units. An empty string counts as 1.
   */
  private static int parseFeedingTimes(String feedingTimesString, int feedingTimesUnits) {
    // The unit exponent starts at 60^1, so unit 0 gives minutes in milliseconds. For example, "3"
    // with unit 1 gives 3 * 1000 * 3600 = 10,800,000. Non-numeric text throws
    // NumberFormatException. The int arithmetic overflows past roughly 24 days.
    return ("".equals(feedingTimesString) ? 1 : Integer.valueOf(feedingTimesString).intValue())
        * 1000 * (int) Math.pow(60.0, feedingTimesUnits + 1.0);
  }

  /**
   * Entries are dash-separated "Xlevel:points" pairs, and the first character of the level is
   * skipped. For example, "L3:50-L5:80" with maxLevel 6 gives 0, 0, null→0, 50, 50, 80, 80.
   */
  public static List<Price> parseBattlePointsForLevels(String battlePointsNeededForLevels,
          int maxLevel) {
    List<String> levelAndPoints = StringUtils.splitDash(battlePointsNeededForLevels);
    List<Price> prices = new ArrayList<Price>(maxLevel + 1);
    prices.add(new Price(0L, CurrencyType.points));
    prices.add(new Price(0L, CurrencyType.points));
    for (int i = 2; i <= maxLevel; ++i) {
      // Null marks a level with no explicit value, which the pass below fills from the previous
      // level.
      prices.add(i, null);
    }

    for (String levelAndPoint : levelAndPoints) {
      List<String> pieces = StringUtils.splitColon(levelAndPoint);
      try {
        int level = Integer.parseInt(pieces.get(0).substring(1));
        int points = Integer.parseInt(pieces.get(1));

        // A level above maxLevel throws IndexOutOfBoundsException and is reported and skipped, as
        // is a malformed number or a missing colon.
        prices.set(level, new Price(points, CurrencyType.points));
      } catch (NumberFormatException nfe) {
        ErrorReporter.reportThrowable(nfe);
      } catch (IndexOutOfBoundsException ioobe) {
        ErrorReporter.reportThrowable(ioobe);
      }
    }
    // This runs in ascending order, so each gap inherits the nearest lower explicit value, and the
    // value at level 1 is zero.
    for (int i = 2; i <= maxLevel; ++i) {
      if (null == prices.get(i)) {
        prices.set(i, prices.get(i - 1));
      }
    }
    return prices;
  }

  /**
   * Returns the singleton instance.
   *
   * @return singleton instance
   */
  public static synchronized AnimalTypeRegistry getInstance() {
    // Creation is lazy and synchronized, so only one registry is built even with concurrent first
    // calls.
    if (instance == null) {
      instance = new AnimalTypeRegistry();
    }
    return instance;
  }

  /**
   * Returns the AnimalType for the specified animal type's name.
   *
   * @param name of AnimalType
   * @param checkBounds
   *          check whether animal type exists or not
   * @return AnimalType for specified animal name
   */
  public AnimalType getAnimalType(String name, boolean checkBounds) {
    return StringUtils.getRequired("animalTypes", animalTypes, name, checkBounds);
  }

  /**
   * Returns a list of AnimalTypes.
   *
   * @return a List of AnimalTypes
   */
  public List<AnimalType> getAnimalTypes() {
    // Returns a copy, so callers can sort or modify it without touching the registry.
    return new ArrayList<AnimalType>(animalTypes.values());
  }

  /**
   * Returns the locked AnimalTypes.
   * 
   * @return a filtered list of locked animal types
   */
  public Collection<AnimalType> getLockedAnimalTypes() {
    // This reads from this instance, and the filter also uses this instance for its expiry check.
    List<AnimalType> animalTypes = getAnimalTypes();

    AnimalVisibilityFilter lockedAnimalTypeFilter = new AnimalVisibilityFilter(this);
    // The result is a live filtered view over the copied list, so visibility is evaluated each
    // time the view is read.
    return Collections2.filter(animalTypes, lockedAnimalTypeFilter);
  }
 }
