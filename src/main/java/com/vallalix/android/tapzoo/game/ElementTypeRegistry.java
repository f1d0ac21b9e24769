/*
 * Reads element types from a CSV, one per row, and keys them by name. It links their strength
 * relations only after every element is known. The no-argument constructor and getInstance load
 * the bundled ElementTypes file, and lookups go through findElement or getAll.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementTypeRegistry {
  private static ElementTypeRegistry instance;

  Map<String, ElementType> elementsByName = new HashMap<String, ElementType>();

  public ElementTypeRegistry() {
    this(ImageLoader.getInstance().openReader("Parameters/ElementTypes.csv"));
  }

  public ElementTypeRegistry(Reader reader) {
    CsvTable elementsCsv = new CsvTable(reader);
    List<ElementType> elements = Lists.newArrayList();

    for (CsvRow row : elementsCsv.getRows()) {
      ElementType elementType = parseElement(row);
      elements.add(elementType);
    }

    // Linking has to wait until all rows are parsed, because an element's spec can name elements
    // that appear later in the file.
    register(elements);
  }

  /**
   * Parses a string into a map of strong against details; a token without ":strength" counts as 1.
   */
  private Map<String, Integer> parseStrongAgainst(String strongAgainstString) {
    // Example: the tokens Fire:2 and Water give Fire mapped to 2 and Water mapped to 1. A
    // non-numeric strength makes Integer.parseInt throw NumberFormatException, and any text after
    // a second colon is ignored.
    Map<String, Integer> strongAgainstSpec = new HashMap<String, Integer>();
    List<String> strongAgainstTokens = StringUtils.splitDash(strongAgainstString);
    for (String string : strongAgainstTokens) {
      String[] tokens = string.split(":");
      if (tokens.length == 1) {
        strongAgainstSpec.put(tokens[0], 1);
      } else {
        int relativeStrength = Integer.parseInt(tokens[1]);
        strongAgainstSpec.put(tokens[0], relativeStrength);
      }
    }
    return strongAgainstSpec;
  }

  /**
   * Creates the ElementType object for a row in the CSV
   */
  private ElementType parseElement(CsvRow row) {
    String elementName = row.getString("name");
    String imageName = row.getString("imageFilename");
    String strongAgainstString = row.getString("strongAgainst");
    String introText = row.getString("introText");
    String introImage = row.getString("introImage");

    Map<String, Integer> strongAgainstSpec = parseStrongAgainst(strongAgainstString);
    ElementType elementType = new ElementType(elementName, imageName, strongAgainstSpec, introText,
        introImage);

    return elementType;
  }

  /**
   * Synchronized, so concurrent first calls build a single registry.
   */
  public synchronized static ElementTypeRegistry getInstance() {
    if (instance == null) {
      instance = new ElementTypeRegistry();
    }
    return instance;
  }

  protected void register(Iterable<ElementType> items) {
    for (ElementType elementType : items) {
      // A later element with the same name replaces the earlier one.
      elementsByName.put(elementType.getName(), elementType);
    }
    // Rebuilds the strength maps of every registered element, so each register call relinks the
    // whole set.
    ElementType.linkElements(elementsByName);
  }

  public Collection<ElementType> getAll() {
    // Returns the map's live values view, not a copy.
    return elementsByName.values();
  }

  public ElementType findElement(String name, boolean required) {
    return StringUtils.getRequired("elements", elementsByName, name, required);
  }
}
