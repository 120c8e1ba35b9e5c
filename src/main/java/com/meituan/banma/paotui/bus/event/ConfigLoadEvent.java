/*
 * Empty event class: its type alone carries the signal.
 */
package com.meituan.banma.paotui.bus.event;

import com.meituan.robust.ChangeQuickRedirect;

public class ConfigLoadEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
}
