// Stand-in for PictureSelector's (com.luck.picture.lib) PictureFileUtils: readable file sizes.
package com.luck.picture.lib.utils;

import java.text.DecimalFormat;

public final class PictureFileUtils {
    public static String formatAccurateUnitFileSize(long size) {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(value) + units[unit];
    }
}
