package com.meituan.banma.errand.common.bus.event;

/**
 * Asks the open start and downgrade screens to close, once the main screen is up.
 */
public class ClosePageEvent {
}
