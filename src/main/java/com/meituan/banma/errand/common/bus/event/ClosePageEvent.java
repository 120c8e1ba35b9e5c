package com.meituan.banma.errand.common.bus.event;

/** Asks the open start screens (splash, guide) to close; posted by the downgrade and main MRN screens. */
public class ClosePageEvent extends com.meituan.banma.paotui.bus.event.ClosePageEvent {
}
