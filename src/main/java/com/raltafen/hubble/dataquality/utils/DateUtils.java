package com.raltafen.hubble.dataquality.utils;

import java.util.Date;

public class DateUtils {

    /**
     * 获取两个日期之间的时间间隔
     */
    public static String getElapsedTime(Date startDate, Date endDate) {
        // The end must not come before the start. Equal dates give "0ms".
        if (endDate.getTime() < startDate.getTime())
            throw new IllegalArgumentException("The end time(" + endDate.toString() + ") cannot be less than the start time" + startDate.toString() + "!");
        long size = endDate.getTime() - startDate.getTime();
        return convertMilliSec(size);
    }

    /**
     * 毫秒转化
     */
    public static String convertMilliSec(long size) {
        // Only the two largest units are kept. For example, 125000 gives "2min5s", 3900000 gives
        // "1h5min" and 90000000 gives "1d1h".
        if (size < 1000)
            return String.valueOf(size) + "ms";
        long s = size / 1000;

        if (s < 60) {
            // The sub-second part is size % 1000. For example, 1500 gives s=1 and m=500, so the
            // result is "1s500ms".
            long m = size % 1000;

            if (m == 0)
                return String.valueOf(s) + "s";
            else
                return String.valueOf(s) + "s" + String.valueOf(m) + "ms";
        }

        long m = s / 60;
        if (m < 60) {
            long h = (s % 60) * 100 / 100;
            if (h == 0)
                return String.valueOf(m) + "min";
            else
                return String.valueOf(m) + "min" + String.valueOf(h) + "s";
        }

        long h = m / 60;
        if (h < 24) {
            long d = (m % 60);
            if (d == 0)
                return String.valueOf(h) + "h";
            else
                return String.valueOf(h) + "h" + String.valueOf(d) + "min";
        }

        long d = h / 24;
        h = h % 24;
        if (h == 0)
            return String.valueOf(d) + "d";
        else
            return String.valueOf(d) + "d" + String.valueOf(h) + "h";
    }
}
