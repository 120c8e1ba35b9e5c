/*
 * Wraps the single integer payload returned by the reset and modify endpoints.
 */
package com.meituan.epassport.network.model;

import com.meituan.robust.ChangeQuickRedirect;

public class IntResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int value;

    public int getValue() {
        return this.value;
    }
}
