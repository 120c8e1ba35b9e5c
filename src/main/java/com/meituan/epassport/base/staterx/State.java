package com.meituan.epassport.base.staterx;

/** Whether an input lets its form be submitted. */
public enum State {
    ENABLED,
    DISABLED
}
