/* Stand-in for the metrics SDK's sampled thread stack (not served): when it was taken (a) and the
   stack (b). */
package com.meituan.metrics.laggy;

public class ThreadStackEntity {
    public final long a;
    public final StackTraceElement[] b;

    public ThreadStackEntity(long time, StackTraceElement[] stack) {
        this.a = time;
        this.b = stack;
    }
}
