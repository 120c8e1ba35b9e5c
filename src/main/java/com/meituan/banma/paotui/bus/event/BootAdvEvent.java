/*
 * Field-less marker event; its type alone is the signal.
 */
package com.meituan.banma.paotui.bus.event;

import com.meituan.robust.ChangeQuickRedirect;

public class BootAdvEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
}
