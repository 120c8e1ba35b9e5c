/*
 * Extends a pull-to-refresh web view so that http(s) loads carrying the query parameter shark=1
 * are fetched in the background through a Retrofit service and shown as HTML data, while other
 * loads go straight to the superclass. loadUrl picks the route. LoadHtmlTask runs loadHtml off the
 * main thread; loadHtml calls requestHtml with a header from buildCookieHeader, passes each
 * set-cookie value to setCookie and reads the body with readStream. onHtmlLoaded then shows the
 * text or falls back to a normal URL load. Both data-load overrides do nothing while the inherited
 * dataLoadBlocked flag is set, and that also covers the fetched HTML.
 */
package com.sankuai.meituan.android.knb.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.dianping.titans.pulltorefresh.PullToRefreshWebView;
import com.dianping.titans.pulltorefresh.PullWebView;
import com.dianping.titans.utils.CookieUtil;
import com.dianping.titansadapter.TitansWebManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.http.RetrofitFactory;
import com.sankuai.meituan.android.knb.util.WebUtil;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.List;

public final class KNBWebView extends PullWebView {

    /**
     * When this is non-null and PatchProxy reports support for a call, each method below forwards
     * its arguments to PatchProxy and returns at once, skipping its own body; the number passed
     * tells the methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect33;

    public KNBWebView(PullToRefreshWebView pullToRefreshWebView, Context context, AttributeSet attrs) {
        super(pullToRefreshWebView,context, attrs);
    }

    @Override
    public void loadUrl(final String url) {
        if (changeQuickRedirect33 != null && PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect33, false, 4645)) {
            PatchProxy.accessDispatchVoid(new Object[]{url}, this, changeQuickRedirect33, false, 4645);
            return;
        }
        // For any http or https URL, sharkStartTime is reset and the URL is flagged false before
        // routing, so a plain load never keeps an earlier fetch's state.
        final boolean httpUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
        if (httpUrl) {
            sharkStartTime = 0;
            super.setFlag(url, false);
        }
        // All five checks must pass; if any fails, including an SDK below 19 or a missing adapter
        // client, the page loads normally at the end of the method.
        if (httpUrl && TitansWebManager.isSupportedUrl(url) && KNBWebManager.getSharkAdapter() != null && KNBWebManager.getSharkAdapter().getClient() != null && Build.VERSION.SDK_INT >=19) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                // error, ignore
            }
            if (uri != null) {
                final String shark = uri.getQueryParameter("shark");
                if (!TextUtils.isEmpty(shark) && TextUtils.equals("1", shark)) {
                    super.setFlag(url, true);
                    // execute returns immediately; the page appears later, when onHtmlLoaded runs
                    // on the main thread.
                    final LoadHtmlTask task = new LoadHtmlTask();
                    task.setUrl(url);
                    task.execute(new Void[]{});
                    return;
                }
            }
        }
        super.loadUrl(url);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (changeQuickRedirect33 != null && PatchProxy.isSupport(new Object[]{data, mimeType, encoding}, this, changeQuickRedirect33, false, 4646)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, mimeType, encoding}, this, changeQuickRedirect33, false, 4646);
            return;
        }
        // While dataLoadBlocked is set, the call is dropped silently, including the HTML that
        // LoadHtmlTask delivers through loadDataWithBaseURL.
        if (!dataLoadBlocked) {
            super.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (changeQuickRedirect33 != null && PatchProxy.isSupport(new Object[]{baseUrl, data, mimeType, encoding, historyUrl}, this, changeQuickRedirect33, false, 4647)) {
            PatchProxy.accessDispatchVoid(new Object[]{baseUrl, data, mimeType, encoding, historyUrl}, this, changeQuickRedirect33, false, 4647);
            return;
        }
        if (!dataLoadBlocked) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Empty input is ignored; if HttpCookie.parse throws, cookies stays null and that null is
     * still passed to CookieUtil.setCookies.
     */
    private void setCookie(final String cookie) {
        if (changeQuickRedirect33 != null && PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect33, false, 4648)) {
            PatchProxy.accessDispatchVoid(new Object[]{cookie}, this, changeQuickRedirect33, false, 4648);
            return;
        }
        if (TextUtils.isEmpty(cookie)) return;
        List<HttpCookie> cookies = null;
        try {
            cookies = HttpCookie.parse(cookie);
        } catch (Exception e) {
            //ignore
        }
        CookieUtil.setCookies(cookies);
    }

    /**
     * Inner class so it can reach the view's state and call KNBWebView.super.loadUrl; each
     * instance needs setUrl before execute, otherwise loadHtml returns null and the fallback load
     * gets a null URL.
     */
    class LoadHtmlTask extends AsyncTask<Void,Void,String> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String url;

        @Override
        protected String doInBackground(Void... params) {
            return loadHtml(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onHtmlLoaded(s);
        }

        public void setUrl(final String url){
            this.url = url;
        }

        protected String loadHtml(final Void... voids) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, false, 4649)) {
                return (String) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, false, 4649);
            }
            // The timestamp is taken before the URL and Retrofit checks, so it is set even when
            // the fetch is skipped.
            sharkStartTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(url)) {
                final Retrofit retrofit = RetrofitFactory.getRetrofit("http://www.example");
                if (retrofit != null) {
                    final LoadHtmlService service = retrofit.create(LoadHtmlService.class);
                    // requestHtml runs the call synchronously, which is safe here because loadHtml
                    // runs in doInBackground.
                    return requestHtml(service, url);
                } else return null;
            } else return null;
        }

        protected void onHtmlLoaded(final String s) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 4650)) {
                PatchProxy.accessDispatchVoid(new Object[]{s}, this, changeQuickRedirect, false, 4650);
                return;
            }
            super.onPostExecute(s);
            // An empty or null result covers every failure path (no Retrofit, exception, no body,
            // read error); calling the superclass loadUrl directly avoids re-entering the shark
            // check and starting another fetch.
            if (TextUtils.isEmpty(s)) {
                KNBWebView.super.loadUrl(url);
            } else {
                // The original URL is both base and history URL, so relative links and back
                // navigation resolve against the page that was requested.
                loadDataWithBaseURL(url, s, "text/html; charset=utf-8", null, url);
            }
        }

        public String requestHtml(final LoadHtmlService service, final String url) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{service, url}, this, changeQuickRedirect, false, 4651)) {
                return (String) PatchProxy.accessDispatch(new Object[]{service, url}, this, changeQuickRedirect, false, 4651);
            }
            if (service == null || TextUtils.isEmpty(url)) return null;
            Response<ResponseBody> response = null;
            try {
                // Any exception from the call leaves response null, so the method returns null and
                // the caller falls back to a URL load.
                response = service.getHtmlText(url, buildCookieHeader()).execute();
            } catch (Exception e) {
                // ignore
            }
            if (response != null) {
                if (response.headers() != null && response.headers().size() > 0) {
                    for (Header header : response.headers()) {
                        // Header names are lowercased before comparing, so Set-Cookie and
                        // SET-COOKIE both match; each matching header is stored on its own.
                        if (TextUtils.equals("set-cookie", header.getName().toLowerCase())) {
                            setCookie(header.getValue());
                        }
                    }
                }
                if (response.body() != null) {
                    return readStream(response.body().source());
                }
            }
            return null;
        }

        /**
         * Grows the buffer by copying on every chunk and returns the bytes decoded with the
         * platform default charset; an IOException or OutOfMemoryError gives null, and the stream
         * is closed in every case.
         */
        private String readStream(final InputStream stream) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stream}, this, changeQuickRedirect, false, 4652)) {
                return (String) PatchProxy.accessDispatch(new Object[]{stream}, this, changeQuickRedirect, false, 4652);
            }
            if (stream == null) return null;
            final int capacity = 2048;
            final byte[] buffer = new byte[capacity];
            byte[] content = new byte[capacity];
            int read = 0, count = 0;
            byte[] tmp = null;
            try {
                while ((count = stream.read(buffer)) > 0) {
                    // For example, reads of 2048 then 500 bytes: the first copies into the initial
                    // array and sets read to 2048; the second builds a 2548-byte array, copies the
                    // old content, then appends 500 bytes at offset 2048.
                    if (read > 0) {
                        tmp = new byte[content.length + count];
                        System.arraycopy(content, 0, tmp, 0, content.length);
                    } else {
                        tmp = content;
                    }
                    System.arraycopy(buffer, 0, tmp, read, count);
                    read += count;
                    content = tmp;
                }
            } catch (IOException | OutOfMemoryError e) {
                return null;
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            // only the bytes actually read
            return new String(content, 0, read);
        }

        /**
         * Builds a header value such as cityid=C;uuid=U;latlng=LAT,LNG;network=N;token=T, with no
         * trailing semicolon after the token; with no environment it returns an empty string.
         */
        public String buildCookieHeader() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4653)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4653);
            }
            if (KNBWebManager.getEnvironment() == null) return "";
            final StringBuilder cookie = new StringBuilder();
            cookie.append("cityid=");
            cookie.append(KNBWebManager.getEnvironment().getCityId()).append(";");
            cookie.append("uuid=");
            cookie.append(KNBWebManager.getEnvironment().getUuid()).append(";");
            cookie.append("latlng=");
            cookie.append(KNBWebManager.getEnvironment().getLat()).append(",");
            cookie.append(KNBWebManager.getEnvironment().getLng()).append(";");
            cookie.append("network=");
            cookie.append(WebUtil.getNetworkType(KNBWebView.this.getContext().getApplicationContext())).append(";");
            cookie.append("token=");
            cookie.append(KNBWebManager.getEnvironment().getToken());
            return cookie.toString();
        }
    }

}
