/*
 * Estimates downstream bandwidth in Kbps by tracking in-flight requests by key and, once enough of
 * them are tracked at once, measuring how many bytes the app receives over time. trackRequest adds
 * keys and opens a measurement window, recording the start time and received bytes, when the
 * tracked count reaches the concurrency threshold. refreshRequest renews a key's timestamp.
 * finishRequest turns the window into Kbps, reports it to NetDataProcess and restarts the window.
 * Entries idle over 3 seconds are evicted, and an eviction, an overflow or a drop below the
 * threshold closes the window, with all of this state held in public mutable fields shared across
 * calls.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.net.TrafficStats;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;
import com.dianping.nvnetwork.shark.monitor.util.SocketTrafficStatistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 吞吐量计算：跟踪进行中的request，当并发数达到阈值时，<br>
 * 根据时间间隔和接收到的字节数估算下行带宽（Kbps）<br>
 */
public final class ThroughputCalculate {

    /**
     * When the list grows past this cap, trimRequests clears the whole list rather than dropping
     * the oldest entries.
     */
    private static final int REQUESTS_LIMIT = 128;

    public List<InternalRequest> requests;
    /**
     * Throttles the full eviction scan in evictExpired to at most once per 1500 time units.
     */
    public long lastEvictTime;

    /**
     * Zero means no measurement window is open; a positive value is the time the window opened.
     */
    public long startTime;

    public long startBytes;

    /**
     * A trackRequest whose now is earlier than this only closes the window and tracks nothing.
     */
    public long lastResetTime;

    /**
     * Stays between the configured minimum (clamped to 1..5) and 5; a finish only yields a rate
     * while at least this many requests are tracked.
     */
    public int concurrencyThreshold;


    public static long getNow() {
        return NetMonitorUtil.getCurrentTime();
    }



    /**
     * Equality and hashing use only the key, so contains, indexOf and remove match an entry with
     * the same key whatever its lastSeen.
     */
    static class InternalRequest {

        public String key;

        public long lastSeen;

