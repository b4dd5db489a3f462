package com.quanoto.cloud.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting. Times are epoch milliseconds in the default time zone.
 */
public class TimeUtils {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Formats a time with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String timeFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeSecondFormat(long time) {
        return timeFormat(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String dataFormat(long time) {
        return timeFormat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Chat-style stamp: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year,
     * otherwise "yyyy-MM-dd HH:mm".
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (sameDay(now, then)) {
            return timeFormat(date.getTime(), "HH:mm");
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + timeFormat(date.getTime(), "HH:mm");
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return timeFormat(date.getTime(), "MM-dd HH:mm");
        }
        return timeFormat(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A duration under an hour as "mm:ss", e.g. 65000 gives "01:05".
     */
    public static String timeSecond(long millis) {
        long seconds = millis / SECOND;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A duration as "HH:mm:ss", e.g. 3725000 gives "01:02:05".
     */
    public static String hourTimeSecond(long millis) {
        long seconds = millis / SECOND;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" (the time picker's format) or plain "yyyy-MM-dd" to epoch
     * milliseconds. Unparseable text gives 0.
     */
    public static long getTimeInMillis(String time) {
        if (time == null) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /**
     * Remaining time in whole units, rounded up: hours when under one day, days otherwise. For
     * example 3 hours gives 3 and 36 hours gives 2. The caller picks the unit label by the same
     * one-day threshold. Zero or less gives 0.
     */
    public static int getDay(long millis) {
        if (millis <= 0) {
            return 0;
        }
        long unit = millis < DAY ? HOUR : DAY;
        return (int) ((millis + unit - 1) / unit);
    }
}
