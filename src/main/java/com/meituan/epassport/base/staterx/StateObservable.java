/*
 * Entry point that returns a new, empty combiner with default capacity.
 */
package com.meituan.epassport.base.staterx;

public class StateObservable {
    public static AssembleStateObservable create() {
        return new AssembleStateObservable();
    }
}