        public InternalRequest(@NonNull String key) {
            this.key = key;
            this.lastSeen = ThroughputCalculate.getNow();
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == ThroughputCalculate.InternalRequest.this) {
                return true;
            } else if (obj instanceof ThroughputCalculate.InternalRequest) {
                return key.equals(((InternalRequest) obj).key);
            } else {
                return false;
            }

        }
    }

    public ThroughputCalculate() {
        requests = new LinkedList<InternalRequest>();
        concurrencyThreshold = getMinConcurrency();
    }


    private static long readNow(){
        return NetMonitorUtil.getCurrentTime();
    }

    /**
     * 跟踪request
     */
    public void trackRequest(@NonNull String key, long now) {
        if (now < lastResetTime) {
            resetMeasurement();
            return;
        }
        InternalRequest internalRequest = new InternalRequest(key);
        evictExpired(internalRequest);
        // A duplicate key is neither added again nor given a new lastSeen.
        if (!requests.contains(internalRequest)) {
            requests.add(internalRequest);
            internalRequest.lastSeen = readNow();
            trimRequests();
        }
        updateMeasurement();
    }

    /**
     * 刷新已跟踪request的时间
     */
    public void refreshRequest(@NonNull String key) {
        InternalRequest internalRequest = new InternalRequest(key);
        evictExpired(internalRequest);
        // Removing and re-adding swaps in a fresh object stamped with the current time and moves
        // the entry to the end of the list.
        if (requests.remove(internalRequest)) {
            requests.add(internalRequest);
            internalRequest.lastSeen = readNow();
        }
    }

    public void finishRequest(@NonNull String key) {
        InternalRequest internalRequest = new InternalRequest(key);
        evictExpired(internalRequest);
        // The rate is computed before this key is removed, so the finishing request still counts
        // toward the concurrency check.
        double downstreamKbps = calculateDownstreamKbps();
        if (downstreamKbps > 0) {
            NetDataProcess.getInstance().updateDownstreamKbps(downstreamKbps);
            Log.d("ThroughputCalculate", "downstreamKbps = " + downstreamKbps + " Kbps");
            // Reset followed by update reopens a window at once if the tracked count still meets
            // the threshold.
            resetMeasurement();
            updateMeasurement();
        }
        if (requests.remove(internalRequest)) {  //有变化
            if (requests.size() < concurrencyThreshold) {
                resetMeasurement();
            }
        } else {  //没变化
            updateMeasurement();
        }
    }

    public void reset() {
        requests.clear();
        resetMeasurement();
        lastResetTime = readNow();
    }

    private void evictExpired(@NonNull InternalRequest internalRequest) {
        int itemChange = 0;
        long now = readNow();
        int trackedIndex = requests.indexOf(internalRequest);
        // Expiry of the caller's own key is checked on every call, but other keys are only scanned
        // when the throttle below allows it.
        if (trackedIndex >= 0 && now - requests.get(trackedIndex).lastSeen > 3 * 1000) {
            requests.remove(internalRequest);
            itemChange = 1;
        }
        if (now - lastEvictTime > 1500 && !requests.isEmpty()) {
            lastEvictTime = readNow();
            List<ThroughputCalculate.InternalRequest> deleteReqs = new ArrayList<ThroughputCalculate.InternalRequest>(2);
            InternalRequest req;
            for (Iterator<InternalRequest> it = requests.iterator(); it.hasNext(); ) {
                req = it.next();
                if (req != null && now - req.lastSeen > 3 * 1000) {
                    deleteReqs.add(req);
                    itemChange++;
                }
            }
            requests.removeAll(deleteReqs);
        }
        // Any eviction makes the byte count since startTime unreliable, so the window is closed.
        if (itemChange > 0) {
            resetMeasurement();
        }
    }

    private double calculateDownstreamKbps() {
        if (startTime <= 0) {
            return 0;
        }
        if (requests.size() < concurrencyThreshold) {
            return 0;
        }
        long elapsed = readNow() - startTime;
        if (elapsed <= 0) {
            return 0;
        }
        long bytesReceived = getRxBytes() - startBytes;
        Log.d("ThroughputCalculate", "bytesReceived = " + bytesReceived);


        if (bytesReceived < getMinBytes()) {
            return 0;
        }
        // Bits per time unit of getNow; for 200000 bytes over 800 units this is 8 × 200000 / 800 =
        // 2000, which is Kbps when the unit is milliseconds.
        double kbps = 8L * bytesReceived * 1.0 / elapsed;
        // A rate under 1.5 drops every tracked request as well as the window.
        if (kbps < 1.5) {
            requests.clear();
            resetMeasurement();
            return 0;
        }
        // Rounds up, so 2000.4 is reported as 2001.
        return Math.ceil(kbps);
    }

    /**
     * 防止数据无限增长占用内存。
     */
    private void trimRequests() {
        if (requests.size() > ThroughputCalculate.REQUESTS_LIMIT) {
            requests.clear();
            resetMeasurement();
        }
    }

    /**
     * 重置统计状态
     */
    private void resetMeasurement() {
        startTime = 0;
        startBytes = 0;
        // The threshold only falls back when fewer requests than the configured minimum remain.
        resetConcurrencyThreshold();

    }

    private void updateMeasurement() {
        // While a window is open, the threshold rises to the tracked count, capped at 5; for
        // example threshold 2 with 4 tracked becomes 4, and with 7 tracked becomes 5.
        if (startTime > 0) {
            raiseConcurrencyThreshold();
            return;
        }
        if (requests.size() < concurrencyThreshold) {
            return;
        }
        startTime = readNow();
        startBytes = getRxBytes();

    }

    private void raiseConcurrencyThreshold() {
        concurrencyThreshold = Math.max(concurrencyThreshold, requests.size());
        concurrencyThreshold = Math.min(concurrencyThreshold, 5);
    }

    private void resetConcurrencyThreshold() {
        int threshold = getMinConcurrency();
        if (requests.size() < threshold) {
            concurrencyThreshold = threshold;
        }
    }

    private int getMinConcurrency() {
        // Clamps the configured value into 1..5, so 0 becomes 1 and 8 becomes 5.
        return Math.min(Math.max(NetMonitorConfig.getInstance().getThroughputMinConcurrency(), 1), 5);
    }

    private int getMinBytes() {
        int i = NetMonitorConfig.getInstance().getThroughputMinBytes();
        return i;
    }

    private long getRxBytes() {
        try {
            // Per-UID counters report a non-positive value where unsupported, so the socket-level
            // count is used then and on any thrown error.
            long uidRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
            if (uidRxBytes > 0) {
                return uidRxBytes;
            } else {
                return SocketTrafficStatistics.getReceivedBytes();
            }
        } catch (Throwable e) {
            return SocketTrafficStatistics.getReceivedBytes();
        }
    }

}
