/*
 * Loads the crossbreeding CSV into a list of combinations, each mapping a parent pair to a
 * progeny. Every lookup then scans that list in file order, so when several rows match, the first
 * one wins.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table of the crossbreeding combinations allowed by the game. Parameters are read from
 * "Parameters/CrossBreedingCombinations.csv".
 */
public class CrossbreedingTable {
  /**
   * Created by getInstance on its first call and reused after that.
   */
  private static CrossbreedingTable instance;

  private List<CrossbreedingCombination> combinations = new ArrayList<CrossbreedingCombination>();

  public CrossbreedingTable(Reader reader) {
    CsvTable crossbreedingTable = new CsvTable(reader);

    for (CsvRow row : crossbreedingTable.getRows()) {
      AnimalType a = findAnimal(row.getString("a"));
      AnimalType b = findAnimal(row.getString("b"));
      AnimalType c = findAnimal(row.getString("c"));

      // Rows whose a, b or c name yields no animal type are dropped rather than stored with nulls,
      // so every stored combination has all three animals.
      if (a == null || b == null || c == null) {
        continue;
      }

      CrossbreedingCombination combination = new CrossbreedingCombination(a, b, c);
      combinations.add(combination);
    }
  }

  /**
   * Names are compared in either order, so a pair A, B matches a row stored as B, A.
   */
  private boolean matches(AnimalType a, AnimalType b, CrossbreedingCombination combination) {
    return (combination.getAnimal1().getName().equals(a.getName()) && combination.getAnimal2()
        .getName().equals(b.getName()))
        || (combination.getAnimal1().getName().equals(b.getName()) && combination.getAnimal2()
            .getName().equals(a.getName()));
  }

  private AnimalType findAnimal(String animalCode) {
    return AnimalTypeRegistry.getInstance().getAnimalType(animalCode, true);
  }

  public static CrossbreedingTable getInstance() {
    if (instance == null) {
      instance = new CrossbreedingTable(ImageLoader.getInstance().openReader(
          "Parameters/CrossBreedingCombinations.csv"));
    }

    return instance;
  }

  /**
   * Collects one partner per matching row, so an animal paired with the same partner in two rows
   * yields that partner twice. Unlike matches, this relies on AnimalType.equals rather than on
   * names.
   */
  public List<AnimalType> getPartners(AnimalType typeToFindPartnersFor) {
    ArrayList<AnimalType> partners = new ArrayList<AnimalType>();
    for (CrossbreedingCombination combination : combinations) {
      final AnimalType partner = combination.getPartner(typeToFindPartnersFor);
      if (partner != null) {
        partners.add(partner);
      }
    }
    return partners;
  }

  /**
   * @return true if this animal type has a partner in the crossbreeding combinations.
   */
  public boolean hasPartner(AnimalType type) {
    for (CrossbreedingCombination combination : combinations) {
      if (combination.getPartner(type) != null) {
        return true;
      }
    }
    return false;
  }

  public boolean hasProgeny(AnimalType animal) {
    return findCombinationByProgeny(animal) != null;
  }

  public CrossbreedingCombination findCombinationByProgeny(AnimalType animal) {
    for (CrossbreedingCombination combination : combinations) {
      // Returns the first row whose progeny has the same name, or null when no row does.
      if (combination.getProgeny().getName().equals(animal.getName())) {
        return combination;
      }
    }
    return null;
  }

  /**
   * Returns null when no row pairs a and b in either order.
   */
  public AnimalType getProgeny(AnimalType a, AnimalType b) {
    for (CrossbreedingCombination combination : combinations) {
      if (matches(a, b, combination)) {
        return combination.getProgeny();
      }
    }

    return null;
  }

  /**
   * Find all the animal types that take part as parents in the crossbreeding combinations.
   * 
   * @return the animals in no particular order
   */
  public List<AnimalType> getAllAnimals() {
    // The set removes duplicates using AnimalType's equals and hashCode.
    Set<AnimalType> unique = new HashSet<AnimalType>();
    for (CrossbreedingCombination combo : combinations) {
      unique.add(combo.getAnimal1());
      unique.add(combo.getAnimal2());
    }
    return new ArrayList<AnimalType>(unique);
  }
}
