/*
 * Runnable that defers UUID initialization. It captures the initializer, context and cold-start
 * flag, then runs the private initUuid through the static callInitUuid bridge on whatever thread
 * executes it.
 */
package com.meituan.banma.base.common.uuid;

import android.content.Context;

public class UUIDInitializer$1 implements Runnable {
    public UUIDInitializer initializer;
    public Context context;
    public boolean isColdStartInit;

    UUIDInitializer$1(UUIDInitializer initializer, Context context, boolean isColdStartInit) {
        this.initializer = initializer;
        this.context = context;
        this.isColdStartInit = isColdStartInit;
    }

    @Override
    public void run() {
        UUIDInitializer.callInitUuid(initializer, context, isColdStartInit);
    }
}
