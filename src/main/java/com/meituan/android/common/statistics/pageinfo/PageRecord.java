/*
 * Holds one page's record: a cid and extra data, optionally filled from a cached JSON object, plus
 * state and count fields that both constructors start at 1 and 0.
 */
package com.meituan.android.common.statistics.pageinfo;

import com.meituan.android.common.statistics.InnerDataBuilder.JsonExtractor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class PageRecord {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String cid;
    public String extras;

    public int state;
    public int count;

    public PageRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1996853)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1996853);
            return;
        }
        state = 1;
        count = 0;
    }

    public PageRecord(JSONObject cache) {
        if (PatchProxy.isSupport(new Object[]{cache}, this, changeQuickRedirect, 494347)) {
            PatchProxy.accessDispatch(new Object[]{cache}, this, changeQuickRedirect, 494347);
        } else {
            state = 1;
            count = 0;
            if (null != cache) {
                // optString gives an empty string when val_cid is absent, while a null cache skips
                // this block and leaves cid and extras null.
                this.cid = cache.optString("val_cid");
                this.extras = JsonExtractor.extract(cache);
            }
        }
    }

}
