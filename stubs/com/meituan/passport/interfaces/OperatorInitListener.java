/*
 * Stand-in for the passport SDK's module interface (its package is not in the sources): told
 * whether the carrier one-key login client could be set up.
 */
package com.meituan.passport.interfaces;

public interface OperatorInitListener {
    void onInitSuccess();

    void onInitFail();
}
