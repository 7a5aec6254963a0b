/*
 * Same version ordering as RuleJarFileComparator but for Hadoop Paths, whose getName gives only
 * the last path component.
 */
package com.raltafen.hubble.dataquality.utils;

import java.util.Comparator;

import org.apache.hadoop.fs.Path;

/**
 * Description: 比较jar文件版本的工具类
 */

public class RuleJarPathComparator implements Comparator {
    /**
     * 定义的jar文件的规范. data.quality.1.1.jar 其中第三个数字代表版本号
     */
    @Override
    public int compare(Object o1, Object o2) {
        //首先检查引用是不是指向同一个对象，如果两个实同一个对象也就不存在版本的问题了
        if (o1 == o2) {
            return 0;
        }
        Path jarPath1 = (Path) o1;
        Path jarPath2 = (Path) o2;
        //jar文件的规范为data.quality.1.1.jar 规则由"."分割人为取第三个值就是版本号
        String[] nameParts1 = jarPath1.getName().split("\\.");
        String[] nameParts2 = jarPath2.getName().split("\\.");
        int version1 = Integer.parseInt(nameParts1[2]);
        int version2 = Integer.parseInt(nameParts2[2]);
        if (version1 == version2) {
            return 0;
        } else {
            return version1 > version2 ? 1 : -1;
        }
        //根据版本号比较大小,大于返回1如果小于，返回-1.
    }
}
