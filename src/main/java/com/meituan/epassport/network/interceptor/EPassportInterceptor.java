/*
 * OkHttp interceptor that adds common query parameters and a SHA-1 signature to each outgoing
 * request before passing it down the chain. intercept first decides whether to fetch the login
 * token, skipping it when the URL contains one of the exempt path fragments. buildSignedRequest
 * then rebuilds form bodies, merges fixed values, the token and the URL's own query parameters
 * into a key-sorted map, hashes the secret plus the sorted pairs, and writes the pairs and the
 * sign back into the URL. Failures while building or proceeding are rethrown as IOException.
 */
package com.meituan.epassport.network.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 负责在OkHTtp发送请求之前为其添加基本参数
 */
public class EPassportInterceptor implements Interceptor {
    public Context context;
    /**
     * URL substrings for which no token is looked up or sent; they are matched with contains, so
     * /bizapi/signup also matches /bizapi/signupv2 and any longer URL holding it.
     */
    public List<String> exemptPaths;

    public List<String> verifyPaths;

    public EPassportInterceptor(Context context) {
        this.context = context;
        //设置免校验token的接口
        exemptPaths = new ArrayList<>();
        exemptPaths.add("/bizapi/loginv3");
        exemptPaths.add("/bizapi/loginv4");
        exemptPaths.add("/bizapi/loginv5");
        exemptPaths.add("/bizapi/mobilelogin");
        exemptPaths.add("/bizapi/mobileloginv2");
        exemptPaths.add("/bizapi/mobileloginv3");
        exemptPaths.add("/bizapi/signup");
        exemptPaths.add("/bizapi/signupv2");
        exemptPaths.add("/bizapi/signupv3");
        exemptPaths.add("/bizapi/signupv4");
        exemptPaths.add("/bizapi/captcha");
        exemptPaths.add("/bizapi/sendsmssignup");
        exemptPaths.add("/bizapi/refreshtoken");
        exemptPaths.add("/bizapi/mobilesignup");
        exemptPaths.add("/bizapi/mobileLoginViaVoice");
        exemptPaths.add("/bizapi/mobileLoginViaVoiceV2");

        initVerifyPaths();
    }

    private void initVerifyPaths() {
        verifyPaths = new ArrayList<>();
        verifyPaths.add("/bizapi/loginv3");
        verifyPaths.add("/bizapi/mobileloginv2");
        verifyPaths.add("/bizverify/sendMobileLoginSms");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = null;
        // The token is fetched only for non-exempt URLs; an empty token becomes null, so no
        // bizlogintoken parameter is added.
        if (!isExemptPath(chain.request())) {
            token = EPassportSDK.getInstance().getToken(context);
            if (TextUtils.isEmpty(token)) {
                token = null;
            }
        }

        Request request;
        // Any failure while signing, including the IllegalStateException for a missing SHA1
        // digest, is wrapped so that intercept throws only IOException.
        try {
            request = buildSignedRequest(chain, token);
        } catch (Exception e) {
            throw new IOException(e);
        }

        // A SecurityException from further down the chain is rethrown as IOException, so it
        // reaches the call's failure path instead of escaping unchecked.
        try {
            return chain.proceed(request);
        } catch (SecurityException securityException){
            throw new IOException(securityException);
        }
    }

