/*
 * Reads width and height strings for a primary image and a thumbnail out of an extension JSON
 * object, and keeps that object. toJsonString reserializes the kept object, so any extra keys in
 * it survive.
 */
package com.sankuai.xm.integration.emotion.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.MLog;

import org.json.JSONObject;

public class EmotionExtInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String primaryW;
    public String primaryH;
    public String thumbW;
    public String thumbH;
    public JSONObject json;

    public void parse(JSONObject ext) {
        Object[] objArr = {ext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10645325)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10645325);
            return;
        }
        // On null input the method only logs, so any values from an earlier parse stay in place.
        if (ext == null) {
            MLog.logError(EmotionExtInfo.class, "parse:: json is null");
            return;
        }
        json = ext;
        // optString yields an empty string for a missing key, so absent sizes become "" rather
        // than null.
        primaryW = ext.optString("primaryW");
        primaryH = ext.optString("primaryH");
        thumbW = ext.optString("thumbW");
        thumbH = ext.optString("thumbH");
    }

    public String toJsonString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 249189)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 249189);
        }
        // This stays null until parse has been called with a non-null object.
        return json == null ? null : json.toString();
    }
}
