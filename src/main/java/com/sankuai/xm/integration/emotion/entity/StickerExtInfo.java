/*
 * Pulls the "params" string out of an extension JSON object into a public field.
 */
package com.sankuai.xm.integration.emotion.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.MLog;

import org.json.JSONObject;

public class StickerExtInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String params;

    public void parse(JSONObject ext) {
        Object[] objArr = {ext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2954154)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2954154);
            return;
        }
        // A null object is logged and leaves params unchanged, which is null if no earlier parse
        // succeeded.
        if (ext == null) {
            MLog.logError(StickerExtInfo.class, "parse:: json is null");
            return;
        }
        // A missing key gives an empty string, not null.
        params = ext.optString("params");
    }
}
