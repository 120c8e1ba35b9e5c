/*
 * Joins a base URL and a path so that exactly one slash sits at the boundary, then optionally
 * appends query parameters. buildUrl calls joinUrl first, then parses the result with the Android
 * Uri builder and adds each map entry in the map's iteration order.
 */
package com.sankuai.meituan.mtnetwork.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String joinUrl(String baseUrl, String url){
        if(PatchProxy.isSupport(new Object[]{baseUrl, url}, null, changeQuickRedirect, 5614671)){
            return (String)PatchProxy.accessDispatch(new Object[]{baseUrl, url}, null, changeQuickRedirect, 5614671);
        }
        // A null or empty base yields null, while a null or empty path returns the base unchanged.
        if(TextUtils.isEmpty(baseUrl)) return null;
        if(TextUtils.isEmpty(url)) return baseUrl;

        // Each of the four branches leaves one slash at the boundary, e.g. "a/" + "/b" gives "a/b"
        // and "a" + "b" gives "a/b"; slashes inside url itself are left as they are.
        if(baseUrl.endsWith("/")){
            if(url.startsWith("/")){
                return baseUrl + url.substring(1);
            }else{
                return baseUrl + url;
            }
        }else{
            if(url.startsWith("/")){
                return baseUrl + url;
            }else{
                return baseUrl + "/" + url;
            }
        }
    }

    public static String buildUrl(String baseUrl, String url, Map<String, String> params){
        if(PatchProxy.isSupport(new Object[]{baseUrl, url, params}, null, changeQuickRedirect, 2345516)){
            return (String)PatchProxy.accessDispatch(new Object[]{baseUrl, url, params}, null, changeQuickRedirect, 2345516);
        }
        String joinUrl = joinUrl(baseUrl, url);
        // A null result from an empty base ends the call here, before Uri.parse is reached.
        if(TextUtils.isEmpty(joinUrl)){
            return null;
        }
        if(CollectionUtils.isEmpty(params)) {
            return joinUrl;
        }else {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            Uri.Builder builder = Uri.parse(joinUrl).buildUpon();
            Map.Entry<String, String> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                // Each entry is encoded and appended after any query already present in url, so a
                // repeated key ends up appearing twice.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString().trim();
        }
    }
}
