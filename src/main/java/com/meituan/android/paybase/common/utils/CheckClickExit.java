package com.meituan.android.paybase.common.utils;

/** A page that decides whether a tap outside it leaves the screen. */
public interface CheckClickExit {
    boolean checkClickExit();
}
