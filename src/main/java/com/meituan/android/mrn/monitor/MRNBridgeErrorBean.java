/*
 * Holds one bridge error report. The constructor stores the message and page parameter and builds
 * a dotted subTag that starts with the KNB or base error name and the current bundle name.
 * getErrorLog serializes these values, plus bundle details read at that moment, into a JSON
 * string.
 */
package com.meituan.android.mrn.monitor;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.utils.BridgeErrorReportUtil;

@Keep
public class MRNBridgeErrorBean {
    public String subTag;
    public String errorMsg;
    public String pageParam;
    public boolean isKnb;

    public MRNBridgeErrorBean(String msg, String subTag, boolean isKnb, String pageParam) {
        this.errorMsg = msg;
        // isKnb must be set before formatSubTag reads it
        this.isKnb = isKnb;
        this.subTag = formatSubTag(subTag);
        this.pageParam = pageParam;
    }

    private String formatSubTag(String subTag) {
        if (TextUtils.isEmpty(subTag)) {
            subTag = "";
        }

        // Example: isKnb true, bundle "foo", and a null subTag give "MrnKnbBridgeError.foo." with
        // an empty last segment.
        return String.format("%s.%s.%s",
                this.isKnb ? "MrnKnbBridgeError" : "MrnBridgeError",
                BridgeErrorReportUtil.getBundleName(),
                subTag);
    }

    /**
     * The bundle name, component and version are read again on each call, so they can differ from
     * the bundle name captured in subTag at construction.
     */
    public String getErrorLog() {
        JsonObject obj = new JsonObject();
        obj.addProperty("errorMsg", errorMsg);
        obj.addProperty("bundle_name", BridgeErrorReportUtil.getBundleName());
        obj.addProperty("component_name", BridgeErrorReportUtil.getComponentName());
        obj.addProperty("bundle_version", BridgeErrorReportUtil.getBundleVersion());
        obj.addProperty("subTag", subTag);
        obj.addProperty("param", pageParam);
        return obj.toString();
    }
}
