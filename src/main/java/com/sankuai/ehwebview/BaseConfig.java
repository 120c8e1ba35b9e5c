/*
 * Holds static, mutable settings: enabled parses to true, and userAgent joins version and a suffix
 * with a space, giving "EH/0.1.4 EHTE/0.1.0".
 */
package com.sankuai.ehwebview;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean enabled=Boolean.parseBoolean("true");
    public static String version="EH/0.1.4";
    public static String userAgent=version+" EHTE/0.1.0";
}
