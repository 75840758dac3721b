/*
 * Formats a past timestamp as a short relative time, falling back to a date.
 */
package com.tx.gt.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示
 */
public class TimeUtils {

    /** 距现在的时间：刚刚、n分钟前、n小时前、昨天 HH:mm，更早显示日期 */
    public static String getRecentTimeSpanByNow(long millis) {
        // A future time gives a negative span, so it shows as the just-now text.
        long span = System.currentTimeMillis() - millis;
        if (span < 60 * 1000L) {
            return "刚刚";
        } else if (span < 60 * 60 * 1000L) {
            return span / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        // Times older than an hour but still today show whole hours, so 90 minutes ago gives 1.
        // Once midnight has passed, the text switches to yesterday's clock time, even if only two
        // hours have gone by.
        if (millis >= dayStart) {
            return span / (60 * 60 * 1000L) + "小时前";
        } else if (millis >= dayStart - 24 * 60 * 60 * 1000L) {
            // The Chinese prefix contains no A–Z letters, so SimpleDateFormat copies it literally.
            // The default locale and time zone apply.
            return new SimpleDateFormat("昨天 HH:mm").format(new Date(millis));
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The year is shown only for times outside the current year.
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
