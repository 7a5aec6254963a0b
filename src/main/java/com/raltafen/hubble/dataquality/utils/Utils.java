package com.raltafen.hubble.dataquality.utils;

import com.raltafen.hubble.dataquality.exception.BaseException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.springframework.http.HttpStatus;

/**
 * 通用工具类
 */
public class Utils {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 转义LIKE查询关键字. The DAOs wrap the keyword as "%keyword%" in a LIKE without an ESCAPE
     * clause, so the database default escape character, the backslash, is put before every
     * backslash, % and _. For example "a_b%" gives "a\_b\%". null stays null.
     */
    public static String escape(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return keyword;
        }
        StringBuilder sb = new StringBuilder(keyword.length() + 8);
        for (int i = 0; i < keyword.length(); i++) {
            char c = keyword.charAt(i);
            if (c == '\\' || c == '%' || c == '_') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 集合拼接为字符串. Joins the elements' toString() with the separator, e.g. [1, 2, 3] and ","
     * give "1,2,3". A null element is written as "null"; a null collection gives "".
     */
    public static String mkString(Collection<?> collection, String separator) {
        if (collection == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 日期格式化为 yyyy-MM-dd HH:mm:ss. null gives null.
     */
    public static String getStringDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(YMDHMS).format(date);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间字符串. A blank or malformed string throws a
     * BaseException with status 400.
     */
    public static Date getDateYMDHMS(String dateStr) {
        if (dateStr == null || dateStr.trim().isEmpty()) {
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "dateStrParseFailed",
                    "时间字符串不能为空，标准格式为: " + YMDHMS);
        }
        SimpleDateFormat format = new SimpleDateFormat(YMDHMS);
        format.setLenient(false);
        try {
            return format.parse(dateStr.trim());
        } catch (ParseException e) {
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "dateStrParseFailed",
                    "时间字符串 ：" + dateStr + "格式异常，标准格式为: " + YMDHMS);
        }
    }

    /**
     * 路径末尾补充文件分隔符. "/tmp/upload" gives "/tmp/upload/"; a path already ending with a
     * separator is returned as it is. null or "" gives "".
     */
    public static String appendFileSeparator(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.endsWith(File.separator) || path.endsWith("/")) {
            return path;
        }
        return path + File.separator;
    }
}
