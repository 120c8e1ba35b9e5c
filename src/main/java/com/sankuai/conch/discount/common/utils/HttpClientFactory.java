/*
 * Builds an Apache HttpClient whose parameters carry identification and campaign-tracking values
 * read from the PayBaseConfig provider. A throwaway DefaultHttpClient supplies default params and
 * the scheme registry. Those params are then filled in and reused with a
 * ThreadSafeClientConnManager, so the returned client can be shared across threads.
 */
package com.sankuai.conch.discount.common.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HttpClient createHttpClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "74f398f9fd3a4d5cdaef92177cb1bd6b", 4611686018427387904L)) {
            return (HttpClient) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "74f398f9fd3a4d5cdaef92177cb1bd6b");
        }
        PayBaseProvider provider = PayBaseConfig.b();
        // This client is used only for its default params and scheme registry; the returned client
        // is a separate instance.
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        ClientConnectionManager connectionManager = defaultHttpClient.getConnectionManager();
        HttpParams params = defaultHttpClient.getParams();
        // A null or empty value is replaced by the Integer 0, so the stored userid is either that
        // Integer or the provider's own value.
        params.setParameter("userid", TextUtils.isEmpty(provider.i()) ? 0 : provider.i());
        params.setParameter("uuid", provider.j());
        params.setParameter("utm_campaign", provider.n());
        params.setParameter("utm_term", provider.m());
        params.setParameter("utm_content", provider.h());
        params.setParameter("utm_source", provider.c());
        params.setParameter("utm_medium", provider.d());
        // The manager and the new client share the same params object, so the values set above
        // apply to both.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, connectionManager.getSchemeRegistry()), params);
    }
}
