/*
 * Holds SendVolume, a field-less event whose type alone is the signal.
 */
package com.meituan.banma.paotui.bus.event;

import com.meituan.robust.ChangeQuickRedirect;

public class MusicPlayEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class SendVolume {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
