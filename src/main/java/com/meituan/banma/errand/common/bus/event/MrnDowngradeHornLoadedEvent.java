package com.meituan.banma.errand.common.bus.event;

/**
 * Posted when the React Native downgrade switch has been loaded, so the splash can go on.
 */
public class MrnDowngradeHornLoadedEvent {
}
