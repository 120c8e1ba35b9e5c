/*
 * Collects appKey and appId from ParamsManager and accessToken from EPassportPersistUtil into one
 * ordered map. It then merges that map into the request: a POST with a form body or no body is
 * rebuilt as a form that lists the old fields first, and every other request gets the fields
 * appended to its URL. A value that is null or empty is never sent, so no appKey or appId goes out
 * while no required params are registered.
 */
package com.meituan.epassport.base.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds the app's identity and the session's token to each request: to the form of a POST, to
 * the query of any other. A field that the request already has is kept.
 */
public class EPassportParamsInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // LinkedHashMap fixes the order appKey, appId, accessToken in which the fields are added.
        Map<String, String> common = new LinkedHashMap<>();
        IRequiredParams params = ParamsManager.INSTANCE.getRequiredParams();
        if (params != null) {
            common.put("appKey", params.getAppKey());
            common.put("appId", String.valueOf(params.getAppId()));
        }
        common.put("accessToken", EPassportPersistUtil.getAccessToken());
        if ("POST".equals(request.method())
                && (request.body() == null || request.body() instanceof FormBody)) {
            FormBody.Builder form = new FormBody.Builder();
            // The check above leaves body as null or a FormBody, so the cast cannot fail. A null
            // body yields a form holding only the common fields.
            FormBody old = (FormBody) request.body();
            for (int i = 0; old != null && i < old.size(); i++) {
                // Old pairs are re-added in their encoded form so they are not encoded twice. The
                // name is decoded before removal, so a form holding accessToken=abc keeps abc and
                // the stored token is skipped.
                form.addEncoded(old.name(i), old.value(i));
                common.remove(java.net.URLDecoder.decode(old.name(i), "UTF-8"));
            }
            for (Map.Entry<String, String> e : common.entrySet()) {
                if (!TextUtils.isEmpty(e.getValue())) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return chain.proceed(request.newBuilder().post(form.build()).build());
        }
        StringBuilder url = new StringBuilder(request.url());
        for (Map.Entry<String, String> e : common.entrySet()) {
            // Presence is a substring test for the key followed by "=" on the whole URL text, and
            // unlike the POST branch the names are not decoded.
            if (!TextUtils.isEmpty(e.getValue()) && !request.url().contains(e.getKey() + "=")) {
                // '?' opens the query when the URL has none, and '&' joins every later field. For
                // example, /bizapi/getBgSources?accessToken=t with appKey k gives
                // ?accessToken=t&appKey=k. URLEncoder turns a space into '+'.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                        .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return chain.proceed(request.newBuilder().url(url.toString()).build());
    }
}
