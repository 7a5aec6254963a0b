package com.raltafen.hubble.dataquality.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 日期按指定格式转为字符串, e.g. pattern "yyyy-MM-dd HH:mm:ss" gives "2020-01-02 03:04:05".
     * A null date gives null.
     */
    public static String date2String(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
