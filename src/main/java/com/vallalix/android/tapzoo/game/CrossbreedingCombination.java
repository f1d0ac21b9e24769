package com.vallalix.android.tapzoo.game;

/**
 * Pairs two parent animal types with the progeny they produce when crossbred.
 */
public class CrossbreedingCombination {

  private final AnimalType animal1;

  private final AnimalType animal2;

  private AnimalType progeny;

  public CrossbreedingCombination(AnimalType animal1, AnimalType animal2, AnimalType progeny) {
    this.animal1 = animal1;
    this.animal2 = animal2;
    this.progeny = progeny;
  }

  /**
   * @return the partner animal, or null if there is none.
   */
  public AnimalType getPartner(AnimalType animal) {
    if (animal1.equals(animal)) {
      return animal2;
    }
    if (animal2.equals(animal)) {
      return animal1;
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    CrossbreedingCombination that = (CrossbreedingCombination) o;

    // A combination with any null field equals nothing but itself, even an identical one.
    if (animal1 == null || animal2 == null || progeny == null || that.animal1 == null
        || that.animal2 == null || that.progeny == null) {
      return false;
    }

    if (animal1.equals(that.animal1) && animal2.equals(that.animal2)) {
      return true;
    }

    // animals can be swapped.
    if (animal1.equals(that.animal2) && animal2.equals(that.animal1)) {
      return progeny.equals(that.progeny);
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Symmetric in the parents, so a swapped pair hashes like the pair it equals; the progeny is
    // left out, as equals ignores it for parents in the same order.
    return (animal1 != null ? animal1.hashCode() : 0) + (animal2 != null ? animal2.hashCode() : 0);
  }

  public AnimalType getAnimal1() {
    return animal1;
  }

  public AnimalType getAnimal2() {
    return animal2;
  }

  public AnimalType getProgeny() {
    return progeny;
  }

  @Override
  public String toString() {
    return "CrossbreedingCombination{" + "animal1=" + animal1 + ", animal2=" + animal2
        + ", progeny=" + progeny + '}';
  }
}
