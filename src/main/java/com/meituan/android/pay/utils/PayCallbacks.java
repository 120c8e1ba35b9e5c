package com.meituan.android.pay.utils;

import com.meituan.android.pay.model.bean.BankInfo;

import java.util.HashMap;

/**
 * The pay screen as its steps see it: a step hands on the pay server's answer, and the SMS timer
 * ticks.
 */
public interface PayCallbacks {
    void onDataLoaded(BankInfo bankInfo, HashMap<String, String> extraData);

    void onTimerTick(long millisUntilFinished);
}
