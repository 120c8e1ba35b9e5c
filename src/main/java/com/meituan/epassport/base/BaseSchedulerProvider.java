/*
 * Supplies the RxJava schedulers for background work and main-thread delivery.
 */
package com.meituan.epassport.base;

import android.support.annotation.NonNull;

import rx.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull
    Scheduler getIoScheduler();

    @NonNull
    Scheduler getMainScheduler();

}
