/*
 * Field-less marker event; its type is all it carries.
 */
package com.meituan.banma.paotui.bus.event;

import com.meituan.robust.ChangeQuickRedirect;

public class WebViewFinishEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
}
