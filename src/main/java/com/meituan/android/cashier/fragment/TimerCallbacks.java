package com.meituan.android.cashier.fragment;

/** The cashier screen, told when the time to pay the order has run out. */
public interface TimerCallbacks {
    void onTimerFinish();
}
