package com.meituan.android.common.statistics.entity;

/**
 * The kind of an analytics event: page views and disappearances, module views, clicks and edits,
 * orders and payments, and the custom kinds (SC, MGE, MPT). The name is what an event carries as
 * its "nm".
 */
public enum EventName {
    PAGE_VIEW, PAGE_DISAPPEAR, MODEL_VIEW, CLICK, EDIT, ORDER, PAY, SC, MGE, MPT;

    public static EventName fromString(String name) {
        for (EventName value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
