/*
 * Holds one cached event: its JSON object plus the cid string taken from it, which EventCache
 * fills in before storing the entry.
 */
package com.meituan.android.common.statistics.cache2;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public final class CacheEntry {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String cid;
    public JSONObject data;

    public final void setCid(String cid) {
        this.cid = cid;
    }

    public final JSONObject getData() {
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }
}
