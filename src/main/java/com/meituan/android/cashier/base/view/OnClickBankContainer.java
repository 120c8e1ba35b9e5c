/*
 * Callback for a click on a bank container; it passes no arguments.
 */
package com.meituan.android.cashier.base.view;

public interface OnClickBankContainer {
    void onBankContainerClick();
}
