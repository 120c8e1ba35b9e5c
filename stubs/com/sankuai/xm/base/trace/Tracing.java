// Stand-in for the IM SDK's tracing (an IM provider's SDK that no registry serves): a wrapped task runs under the trace of the thread that wrapped it.
package com.sankuai.xm.base.trace;

public final class Tracing {
    private static final ThreadLocal<TraceInfo> CURRENT = new ThreadLocal<>();

    private Tracing() {
    }

    public static TraceInfo getTraceInfo() {
        return CURRENT.get();
    }

    public static Runnable wrap(final Runnable task) {
        final TraceInfo info = CURRENT.get();
        return new Runnable() {
            @Override
            public void run() {
                TraceInfo previous = CURRENT.get();
                CURRENT.set(info);
                try {
                    task.run();
                } finally {
                    CURRENT.set(previous);
                }
            }
        };
    }
}
