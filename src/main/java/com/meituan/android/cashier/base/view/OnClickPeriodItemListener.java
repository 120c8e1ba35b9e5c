/*
 * Callback for a click on a period item; it passes no arguments.
 */
package com.meituan.android.cashier.base.view;

public interface OnClickPeriodItemListener {
    void onPeriodItemClick();
}
