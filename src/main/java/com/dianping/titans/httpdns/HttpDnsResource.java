/*
 * Serves whitelisted static-asset URLs to a WebView on API 21 and above by fetching them through
 * an OkHttp client whose DNS lookups go through HttpDns. openResource checks the SDK level and
 * host whitelist, fetchResource runs a blocking request, and toMimeStream wraps a successful body
 * together with a WebResourceResponse carrying status, reason and headers. The client is built
 * once on the first fetch and kept in a field, so later calls reuse its DNS and hostname-verifier
 * setup. Each method first defers to changeQuickRedirect when it is set and PatchProxy reports
 * support for that call.
 */
package com.dianping.titans.httpdns;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.dianping.titans.cache.MimeTypeInputStream;
import com.meituan.android.base.abtestsupport.ABTestFactory;
import com.meituan.android.httpdns.DefaultDnsAdopter;
import com.meituan.android.httpdns.HttpDns;
import com.meituan.android.httpdns.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class HttpDnsResource {
    /**
     * Shared static hook: when non-null and PatchProxy supports a method's index, that method
     * returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host suffixes used both by isWhitelisted and by the DNS adopter built in getHttpClient.
     */
    private final List<String> whitelistHosts = Arrays.asList(
            "static.assets.example",
            "mstatic.assets.example",
            "combo.assets.example",
            "mcombo.assets.example",
            "xstatic.assets.example",
            "paystatic.assets.example"
    );
    private Context context;
    private OkHttpClient client;
    private HostnameVerifier hostnameVerifier;

    public HttpDnsResource(Context context) {
        // Keeps the application context rather than the caller's, since it is held for the
        // object's lifetime and later feeds the A/B lookup and the HttpDns build.
        this.context = context.getApplicationContext();
    }

    /**
     * Null means the caller should load the URL by other means: returned below API 21, for
     * non-whitelisted hosts, and whenever fetchResource fails.
     */
    public final MimeTypeInputStream openResource(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 921)) {
            return (MimeTypeInputStream) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 921);
        } else {
            // API 21 is the level at which WebResourceResponse has the status-and-headers
            // constructor that toMimeStream relies on.
            if (Build.VERSION.SDK_INT >= 21 && isWhitelisted(url)) {
                return fetchResource(url);
            } else {
                return null;
            }
        }
    }

    private MimeTypeInputStream fetchResource(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 922)) {
            return (MimeTypeInputStream) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 922);
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            MimeTypeInputStream mimeStream = null;
            OkHttpClient checkedClient = getHttpClient();
            Request request = new Request.Builder().url(url).build();

            Response response = null;
            try {
                // Synchronous call that blocks the calling thread; any IOException simply becomes
                // a null result.
                response = checkedClient.newCall(request).execute();
            } catch (IOException e) {
                response = null;
            }
            // Only successful responses with a body become streams, and the open body then belongs
            // to the returned stream.
            if (response != null && response.body() != null && response.isSuccessful()) {
                mimeStream = toMimeStream(response);
            } else if (response != null && response.body() != null) {
                try {
                    response.body().close();
                } catch (Exception e) {
                    // ignore
                }
            }
            return mimeStream;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private MimeTypeInputStream toMimeStream(Response response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 923)) {
            return (MimeTypeInputStream) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 923);
        } else if (response == null) {
            return null;
        } else {
            // Null headers give "", and an absent Content-Type gives null from get; both hit the
            // "javascript" fallback below.
            String mimeType = response.headers() != null ? response.headers().get("Content-Type") : "";

            MimeTypeInputStream stream = null;
            try {
                // The same fallback type feeds both wrappers, and the encoding is fixed at "UTF-8"
                // whatever charset the response declares.
                stream = new MimeTypeInputStream(
                        TextUtils.isEmpty(mimeType) ? "javascript" : mimeType,
                        response.body().byteStream(),
                        MimeTypeInputStream.Type.HTTP_DNS,
                        new WebResourceResponse(
                                TextUtils.isEmpty(mimeType) ? "javascript" : mimeType,
                                "UTF-8",
                                response.code(),
                                response.message(),
                                extractHeaders(response.headers()),
                                response.body().byteStream()
                        )
                );
            } catch (IOException e) {
                stream = null;
            }

            return stream;
        }
    }

    private Map<String, String> extractHeaders(Headers headers) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, 924)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, 924);
        } else {
            // Always returns a non-null map, empty when headers are null or empty.
            Map<String, String> map = new HashMap<String, String>();
            if (headers != null && headers.size() > 0) {
                Set<String> keys = headers.names();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        // One entry per header name, so a repeated header keeps only the single
                        // value Headers.get returns.
                        map.put(key, headers.get(key));
                    }
                }
            }
            return map;
        }
    }

    private OkHttpClient getHttpClient() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 925)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 925);
        } else {
            // Lazy, unsynchronized creation: the first caller builds and configures the client,
            // every later call returns the cached one.
            if (this.client == null) {
                this.client = new OkHttpClient();

                // The existing verifier is captured before being replaced, so the wrapper below
                // can delegate to it; OkHostnameVerifier is the fallback when the client has none.
                this.hostnameVerifier = this.client.getHostnameVerifier();
                if (this.hostnameVerifier == null) {
                    this.hostnameVerifier = OkHostnameVerifier.INSTANCE;
                }

                // Hostname checks pass straight to the captured verifier; verify returns false
                // only if no verifier was captured.
                this.client.setHostnameVerifier(new HostnameVerifier() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{hostname, session}, this, changeQuickRedirect, false, 928)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{hostname, session}, this, changeQuickRedirect, false, 928);
                        } else if (hostnameVerifier == null) {
                            return false;
                        } else {
                            return hostnameVerifier.verify(hostname, session);
                        }
                    }
                });

                // The experiment strategy is read on every shouldAdopt call, so a change takes
                // effect without rebuilding the client; only the value "b" lets the base class's
                // whitelist check decide, anything else declines HttpDns for that host.
                DefaultDnsAdopter adopter = new DefaultDnsAdopter(whitelistHosts) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public synchronized boolean shouldAdopt(String host) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, 927)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, 927);
                        } else if (TextUtils.equals(
                                "b",
                                ABTestFactory.getService(context).getStrategy("ab_a_780_titansx_custom_dns"))
                                ) {
                            return super.shouldAdopt(host);
                        } else {
                            return false;
                        }
                    }
                };
                // Installed as the client's Dns, so every request made through this client
                // resolves through HttpDns with this adopter.
                HttpDns.Builder builder = new HttpDns.Builder().setLogger(Logger.DEFAULT).setDnsAdopter(adopter);
                this.client.setDns(builder.build(context));
            }
            return this.client;
        }
    }

    /**
     * Returns false for an empty link, a URI that fails to parse, or one with no host.
     */
    public final boolean isWhitelisted(String link) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{link}, this, changeQuickRedirect, false, 926)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{link}, this, changeQuickRedirect, false, 926);
        } else if (TextUtils.isEmpty(link)) {
            return false;
        } else {
            Uri parsed = null;
            try {
                parsed = Uri.parse(link);
            } catch (Exception e) {
                parsed = null;
            }
            if (parsed != null && !TextUtils.isEmpty(parsed.getHost())) {
                String host = parsed.getHost();
                if (!TextUtils.isEmpty(host)) {
                    for (String whitelistHost : whitelistHosts) {
                        if (host.endsWith(whitelistHost)) {
                            return true;
                        }
                    }
                }
                // Reached when the host matched no entry in the list.
                return false;
            } else {
                return false;
            }
        }
    }
}
