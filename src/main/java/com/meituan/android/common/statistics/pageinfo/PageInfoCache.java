/*
 * Keeps per-page statistics data (name, referrer and extra params) in a concurrent map keyed by
 * page key, creating each PageInfo the first time a setter writes to that key. The setters reject
 * empty keys and go through getOrCreatePage, so concurrent writers to one key share a single
 * PageInfo. getPageName only reads and never creates an entry. Each method first asks PatchProxy
 * whether to dispatch elsewhere, and if so returns that result without running its own body.
 */
package com.meituan.android.common.statistics.pageinfo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统计页面信息的数据类
 */
public final class PageInfoCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConcurrentHashMap<String, PageInfo> pages;

    /**
     * Only delegates to the no-arg constructor; SingletonHolder uses this form to build the shared
     * instance.
     */
    public PageInfoCache(byte marker) {
        this();
    }

    public PageInfoCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13716267)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13716267);
            return;
        }
        // Only put is overridden, so putIfAbsent and other inherited writes skip this filter, and
        // callers must check keys themselves.
        pages = new ConcurrentHashMap<String, PageInfo>() {

            // Ignores empty keys and null values instead of storing them
            @Override
            public final PageInfo put(@NonNull String key, @NonNull PageInfo value) {
                if (TextUtils.isEmpty(key) || value == null)
                    return null;
                return super.put(key, value);
            }
        };
    }

    static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when SingletonHolder is first initialized, which the JVM runs once even under
         * concurrent access.
         */
        public static PageInfoCache instance = new PageInfoCache((byte) 0);
    }

    /**
     * 设置页面可能存在的参数
     */
    public final void putPageParams(@NonNull String pageKey, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{pageKey, params}, this, changeQuickRedirect, 3135773)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, params}, this, changeQuickRedirect, 3135773);
            return;
        }
        if (TextUtils.isEmpty(pageKey))
            return;
        // An unseen key gets a new PageInfo here, so setting params alone is enough to register a
        // page.
        getOrCreatePage(pageKey).putParams(params);
    }

    @NonNull
    private PageInfo getOrCreatePage(@NonNull String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, this, changeQuickRedirect, 3913706)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{pageKey}, this, changeQuickRedirect, 3913706);
        }
        // A plain get comes first so the common hit path allocates nothing.
        PageInfo page = pages.get(pageKey);
        if (page == null) {
            PageInfo created = new PageInfo();
            // putIfAbsent returns the entry another thread stored first, or null if ours went in.
            // For example, two threads writing "home" both miss, but only one PageInfo is kept and
            // the other thread's copy is dropped. An empty key gives back an unstored PageInfo.
            page = TextUtils.isEmpty(pageKey) ? null : pages.putIfAbsent(pageKey, created);
            if (page == null)
                page = created;
        }
        return page;
    }

    /**
     * 设置页面名称
     */
    public final void putPageName(String pageKey, String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageKey, pageName}, this, changeQuickRedirect, 1408807)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, pageName}, this, changeQuickRedirect, 1408807);
            return;
        }
        if (TextUtils.isEmpty(pageKey))
            return;
        getOrCreatePage(pageKey).setPageName(pageName);
    }

    /**
     * 获得页面名称
     */
    public final String getPageName(String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, this, changeQuickRedirect, 14008317)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pageKey}, this, changeQuickRedirect, 14008317);
        }
        if (TextUtils.isEmpty(pageKey))
            return null;
        // A key with no entry returns null and adds nothing to the map.
        PageInfo page = pages.get(pageKey);
        if (page != null)
            return page.getPageName();
        return null;
    }

    /**
     * 设置页面的来源
     */
    public final void putPageRefer(String pageKey, String pageReferKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey, pageReferKey}, this, changeQuickRedirect, 16082824)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, pageReferKey}, this, changeQuickRedirect, 16082824);
            return;
        }
        if (TextUtils.isEmpty(pageKey))
            return;
        getOrCreatePage(pageKey).setPageRefer(pageReferKey);
    }

    /**
     * 移除pageKey对应的page
     */
    public final PageInfo removePage(String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, this, changeQuickRedirect, 2908493)) {
            return (PageInfo) PatchProxy.accessDispatch(new Object[]{pageKey}, this, changeQuickRedirect, 2908493);
        }
        // ConcurrentHashMap rejects null keys with NullPointerException, so null is screened out
        // here, while an absent key simply yields null.
        if (pageKey != null)
            return pages.remove(pageKey);
        return null;
    }

}
