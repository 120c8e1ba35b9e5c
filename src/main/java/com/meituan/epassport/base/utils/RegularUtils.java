package com.meituan.epassport.base.utils;

import java.util.regex.Pattern;

/** Format checks of what the account screens take in. */
public class RegularUtils {
    /** A phone number without its country code: 5 to 15 digits. */
    private static final Pattern PHONE = Pattern.compile("\\d{5,15}");
    /** A login name: 5 to 20 letters, digits or underscores. */
    private static final Pattern ACCOUNT = Pattern.compile("\\w{5,20}");
    /** A password: 8 to 20 visible characters with at least one letter and one digit. */
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,20}");

    public static boolean isValidPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isMobileNumber(String s) {
        return isValidPhone(s);
    }

    public static boolean isPhoneNumber(String s) {
        return isValidPhone(s);
    }

    public static boolean isValidAccount(String s) {
        return s != null && ACCOUNT.matcher(s).matches();
    }

    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }
}
