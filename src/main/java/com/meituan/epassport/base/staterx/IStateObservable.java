package com.meituan.epassport.base.staterx;

/** An input whose state observers follow. */
public interface IStateObservable {
    State getState();

    void addObserver(IStateObserver observer);
}
