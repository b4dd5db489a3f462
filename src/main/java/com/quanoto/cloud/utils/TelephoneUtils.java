package com.quanoto.cloud.utils;

import java.util.regex.Pattern;

/**
 * Format checks for phone numbers and passwords.
 */
public class TelephoneUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** 6 to 20 characters with no whitespace. */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * 6 to 20 characters, no spaces. Login already asks for at least 6; the upper bound of 20 is
     * an assumption (nothing in the app fixes it).
     */
    public static boolean checkPasswordRule(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
