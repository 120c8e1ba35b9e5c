/*
 * Holds one process-wide instance, created lazily under double-checked locking, whose b() hands
 * out a DefaultLogger that is made on the first request and reused afterwards.
 */
package com.facebook.react.log;

public final class ReactLoggerCenter {
    /**
     * volatile lets a thread doing the unlocked first check see the instance written inside the
     * lock.
     */
    private static volatile ReactLoggerCenter a = null;
    private ILogger b = null;

    public static final ReactLoggerCenter a() {
        if (a == null) {
            synchronized (ReactLoggerCenter.class) {
                if (a == null) {
                    a = new ReactLoggerCenter();
                }
            }
        }
        return a;
    }

    private ReactLoggerCenter() {
    }

    public ILogger b() {
        if (this.b == null) {
            this.b = new DefaultLogger();
        }
        return this.b;
    }
}
