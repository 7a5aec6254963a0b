/*
 * Hadoop path filter accepting paths whose string form contains a regex match.
 */
package com.raltafen.hubble.dataquality.utils;

import java.util.regex.Pattern;

import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;

/**
 * Description: 文件过滤类. 通过正则表达式过滤
 */
public class RegexIncludePathFilter implements PathFilter {
    private final Pattern pattern;
    public RegexIncludePathFilter(String regex) {
        pattern = Pattern.compile(regex);
    }
    public boolean accept(Path path) {
        // find() matches a substring, so anchor with ^ or $ for whole-path tests.
        return pattern.matcher(path.toString()).find();
    }
}
