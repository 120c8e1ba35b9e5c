/*
 * Turns one long URL into a short URL by POSTing it to a short-link service inside a background
 * task. compute() calls requestShortUrl, which builds a JSON body with buildRequestBody, reads the
 * reply with parseResponse and picks the entry whose originUrl matches. Any failure surfaces as an
 * exception. The base class then sends the string to onSuccess or the exception to onError, and
 * each forwards it to the optional ShortUrlCallback. The connection and response stream are held
 * in fields for the duration of the request.
 */
package com.sankuai.android.share.request;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShortUrlResult;
import com.sankuai.meituan.oauth.HttpsRequest;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlAsyncTask extends AbstractAsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ShortUrlCallback callback;
    public HttpURLConnection connection;
    public InputStream inputStream;
    public String originUrl;
    /**
     * Static and not final, so every instance posts to the same endpoint, and a change affects all
     * tasks started afterwards.
     */
    public static String shortUrlEndpoint = "https://api.shortlink.example/group/v1/shorturl";

    /**
     * For a run that reaches onPostExecute, at most one of these is called: onSuccess with the
     * short URL, or onError with the exception thrown while computing it.
     */
    public interface ShortUrlCallback {
        void onError(Exception e);

        void onSuccess(String shortUrl);
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public Object compute() throws Exception {
        return requestShortUrl();
    }

    /**
     * The callback may be null; then results reach only the base class hooks, which do nothing.
     */
    public ShortUrlAsyncTask(String originUrl, ShortUrlCallback shortUrlCallback) {
        if (PatchProxy.isSupport(new Object[]{originUrl, shortUrlCallback}, this, changeQuickRedirect, false, "cd940a18693f1a538c26bbab8297f6e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{originUrl, shortUrlCallback}, this, changeQuickRedirect, false, "cd940a18693f1a538c26bbab8297f6e4");
            return;
        }
        this.originUrl = originUrl;
        this.callback = shortUrlCallback;
    }

    // Posts the original URL to the short-link service and returns the matching short URL
    public String requestShortUrl() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fc0153c87006d18c6f0d8a691ebdc02", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fc0153c87006d18c6f0d8a691ebdc02");
        }
        try {
            this.connection = (HttpURLConnection) new URL(shortUrlEndpoint).openConnection();
            this.connection.setRequestMethod("POST");
            this.connection.addRequestProperty("Content-Type", "application/json");
            // setDoOutput(true) must be set before getOutputStream, which the body write below
            // depends on.
            this.connection.setDoOutput(true);
            this.connection.setDoInput(true);
            PrintWriter printWriter = new PrintWriter(this.connection.getOutputStream());
            printWriter.write(buildRequestBody(this.originUrl));
            // Flushing sends the JSON body before getResponseCode, which waits for the reply
            // status.
            printWriter.flush();
            // Any status other than 200 becomes a ShortUrlException whose message is the text read
            // from the error stream.
            if (200 != this.connection.getResponseCode()) {
                throw new ShortUrlException(HttpsRequest.readStream(this.connection.getErrorStream()));
            }
            this.inputStream = this.connection.getInputStream();
            ShortUrlResult parseResponse = parseResponse(HttpsRequest.readStream(this.inputStream));
            this.inputStream.close();
            // A code of -1 counts as a failure reported by the service, and its message becomes
            // the exception text; any other code falls through to the data check.
            if (parseResponse.code == -1) {
                throw new ShortUrlException(parseResponse.message);
            } else if (parseResponse.data == null) {
                throw new ShortUrlException("数据格式错误");
            } else {
                // Takes the shortUrl of the first entry whose originUrl equals the requested URL.
                // For example, with a request for "abc" and data [{"x","s1"},{"abc","s2"}], the
                // result is "s2". When no entry matches, shortUrl stays null.
                Iterator<ShortUrlResult.Urls> it = parseResponse.data.iterator();
                String shortUrl = null;
                while (true) {
                    if (it.hasNext()) {
                        ShortUrlResult.Urls next = it.next();
                        if (TextUtils.equals(this.originUrl, next.originUrl)) {
                            shortUrl = next.shortUrl;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Both the no-match case and a matched entry with an empty shortUrl end in a
                // ShortUrlException with a fixed message.
                if (TextUtils.isEmpty(shortUrl)) {
                    throw new ShortUrlException("转换失败");
                }
                return shortUrl;
            }
        } catch (Exception e) {
            if (e instanceof ShortUrlException) {
                throw e;
            }
            throw e;
        } finally {
            // Runs after the return and after every exception thrown above, so the connection is
            // disconnected on each path that reaches here.
            this.connection.disconnect();
        }
    }

    /**
     * Copies the reply JSON onto a ShortUrlResult field by field. Code and message are read only
     * when their keys are present, but every data item must hold both originUrl and shortUrl, or
     * getString throws JSONException. Empty reply text gives null instead of a result.
     */
    private ShortUrlResult parseResponse(String response) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "837724072fdea8e9a0265978e3aa77f4", 4611686018427387904L)) {
            return (ShortUrlResult) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "837724072fdea8e9a0265978e3aa77f4");
        }
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject json = new JSONObject(response);
        ShortUrlResult shortUrlResult = new ShortUrlResult();
        if (json.has("code")) {
            shortUrlResult.code = json.getInt("code");
        }
        if (json.has("message")) {
            shortUrlResult.message = json.getString("message");
        }
        if (json.has("data")) {
            JSONArray dataArray = json.getJSONArray("data");
            ArrayList urlList = new ArrayList();
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    ShortUrlResult.Urls urls = new ShortUrlResult.Urls();
                    if (item != null) {
                        urls.originUrl = item.getString("originUrl");
                        urls.shortUrl = item.getString("shortUrl");
                        urlList.add(urls);
                    }
                }
            }
            // data is assigned a list, possibly empty, only when the reply has a data key;
            // otherwise this method leaves the field untouched.
            shortUrlResult.data = urlList;
        }
        return shortUrlResult;
    }

    /**
     * Puts the single URL into a one-element array under the key "urls", so "abc" becomes
     * {"urls":["abc"]}; a null or empty URL gives an empty body string.
     */
    private String buildRequestBody(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19");
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            HashMap body = new HashMap();
            ArrayList urls = new ArrayList();
            urls.add(url);
            body.put("urls", urls);
            return new JSONObject(body).toString();
        }
    }

    public void notifySuccess(String shortUrl) {
        if (PatchProxy.isSupport(new Object[]{shortUrl}, this, changeQuickRedirect, false, "5b010b70311c24ddab843246cac24f31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shortUrl}, this, changeQuickRedirect, false, "5b010b70311c24ddab843246cac24f31");
            return;
        }
        // The base hook is empty, so in effect this only forwards to the callback when one is set.
        super.onSuccess(shortUrl);
        if (this.callback != null) {
            this.callback.onSuccess(shortUrl);
        }
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public void onSuccess(Object shortUrl) {
        // The base class passes the result untyped; the String cast holds because compute()
        // returns requestShortUrl's String.
        notifySuccess((String) shortUrl);
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public void onError(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "bba421e0c2c51a40eb4658419c374236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "bba421e0c2c51a40eb4658419c374236");
            return;
        }
        // The base hook does nothing; the exception, including any ShortUrlException from
        // requestShortUrl, reaches the callback unchanged.
        super.onError(e);
        if (this.callback != null) {
            this.callback.onError(e);
        }
    }
}
