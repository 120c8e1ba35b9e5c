/*
 * Defines five ordered event priority levels, from IMMEDIATE at 0 to ALL at 4, each carrying its
 * int value.
 */
package com.meituan.android.common.statistics.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public enum EventLevel {

    IMMEDIATE(0), URGENT(1), HIGH(2), NORMAL(3), ALL(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    private int level;

    EventLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2372)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2372);
        }
        // Prints the number rather than the constant name, e.g. URGENT gives "1".
        return String.valueOf(level);
    }

    /**
     * An overload taking an int, not an override of Object.equals; it compares only the level, so
     * HIGH.equals(2) is true.
     */
    public boolean equals(int other) {
        return other == this.level;
    }

    public int getValue() {
        return this.level;
    }
}
