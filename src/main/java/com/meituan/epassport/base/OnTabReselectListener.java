package com.meituan.epassport.base;

/**
 * Indicate tab has been re-selected
 */

public interface OnTabReselectListener {
    /**
     * call when current tab was re-selected
     */
    void onTabReselect();
}
