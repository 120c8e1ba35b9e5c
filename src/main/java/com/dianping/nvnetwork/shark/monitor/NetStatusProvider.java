/*
 * Holds a process-wide network quality status, which starts as GOOD, and pushes each change to
 * registered listeners. getInstance lazily creates the shared instance with double-checked locking
 * on the volatile field. setStatus stamps lastChangeTime and notifies listeners synchronously on
 * the calling thread, even when the status is unchanged. The latency, error-rate and throughput
 * getters ignore the stored status: they read the current NetStatusData from TNNetMonitor through
 * the NVLinker context, and return 0 when the context or the data is missing.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.support.annotation.NonNull;

import dianping.com.nvlinker.NVLinker;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetStatusProvider {
    public volatile NetMonitorStatus status;
    public volatile long lastChangeTime;
    /**
     * A copy-on-write set, so listeners can be added or removed while setStatus is iterating, and
     * adding the same listener twice registers it only once.
     */
    public Set<OnNetStatusListener> listeners;
    public static volatile NetStatusProvider instance;

    public static NetStatusProvider getInstance() {
        if (instance == null) {
            synchronized (NetStatusProvider.class) {
                if (instance == null) {
                    instance = new NetStatusProvider();
                }
            }
        }
        return instance;
    }

    public NetStatusProvider() {
        listeners = new CopyOnWriteArraySet<>();
        status = NetMonitorStatus.GOOD;
    }

    public void setStatus(@NonNull NetMonitorStatus status) {
        this.status = status;
        // Taken before any listener runs, so listeners already see the new change time.
        lastChangeTime = System.currentTimeMillis();
        for (OnNetStatusListener listener : listeners) {
            if (listener != null) {
                listener.onNetStatusChanged(status);
            }
        }
    }

    public NetMonitorStatus getStatus() {
        return status;
    }

    public void addListener(@NonNull OnNetStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull OnNetStatusListener listener) {
        listeners.remove(listener);
    }

    public double getLatency() {
        if (NVLinker.getContext() != null) {
            NetStatusData data = TNNetMonitor.getInstance(NVLinker.getContext()).getNetStatusData();
            return (data != null) ? data.getLatency() : 0;
        }

        return 0;
    }

    public double getErrorRate() {
        if (NVLinker.getContext() != null) {
            NetStatusData data = TNNetMonitor.getInstance(NVLinker.getContext()).getNetStatusData();
            return (data != null) ? data.getErrorRate() : 0;
        }

        return 0d;
    }

    public double getThroughput() {
        if (NVLinker.getContext() != null) {
            NetStatusData data = TNNetMonitor.getInstance(NVLinker.getContext()).getNetStatusData();
            return (data != null) ? data.getThroughput() : 0d;
        }

        return 0d;
    }
}
