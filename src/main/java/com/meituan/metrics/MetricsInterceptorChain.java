/*
 * Fans each metrics event out to a list of MetricsInterceptor instances, and is itself an
 * interceptor, so it can be registered wherever a single one is expected. onNewEvent and
 * onReportEvent both walk the shared list in insertion order and forward the same event to each
 * non-null entry.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsInterceptorChain implements MetricsInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created as a CopyOnWriteArrayList, so each dispatch iterates a snapshot and interceptors
     * added from another thread during a dispatch cannot break the loop; the field is public, and
     * the callbacks tolerate it being null.
     */
    public List<MetricsInterceptor> interceptors;

    public MetricsInterceptorChain() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6000883)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6000883);
            return;
        }

        this.interceptors = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onNewEvent(AbstractEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2487061)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2487061);
            return;
        }

        // Read once into a local so the loop uses one list even if the field is reassigned
        // meanwhile; a null list or null event makes the call do nothing.
        List<MetricsInterceptor> list = this.interceptors;
        if (list != null && event != null) {
            for (MetricsInterceptor interceptor : list) {
                if (interceptor == null) continue;
                interceptor.onNewEvent(event);
            }
        }
    }

    @Override
    public void onReportEvent(AbstractEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14126778)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14126778);
            return;
        }

        List<MetricsInterceptor> list = this.interceptors;
        if (list != null && event != null) {
            for (MetricsInterceptor interceptor : list) {
                if (interceptor == null) continue;
                interceptor.onReportEvent(event);
            }
        }
    }
}
