package com.meituan.epassport.base;

/** The host of a flow of steps (fragments shown one after another). */
public interface OnStepCallBack {
    /** The current step is done: show the next one. */
    void nextStep();

    /** The last step is done: close the flow. */
    void finishFlow();
}