    @NonNull
    private Request buildSignedRequest(Chain chain, String token) {
        Request originRequest = chain.request();
        Request.Builder requestBuilder = originRequest.newBuilder();

        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();

        // Set when the form has an isWaiMaiLogin field; it switches appkey and the signing secret
        // to the sub-brand values, but only when those are non-empty.
        boolean isWaiMai = false;

        RequestBody body = chain.request().body();
        // Form bodies are rebuilt: the isWaiMaiLogin field is dropped (only its presence counts,
        // not its value) and a fingerprint field is appended, empty if none is configured. Body
        // fields never enter the signature; only query parameters are signed.
        if (body instanceof FormBody) {
            FormBody originalBody = (FormBody) body;
            FormBody.Builder newFormBuilder;
            newFormBuilder = new FormBody.Builder();
            for (int i = 0; i < originalBody.size(); i++) {
                if (!TextUtils.isEmpty(originalBody.encodedName(i))
                        && TextUtils.equals("isWaiMaiLogin",
                        originalBody.encodedName(i))) {
                    isWaiMai = true;
                } else {
                    newFormBuilder.addEncoded(originalBody.encodedName(i), originalBody.encodedValue(i));
                }
            }
            newFormBuilder.addEncoded("fingerprint", TextUtils.isEmpty(accountParams.getFingerPrint()) ? "" : accountParams.getFingerPrint());
            requestBuilder.method(originRequest.method(), newFormBuilder.build());
            // originRequest now carries the new body, so the URL rebuild at the end keeps it.
            originRequest = requestBuilder.build();
        }

        Map<String, String> map = new HashMap<>();
        map.put("utm_medium", "android");
        map.put("uuid", TextUtils.isEmpty(accountParams.getUuid()) ? "" : accountParams.getUuid());
        map.put("utm_campaign", "uisdk1.0");
        if (isWaiMai && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppKey())) {
            map.put("appkey", accountParams.getSubBrandWaimaiAppKey());
        } else {
            map.put("appkey", accountParams.getAppKey());
        }
        map.put("utm_term", accountParams.getAppVersion());
        // Request time in whole seconds since the epoch.
        map.put("reqtime", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("bg_source", String.valueOf(accountParams.getBgSource()));

        if (!TextUtils.isEmpty(token)) {
            map.put("bizlogintoken", token);
        }

        // URL query parameters are merged last, so one with the same name overrides a default
        // above, e.g. an appkey already in the URL wins; only the first value of a repeated
        // parameter is kept.
        HttpUrl httpUrl = originRequest.url();
        Set<String> queryParameterNames = httpUrl.queryParameterNames();
        for (String name : queryParameterNames) {
            map.put(name, httpUrl.queryParameter(name));
        }



        // The map always holds the fixed entries here, so sortParams does not return null at this
        // point.
        Map<String, String> sortedParamMap = sortParams(map);
        String signString;
        if (isWaiMai && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppSecret())) {
            signString = accountParams.getSubBrandWaimaiAppSecret();
        } else {
            signString = accountParams.getAppSecret();
        }
        // The hash input is the secret followed by key then value for each entry in ascending key
        // order, skipping null, empty and "0" values; e.g. secret S with {a=1, b=0, c=x} gives
        // "Sa1cx".
        for (Entry<String, String> entry : sortedParamMap.entrySet()) {
            if (entry.getValue() == null || entry.getValue().length() == 0
                    || entry.getValue().equals("0")) {
                continue;
            }
            signString += entry.getKey() + entry.getValue();
        }

        String sign;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset.
            sha1.update(signString.getBytes());
            sign = toHex(sha1.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // sign is added after hashing, so it is not part of its own input.
        sortedParamMap.put("sign", sign);

        HttpUrl.Builder urlBuilder = originRequest.url().newBuilder();
        // Each key is removed before it is added, so a parameter already in the URL ends up once
        // with the merged value; values skipped in the signature, such as "0", are still written.
        for (Entry<String, String> entry : sortedParamMap.entrySet()) {
            urlBuilder.removeAllQueryParameters(entry.getKey());
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        return originRequest.newBuilder().url(urlBuilder.build()).build();
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first: the top four bits are
     * taken, then the byte is shifted left so the low nibble moves up; e.g. 0x3F yields '0'+3 =
     * "3" and 'a'+5 = "f".
     */
    private String toHex(byte[] input) {
        String output = "";
        StringBuilder stringBuilder = new StringBuilder();
        byte byteCount;
        for (byte aByte : input) {
            byteCount = aByte;
            for (int j = 0; j < 2; j++) {
                int nibble = (byteCount >>> 4) & 0x0f;
                byteCount = (byte) ((byteCount << 4) & 0xf0);
                if (nibble >= 0 && nibble <= 9) {
                    stringBuilder.append((char) (nibble + 48));
                } else {
                    stringBuilder.append((char) ((nibble - 10) + 97));
                }
            }
        }
        output = stringBuilder.toString();
        return output.toLowerCase(Locale.getDefault());
    }


    /**
     * 判断是否为免校验接口
     */
    private boolean isExemptPath(Request request) {
        // Matching runs on the full URL string, including host and query, so a listed fragment
        // appearing anywhere in it exempts the request.
        String originUrl = request.url().toString();
        if (TextUtils.isEmpty(originUrl)) {
            return false;
        }

        for (String exemptPath : exemptPaths) {
            if (originUrl.contains(exemptPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Natural String order, which is case-sensitive: uppercase keys sort before lowercase ones,
     * e.g. "Z" before "a".
     */
    private class MapKeyComparator implements Comparator<String> {
        public int compare(String first, String second) {
            return first.compareTo(second);
        }
    }

    /**
     * 对Map参数进行升序排列
     *
     * @param params inpunt source Map
     * @return sorted Map
     */
    private Map<String, String> sortParams(Map<String, String> params) {
        Map<String, String> sortedParamMap = null;

        // A null or empty input gives null rather than an empty map.
        if (params != null && !params.isEmpty()) {
            sortedParamMap = new TreeMap<String, String>(new MapKeyComparator());
            sortedParamMap.putAll(params);
        }

        return sortedParamMap;
    }
}
