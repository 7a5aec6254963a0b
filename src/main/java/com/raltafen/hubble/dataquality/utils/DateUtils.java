/*
 * Formats durations as compact strings of at most two units: the largest unit that fits plus the
 * next smaller unit when its remainder is nonzero. Anything smaller is dropped, not rounded.
 */
package com.raltafen.hubble.dataquality.utils;

import java.util.Date;

public class DateUtils {

    /**
     * 获取两个日期之间的时间间隔
     */
    public static String getElapsedTime(Date startDate, Date endDate) {
        // Equal dates are allowed and give "0ms"; only an end strictly before the start is
        // rejected.
        if (endDate.getTime() < startDate.getTime())
            throw new IllegalArgumentException("The end time(" + endDate.toString() + ") cannot be less than the start time" + startDate.toString() + "!");
        long elapsedMillis = endDate.getTime() - startDate.getTime();
        return convertMilliSec(elapsedMillis);
    }

    /**
     * 毫秒转化
     */
    public static String convertMilliSec(long millis) {
        // Negative values also land here, e.g. -5 gives "-5ms".
        if (millis < 1000)
            return String.valueOf(millis) + "ms";
        long seconds = millis / 1000;

        if (seconds < 60) {
            // The sub-second part is millis % 1000. For example, 1500 gives seconds=1 and
            // restMillis=500, so the result is "1s500ms".
            long restMillis = millis % 1000;

            if (restMillis == 0)
                return String.valueOf(seconds) + "s";
            else
                return String.valueOf(seconds) + "s" + String.valueOf(restMillis) + "ms";
        }

        // From a minute on, leftover milliseconds are dropped: 90500 gives 90 seconds, which
        // becomes "1min30s".
        long minutes = seconds / 60;
        if (minutes < 60) {
            long restSeconds = seconds % 60;
            if (restSeconds == 0)
                return String.valueOf(minutes) + "min";
            else
                return String.valueOf(minutes) + "min" + String.valueOf(restSeconds) + "s";
        }

        // 3723000 ms is 62 minutes, giving "1h2min"; the 3 leftover seconds are lost.
        long hours = minutes / 60;
        if (hours < 24) {
            long restMinutes = (minutes % 60);
            if (restMinutes == 0)
                return String.valueOf(hours) + "h";
            else
                return String.valueOf(hours) + "h" + String.valueOf(restMinutes) + "min";
        }

        // 90000000 ms is 25 hours, giving "1d1h"; days have no larger unit above them.
        long days = hours / 24;
        hours = hours % 24;
        if (hours == 0)
            return String.valueOf(days) + "d";
        else
            return String.valueOf(days) + "d" + String.valueOf(hours) + "h";
    }
}
