/*
 * Holds shared settings and numeric codes as public static fields.
 */
package com.meituan.banma.paotui.utility;

public class Constants {
    /**
     * These fields are not final, so any class can reassign them at runtime.
     */
    public static String baseUrl = "http://api.service.example";
    public static int codeOneOhOne = 101;
    public static int thirteen = 13;
    /**
     * 120000 is two minutes if counted in milliseconds.
     */
    public static int timeoutMillis = 120000;
    public static int twelve = 12;
    public static int typeFour = 4;
    public static int typeOne = 1;
}
