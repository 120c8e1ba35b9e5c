/*
 * Empty event type. The class alone is the message, with no fields.
 */
package com.meituan.banma.paotui.bus.event;

public class ClosePageEvent {
    public ClosePageEvent() {
    }
}
