package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Player levels from Parameters/ExperienceLevels.csv, one row per level from 1 up: the total
 * experience that reaches the level and the coins paid on reaching it.
 */
public class ExperienceTable {
  private static ExperienceTable instance;
  private final List<Long> experience = new ArrayList<Long>();
  private final List<Long> coinRewards = new ArrayList<Long>();

  public ExperienceTable(Reader reader) {
    for (CsvRow row : new CsvTable(reader).getRows()) {
      // Row order is level order: row 0 is level 1.
      experience.add((long) row.getInt("experience"));
      coinRewards.add((long) row.getInt("coinReward"));
    }
  }

  /**
   * Parsed once on first use. Synchronized so concurrent first calls do not parse twice.
   */
  public static synchronized ExperienceTable getInstance() {
    if (instance == null) {
      instance = new ExperienceTable(ImageLoader.getInstance().openReader("Parameters/ExperienceLevels.csv"));
    }
    return instance;
  }

  /** Levels past the table count as its last level. */
  private int index(int level) {
    // Clamps to 1..size, then goes zero-based. With 30 rows, level 0 reads row 0 and level 31
    // reads row 29. An empty file makes every lookup throw.
    return Math.max(1, Math.min(level, experience.size())) - 1;
  }

  public int getLevelForExperience(long xp) {
    int level = 1;
    // experience.get(level) is the threshold of level+1, so row 0 is never tested. With thresholds
    // 0, 100, 250: xp 99 gives level 1, xp 100 gives 2, and xp 900 gives 3.
    while (level < experience.size() && experience.get(level) <= xp) {
      level++;
    }
    return level;
  }

  /** The total experience of the next level's threshold, or the cap at the last level. */
  public long getExperienceForNextLevel(long xp) {
    // At the last level, index clamps the +1, so the last threshold comes back.
    return getExperience(getLevelForExperience(xp) + 1);
  }

  public long getExperience(int level) {
    return experience.get(index(level));
  }

  public long getCoinReward(int level) {
    return coinRewards.get(index(level));
  }

  public long getMaxExperience() {
    return getExperience(experience.size());
  }
}
