/*
 * Response type handed to listeners, adding a trace id and a lazily read action to BaseResponse.
 * getAction caches the JSON text of the raw response's action object in theAction. Once a
 * non-empty value is stored, later calls skip parsing. A response without an action is parsed
 * again on every call. toString prints code, data, message, trace id and raw text for logs.
 */
package com.meituan.banma.base.net.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.base.common.NoProguard;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;

public class BaseBanmaResponse<T> extends BaseResponse<T> implements NoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String traceId;
    /**
     * Cache for getAction; stays null until an action object is found, unless a caller sets it
     * directly.
     */
    public String theAction;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15550901)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15550901);
        }
        return String.format("{ code:%d, data:%s, msg:%s, traceId:%s , origin:%s }", code,
                data == null ? null : data.toString(), msg, traceId,
                getOriginresponse());
    }

    public String getAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4678383)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4678383);
        }
        String str = "parseAction err: ";
        String str2 = "BaseBanmaResponse";
        if (!TextUtils.isEmpty(theAction)) {
            return theAction;
        }
        // With no raw response text there is nothing to parse, so the current cached value,
        // possibly null or empty, is returned.
        if (TextUtils.isEmpty(getOriginresponse())) {
            return theAction;
        }

        // Parse or conversion errors are logged, and the cached value as it stands is returned
        // instead of an exception.
        try {
            JSONObject jsonObject = JSON.parseObject(getOriginresponse());
            if (jsonObject.containsKey("action")) {
                // Stores the action object serialized back to JSON text, not the object itself.
                this.theAction =
                        JSON.toJSONString(jsonObject.getJSONObject("action"));
            }
            return theAction;
        } catch (Exception e) {
            LogUtils.error(str2, str + e.getMessage());
            return theAction;
        }
    }
}
