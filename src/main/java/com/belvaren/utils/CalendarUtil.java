/*
 * Turns a timestamp or date string into a short relative label. toDate accepts digit strings as
 * seconds or milliseconds, or tries three date patterns strictly and returns null when none fits.
 * friendlyTime compares the parsed time with now. It uses elapsed time under an hour and calendar
 * days after that, measured from local midnight today.
 */
package com.belvaren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class CalendarUtil {

    /**
     * Durations in milliseconds, matching Date.getTime() and currentTimeMillis().
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 以友好的方式显示时间
     * Takes Unix seconds, milliseconds, or "yyyy-MM-dd HH:mm[:ss]" / "yyyy-MM-dd". Gives 刚刚,
     * N分钟前, N小时前, 昨天, N天前 (up to a week), then the date "yyyy-MM-dd". A time that cannot be
     * read is returned unchanged ("" for null).
     */
    public static String friendlyTime(String time) {
        if (time == null) {
            return "";
        }
        Date date = toDate(time.trim());
        if (date == null) {
            return time;
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        // A time in the future gets the plain date rather than a relative label.
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division rounds down; for example, 150 000 ms gives 2分钟前.
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // Anything since local midnight but at least an hour old counts in whole hours; for
        // example, 3.5 hours gives 3小时前.
        if (date.getTime() >= startOfToday) {
            return diff / HOUR + "小时前";
        }
        // Counts days back from midnight. For example, 23:00 yesterday is 1 hour before midnight,
        // so 0 + 1 = 1 gives 昨天, and noon three days back is 2.5 days before midnight, so 2 + 1 =
        // 3 gives 3天前.
        long days = (startOfToday - date.getTime()) / DAY + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days <= 7) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date toDate(String time) {
        if (time.length() == 0) {
            return null;
        }
        // Only plain digits are read as a number. A string too long for a long throws
        // NumberFormatException and yields null.
        if (time.matches("\\d+")) {
            try {
                long value = Long.parseLong(time);
                // Ten digits or fewer are seconds, more are milliseconds.
                return new Date(time.length() <= 10 ? value * 1000 : value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // The longest pattern comes first because parse stops once the pattern is satisfied, so
        // "yyyy-MM-dd" would also accept a string with a time and drop that time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                format.setLenient(false);
                return format.parse(time);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
