/*
 * Holds one shared EPassportTheme in a public static field that any code may set or read.
 */
package com.meituan.epassport.theme;

import com.meituan.robust.ChangeQuickRedirect;

public class BizThemeManager {

    public static EPassportTheme theme;
    public static ChangeQuickRedirect changeQuickRedirect;

}
