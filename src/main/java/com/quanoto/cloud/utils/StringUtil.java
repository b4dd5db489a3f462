package com.quanoto.cloud.utils;

import java.util.Locale;

/**
 * String checks and number formatting.
 */
public class StringUtil {

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The opposite of {@link #isNullOrEmpty(String)}.
     */
    public static boolean isNotNull(String s) {
        return !isNullOrEmpty(s);
    }

    /**
     * Two decimals with a dot separator whatever the locale, e.g. 1.005 gives "1.01" and 3 gives
     * "3.00", so the result can be fed back to Double.parseDouble.
     */
    public static String getDoubleTwo(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
