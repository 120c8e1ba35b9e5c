package com.meituan.epassport.base.staterx;

/** Told the state of an observable when it registers and whenever it changes. */
public interface IStateObserver {
    void onStateInit(State currentState);

    void onStateChanged(State currentState);
}
