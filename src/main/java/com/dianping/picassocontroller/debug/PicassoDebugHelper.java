/*
 * Holds static, process-wide debug state: an on/off flag, a layout name and a patch hook.
 */
package com.dianping.picassocontroller.debug;

import com.meituan.robust.ChangeQuickRedirect;

public class PicassoDebugHelper {

    public static boolean debugEnabled;
    public static String debugLayoutName;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoDebugHelper() {
    }
}
