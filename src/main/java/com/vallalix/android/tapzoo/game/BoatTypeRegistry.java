/*
 * Reads every boat type from the bundled boat table once, on the first getInstance call, and keeps
 * the types both in table order and keyed by name. Numeric columns go through Integer.parseInt, so
 * an empty or non-numeric cell throws and stops construction.
 */
package com.vallalix.android.tapzoo.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

public class BoatTypeRegistry {
	private static BoatTypeRegistry instance;
	
	/**
	 * Keeps table row order. In the map beside it, a repeated name keeps the last row, while this
	 * list keeps both.
	 */
	private final ArrayList<BoatType> boatTypes = new ArrayList<BoatType>();
	private HashMap<String, BoatType> boatTypesByName = new HashMap<String, BoatType>();
	
	private BoatTypeRegistry() {
	    CsvTable table = new CsvTable();
            table.readFrom(ImageLoader.getInstance().openReader("Parameters/BoatTypes.csv"));
            for (CsvRow row : table.getRows()) {
	        BoatType boatType = new BoatType(
	                row.getString("name"),
                  row.getString("imagesBaseName"),
                  Integer.parseInt(row.getString("numberOfImages")),
                  row.getString("dockedImagesBase"),
                  Integer.parseInt(row.getString("numberOfDockedImages")),
                  new GridPoint(
                          Integer.parseInt(row.getString("positionDockedX")),
                          Integer.parseInt(row.getString("positionDockedY"))),
                  Integer.parseInt(row.getString("percentageOfTimeDocked"))
                  );
	        this.boatTypes.add(boatType);
	        this.boatTypesByName.put(boatType.getName(),boatType);
            }
	}
	
	/**
	 * Created lazily on the first call, which reads the whole table.
	 */
	public static BoatTypeRegistry getInstance() {
		if (instance == null) {
			instance = new BoatTypeRegistry();
		}
		return instance;
	}


	public List<BoatType> getBoatTypes() {
		return this.boatTypes;
	}


    public BoatType getBoatType(String name2, boolean isNullOk) {
        // Lookup goes through StringUtils.getRequired under the label "boats"; isNullOk chooses
        // whether a missing name is allowed.
        return StringUtils.getRequired("boats", boatTypesByName, name2, isNullOk);
    }
	
}
