/*
 * Builds player-facing English text: a harvest description for a growable object and name lists
 * joined with commas and a final conjunction, plus a blank-string test.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.GrowableObjectType;

import java.util.List;

public class TextFormatter {

    public static String describeCollect(GrowableObjectType growableObjectType) {
        // Amount 1500, experience 20 and 45 minutes give "Collect 1,500 ", the coins' third name,
        // then " and 20 xp every 45 minutes"; digit grouping follows the default locale.
        return "Collect " + TimeFormatter.formatNumber(growableObjectType.getHarvestAmount()) + " " + CurrencyType.coins.names.third + " and " + 
                    TimeFormatter.formatNumber(growableObjectType.getHarvestExperience()) + " xp every " +
                    TimeFormatter.formatMinutes(growableObjectType.getMinutesToGrow());
    }
    
    /**
     * Puts no comma before the conjunction: [A, B, C] with "and" gives "A, B and C", two items
     * give "A and B", one gives "A", and an empty list gives "".
     */
    public static String joinNames(List<ElementType> names, String conjunction) {
        StringBuilder collector = new StringBuilder();
        
        int length = names.size();
        for (int i=0; i<length; i++) {
            if (i!=0) {
                if (i<length-1) {
                    collector.append(", ");
                } else {
                    collector.append(" ").append(conjunction).append(" ");
                }
            }
            collector.append(names.get(i).getName());
        }
        
        return collector.toString();
    }
    
    public static boolean isBlank(String string) {
        // Null and whitespace-only strings both count as blank.
        return string == null || string.trim().length()==0;
    }

    /**
     * Same joining rule as joinNames, but with each animal's short name.
     */
    public static String joinItemNames(List<AnimalType> names, String conjunction) {
        StringBuilder collector = new StringBuilder();
        
        int length = names.size();
        for (int i=0; i<length; i++) {
            if (i!=0) {
                if (i<length-1) {
                    collector.append(", ");
                } else {
                    collector.append(" ").append(conjunction).append(" ");
                }
            }
            collector.append(names.get(i).getShortName());
        }
        
        return collector.toString();
    }
}
