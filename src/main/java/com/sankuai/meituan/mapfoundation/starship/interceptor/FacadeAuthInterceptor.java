/*
 * Adds authentication headers to requests passing through an interceptor chain. intercept takes
 * four caller-supplied headers out of the request's header map, and buildAuthHeaders turns them
 * into a plain "platinfo" header and an "X-INFO" header. The X-INFO value is an AES-encrypted
 * string of a timestamp, the package name, the signing-certificate SHA1 and device build fields,
 * keyed from the map key. buildAuthParams returns a map with the same four key names that
 * intercept removes. Package name and signature are read through MapFoundation's context and
 * cached in static fields.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.security.AESECBUtils;
import com.sankuai.meituan.mapfoundation.security.BaseEncryptUtils;
import com.sankuai.meituan.mapfoundation.security.HashUtils;
import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IResponse;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;

import java.io.IOException;
import java.util.Map;

/**
 * 设置认证信息
 */
public final class FacadeAuthInterceptor implements Interceptor {

    /**
     * Cached package name for X-INFO; while it is empty, getPackageName repeats the context lookup
     * on every call.
     */
    public static String authAppKey = "";
    /**
     * Cached colon-separated SHA1 of the signing certificate; it stays empty when the lookup
     * fails, so the next request tries again.
     */
    public static String authSignature = "";
    public static volatile FacadeAuthInterceptor instance;

    /**
     * @return 单例
     */
    public static FacadeAuthInterceptor getInstance() {
        // Double-checked locking: volatile lets other threads see the published instance, and the
        // second null check under the lock stops two threads that both passed this check from
        // building two instances.
        if (null != instance) {
            return instance;
        }
        synchronized (FacadeAuthInterceptor.class) {
            if (instance == null) {
                instance = new FacadeAuthInterceptor();
            }
        }
        return instance;
    }

    @Override
    public IResponse intercept(Chain chain) throws IOException {
        IRequest request = chain.request();
        // add extra header info
        Map<String, String> headers = request.headers();
        if (headers != null) {
            // remove returns each value and drops its key, so these raw fields are not sent as
            // headers; an absent key gives null. All four are removed even when mapKey is empty
            // and nothing is added back.
            headers.putAll(buildAuthHeaders(headers.remove("mapKey"), // Removing this header from the request
                    headers.remove("platform"), // Removing this header from the request
                    headers.remove("biz"),      // Removing this header from the request
                    headers.remove("moduleVersion")));                // Removing this header from the request
        }
        // The same request object moves on down the chain after its headers are changed.
        return chain.proceed(request);
    }

    /**
     * 构建请求headers
     *
     * @param mapKey     mapKey
     * @param platform   平台
     * @param biz        biz
     * @param moduleVersion moduleVersion
     * @return 需要添加在请求中的headers
     */
    private Map<String, String> buildAuthHeaders(String mapKey, String platform, String biz,  String moduleVersion) {
        Map<String, String> headers = new ArrayMap<>();
        // Without a map key no encryption key can be derived, so an empty map comes back and
        // intercept adds nothing.
        if (TextUtils.isEmpty(mapKey)) {
            return headers;
        }
        // String concatenation turns a null platform or moduleVersion into the text "null".
        headers.put("platinfo", "platform=" + platform + "&version=" + moduleVersion + "&product=exampleapp");
        StringBuilder info = new StringBuilder();
        info.append("ts=").append(System.currentTimeMillis())
                .append("&packageName=").append(getPackageName())
                .append("&SHA1=").append(getSignatureSha1())
                .append("&brand=").append(Build.BRAND)
                .append("&model=").append(Build.MODEL)
                .append("&manufacturer=").append(Build.MANUFACTURER)
                .append("&device=").append(Build.DEVICE)
                .append("&sdkInt=").append(Build.VERSION.SDK_INT);
        // biz is the last field and is appended only when non-empty.
        if (!TextUtils.isEmpty(biz)) {
            info.append("&biz=").append(biz);
        }
        // The key is derived from mapKey, so each map key encrypts X-INFO under its own key.
        String key = BaseEncryptUtils.deriveKey(mapKey);
        String x_info = AESECBUtils.encrypt(info.toString(), key);
        headers.put("X-INFO", x_info);
        return headers;
    }

    /**
     * 构建请求参数
     *
     * @param mapKey        mapKey
     * @param platform      平台
     * @param biz           biz
     * @param moduleVersion moduleVersion
     * @return 返回构建的参数
     */
    public static Map<String, Object> buildAuthParams(String mapKey, String platform, String biz, String moduleVersion) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("mapKey", mapKey);
        params.put("platform", platform);
        params.put("biz", biz);
        params.put("moduleVersion", moduleVersion);
        return params;
    }

    private static String getPackageName() {
        // An empty value means it has not been read yet or that an earlier lookup had no context.
        if (!TextUtils.isEmpty(authAppKey)) {
            return authAppKey;
        }
        Context context = MapFoundation.getContext();
        if (context != null) {
            authAppKey = context.getPackageName();
        }

        return authAppKey;
    }

    private static String getSignatureSha1() {
        if (!TextUtils.isEmpty(authSignature)) {
            return authSignature;
        }
        Context context = MapFoundation.getContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Only the first certificate in the signatures array is hashed. Any exception,
                // such as a missing package or an empty array, is printed, and the method then
                // returns the still-empty cached value.
                authSignature = HashUtils.digestHex(packageInfo.signatures[0].toByteArray(), "SHA1", ":", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return authSignature;
    }
}
