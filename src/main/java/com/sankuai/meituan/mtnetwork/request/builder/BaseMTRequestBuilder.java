/*
 * Specializes JsonRequestBuilder for calls to the configured service. After the usual checks it
 * merges the config's headers into the body parameters, and it falls back to the config's base URL
 * when customUrl is empty. A response succeeds only when the base check passes and its code is 0,
 * and signing is always requested.
 */
package com.sankuai.meituan.mtnetwork.request.builder;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;

import java.util.Map;

public abstract class BaseMTRequestBuilder<T extends BaseResponse> extends JsonRequestBuilder<T> {
  public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void checkParams(Map<String, String> bodyParams) {
        if (PatchProxy.isSupport(new Object[]{bodyParams}, this, changeQuickRedirect, 13004117)) {
            PatchProxy.accessDispatch(new Object[]{bodyParams}, this, changeQuickRedirect, 13004117);
            return;
        }
        super.checkParams(bodyParams);
        // The config writes into bodyParams, not the headers map, so these entries travel as body
        // parameters. Because build runs removeNullParams after checkParams, any null values added
        // here are dropped.
        MTNetwork.getHttpConfig().addHeaders(bodyParams);
    }

    @Override
    public String getUrl2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14671593)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14671593);
        }
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to the shared
        // base URL.
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        }
        return MTNetwork.getHttpConfig().getBaseUrl();
    }

    @Override
    public boolean isSuccess(T response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 8008192)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 8008192);
        }
        // A response with code 3 fails here even when super.isSuccess is true, and the inner
        // callback then reports a default NetError.
        return super.isSuccess(response) && response.code == 0;
    }

    @Override
    public boolean needsSignature() {
        return true;
    }

}
