/*
 * Turns counts of seconds and minutes into English strings: clock form, detailed spans that add a
 * second unit, and brief forms with only the largest unit. Hour and day words go through
 * Pluralizer. It also parses year.month.day dates and formats integers with locale grouping.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.game.Pluralizer;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {
    public static String formatSeconds(long timeInSeconds) {
        return formatSpan(timeInSeconds, false);
    }
    
    public static String formatDuration(long timeInSeconds) {
        // At 60 seconds or more, whole minutes are shown in brief form, so 150 s gives "2
        // minutes"; below that, 45 gives "45 seconds".
        return timeInSeconds>=60 ? 
                formatMinutesShort((int)(timeInSeconds/60)) :
                formatSeconds(timeInSeconds);
    }

    public static String formatClock(long timeInSeconds) {
        // For 3725 s: hours 1, remainder 125, minutes 2, seconds 5, giving "1:02:05". Without
        // hours, minutes are not padded, so 65 s gives "1:05" and 5 s gives "0:05".
        long hours = timeInSeconds/3600;
        long timeNoHours = timeInSeconds-(hours*60*60);
        long minutes = (timeNoHours)/60;
        long timeNoMinutes = timeNoHours-(minutes*60);
        
        String clock = "";
        if (hours>0) {
            clock += hours + ":";
        }
        if (hours>0 && minutes<10) {
            clock += "0";
        }
        clock += minutes + ":";
        if (timeNoMinutes<10) {
            clock += "0";
        }
        clock += timeNoMinutes;
        return clock;
    }

    public static String formatSpan(long timeInSeconds, boolean shortFormat) {
        // Under a minute only exactly 1 is singular, so 0 gives "0 seconds"; from 60 up, leftover
        // seconds are dropped.
        return timeInSeconds>=60 ? 
                formatMinutesDetailed((int)(timeInSeconds/60), shortFormat) :
                    timeInSeconds + (timeInSeconds!=1 ? " seconds" : " second");
    }

    public static String formatMinutes(int minutes) {
        return formatMinutesDetailed(minutes, false);
    }
    
    public static String formatMinutesShort(int minutes) {
        return formatMinutesBrief(minutes, false);
    }

    /**
     * Checks 1 first, so 0 or negative minutes fall into the under-60 case, such as "0 minutes".
     * 150 gives 2 hours plus a brief "30 min" or "30 minutes". From a day up, leftover under 60
     * minutes is dropped: 1450 shows only the day, 1560 adds the brief form of 120 minutes. Days
     * are never shortened.
     */
    public static String formatMinutesDetailed(int minutes, boolean shortFormat) {
        String result = null;
        
        if (minutes==1) {
            result = shortFormat ? "1 min" : "1 minute";
        } else if (minutes<60) {
            result = minutes+(shortFormat ? " min" : " minutes");
        } else if (minutes<1440) {
            int hours = minutes/60;
            int extraMinutes = minutes-(hours*60);
            
            result = hours+" "+(shortFormat ? "hr" : Pluralizer.pluralize(hours, "hour"));
            if (extraMinutes>0) {
                result+=", "+formatMinutesBrief(extraMinutes, shortFormat);
            }
        } else if (minutes>=1440) {
            int days = minutes/1440;
            result = days+" "+Pluralizer.pluralize(days, "day");
            int extraMinutes = minutes-(days*1440);
            if (extraMinutes>=60) {
                result+=", "+formatMinutesBrief(extraMinutes, shortFormat);
            }
        }
        
        return result;
    }
    
    /**
     * Shows only the largest unit and truncates, so 150 gives 2 hours and 1500 gives 1 day.
     */
    public static String formatMinutesBrief(int minutes, boolean shortFormat) {
        String result = null;
        
        if (minutes==1) {
            result = shortFormat ? "1 min" : "1 minute";
        } else if (minutes<60) {
            result = minutes+(shortFormat ? " min" : " minutes");
        } else if (minutes<1440) {
            int hours = minutes/60;
            
            result = hours+" "+(shortFormat ? "hr" : Pluralizer.pluralize(hours, "hour"));
        } else if (minutes>=1440) {
            int days = minutes/1440;
            result = days+" "+Pluralizer.pluralize(days, "day");
        }
        
        return result;
    }

    public static Date parseDate(String dueDateString) {
        Date result = null;
        if (dueDateString!=null && dueDateString.length()!=0) {
            try {
                // A new formatter per call reads year.month.day in the default time zone; a
                // ParseException leaves the result null, as do null and empty input.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                result = sdf.parse(dueDateString);
            } catch (ParseException e) {
                // no op
            }
        }
        return result;
    }

    public static String formatNumber(long number) {
        // Uses the default locale's integer format, so 1234567 becomes "1,234,567" in English
        // locales.
        return NumberFormat.getIntegerInstance().format(number);
    }
}
