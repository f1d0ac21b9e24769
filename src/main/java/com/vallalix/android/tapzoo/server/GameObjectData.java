/*
 * Holds one placed game object read from or written to JSON, with its name, grid position, count,
 * harvest time and flags. Tree and sidewalk status are derived from the name rather than stored.
 */
package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

public class GameObjectData {
	public String name;
	public int x;
	public int y;
	public int count;
	public long lastHarvestedAtTimestamp;
	public int selected;
	private boolean isAnimal;
	private boolean isSidewalk;
	private boolean isTree;
	public boolean isGrown;

	public GameObjectData() {
	}

	public GameObjectData(String name, int x, int y, int count,
			long lastHarvestedAt, int selected, boolean isAnimal,
			boolean isSidewalk) {
		this(name, x, y, count, lastHarvestedAt, selected, isAnimal,
				isSidewalk, false);
	}

	public GameObjectData(String name, int x, int y, int count,
			long lastHarvestedAt, int selected, boolean isAnimal,
			boolean isSidewalk, boolean isGrown) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.count = count;
		this.lastHarvestedAtTimestamp = lastHarvestedAt;
		this.selected = selected;
		this.isAnimal = isAnimal;
		this.isSidewalk = isSidewalk;
		this.isGrown = isGrown;
	}

	@JsonAnySetter
	public void ignoreUnknownProperty(String key, Object val) {
		if (key.equals("isBreeding"))
			isAnimal = true;
	}

	public boolean isAnimal() {
		return isAnimal;
	}

	public boolean isSidewalk() {
		// Derived from the name, not the field: "Stone Sidewalk" counts, whatever was passed to
		// the constructor.
		return name.contains("Sidewalk");
	}

	public boolean isTree() {
		// " Tree" needs the leading space, so "Oak Tree" matches but "Treehouse" does not.
		return name.endsWith(" Tree") || name.equals("Strawberry Bush");
	}
}
