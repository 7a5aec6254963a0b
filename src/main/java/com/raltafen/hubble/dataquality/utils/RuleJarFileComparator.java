/*
 * Orders jar Files by the integer in the third dot-separated part of the name, so an ascending
 * sort puts the lowest version first.
 */
package com.raltafen.hubble.dataquality.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Description: 比较jar文件版本的工具类
 */

public class RuleJarFileComparator implements Comparator {
    /**
     * 定义的jar文件的规范. data.quality.1.1.jar 其中第三个数字代表版本号
     */
    @Override
    public int compare(Object o1, Object o2) {
        //首先检查引用是不是指向同一个对象，如果两个实同一个对象也就不存在版本的问题了
        if (o1 == o2) {
            return 0;
        }
        File file1 = (File) o1;
        File file2 = (File) o2;
        //jar文件的规范为data.quality.1.1.jar 规则由"."分割人为取第三个值就是版本号
        String[] nameParts1 = file1.getName().split("\\.");
        String[] nameParts2 = file2.getName().split("\\.");
        // Numeric parsing ranks data.quality.12.0.jar above data.quality.3.0.jar. Names with fewer
        // than three parts or a non-numeric third part throw, and equal numbers tie whatever
        // follows them.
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
