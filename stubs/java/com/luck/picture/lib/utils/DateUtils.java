// Stand-in for PictureSelector's (com.luck.picture.lib) DateUtils: durations, dates and time-stamped file names.
package com.luck.picture.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /** 毫秒 -> mm:ss（满一小时 h:mm:ss） */
    public static String formatDurationTime(long duration) {
        long s = duration / 1000;
        return s >= 3600 ? String.format(Locale.getDefault(), "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    /** 秒或毫秒时间戳 -> yyyy-MM-dd HH:mm */
    public static String getYearDataFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time < 100000000000L ? time * 1000 : time));
    }

    public static String getCreateFileName(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }
}
