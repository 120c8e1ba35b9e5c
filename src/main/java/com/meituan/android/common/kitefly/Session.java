/*
 * Keeps one per-process session id from KiteFly.newSessionId together with per-tag counters.
 * increment returns each tag's count after the increase, so the first call for a tag gives 1 and
 * the next gives 2. The ConcurrentHashMap holds every counter. The LruCache only speeds up lookups
 * for the 10 most recently used tags, so a tag evicted from it keeps its count.
 */
package com.meituan.android.common.kitefly;

import android.support.annotation.NonNull;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Session {
    // 热修复分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public String sessionId;

    public ConcurrentHashMap<String, AtomicInteger> counters;
    public LruCache<String, AtomicInteger> recentCounters;


    public static Session getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = Session.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7283506)) {
            return (Session) PatchProxy.accessDispatch(args, null, redirect, 7283506);
        }
        // The instance is built when Inner is first initialized, which happens on the first call
        // here.
        return Inner.getInstance();
    }

    private Session() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = Session.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5128490)) {
            PatchProxy.accessDispatch(args, this, redirect, 5128490);
            return;
        }
        counters = new ConcurrentHashMap<>();
        // With the default entry size of 1, the cache holds 10 tags.
        recentCounters = new LruCache<>(10);
        sessionId = KiteFly.newSessionId();
    }

    public String getSessionId() {
        return sessionId;
    }

    public int increment(@NonNull String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = Session.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6061859)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 6061859);
        }
        // On the fast path a cached tag is increased without touching the map.
        AtomicInteger i = recentCounters.get(tag);
        if (i != null) {
            // 如果最近访问队列内存在，直接返回自增结果
            return i.addAndGet(1);
        }
        // 如果最近访问队列内部不存在，查询 counters
        i = counters.get(tag);
        if (i == null) {
            // 如果不存在，添加到 counters
            synchronized (this) {
                // The second lookup under the lock makes racing first calls for one tag share a
                // single AtomicInteger, so no increments are lost on a discarded counter.
                i = counters.get(tag);
                if (i == null) {
                    i = new AtomicInteger(0);
                    counters.put(tag, i);
                }
            }
        }
        // 将结果添加到最近访问队列
        recentCounters.put(tag, i);
        // 返回递增结果
        return i.addAndGet(1);
    }

    private static class Inner {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Class initialization by the JVM creates this instance once, even with concurrent
         * callers.
         */
        public static final Session instance = new Session();

        public static Session getInstance() {
            return instance;
        }
    }

}
