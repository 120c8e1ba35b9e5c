package com.meituan.banma.errand.common.bus.event;

/** Posted when the MRN downgrade settings have been loaded, so the splash screen can go on. */
public class MrnDowngradeHornLoadedEvent {
}
