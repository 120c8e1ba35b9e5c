/*
 * Rewrites each outgoing request so it goes to the scheme and host supplied by PayBaseConfig's
 * provider, then rebuilds its form body with shared client fields before passing it down the
 * chain. intercept calls replaceBaseUrl first and addCommonParams second, so the new body is
 * attached to the request whose URL is already redirected, and the original path and query are
 * kept. addCommonParams parses the existing form fields into a map, adds the nb_* fields and an
 * optional token, and serializes the map back into a form body.
 */
package com.sankuai.conch.discount.retrofit.interceptor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.android.paybase.retrofit.interceptor.InterceptorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.common.utils.SPUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

/**
 * 替换请求的域名，并在表单参数中加入公共参数
 */
public class CommonFormParamsInterceptor implements Interceptor {
    /**
     * Read by every PatchProxy.isSupport check in this class; when a check succeeds, the method
     * returns what PatchProxy.accessDispatch gives and the code below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "69bfc7b3bea280fffce51fb4f459c284", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "69bfc7b3bea280fffce51fb4f459c284");
        }
        Request request = replaceBaseUrl(chain, PayBaseConfig.getProvider().getHost());
        RequestBody requestBody = addCommonParams(request.body());
        // The builder starts from the redirected request, so the new host is kept and only the
        // body is swapped.
        return chain.proceed(request.newBuilder().body(requestBody).build());
    }

    public Request replaceBaseUrl(Chain chain, String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{chain, baseUrl}, this, changeQuickRedirect, false, "0f66906ea9f5d4682d404b1be000a982", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{chain, baseUrl}, this, changeQuickRedirect, false, "0f66906ea9f5d4682d404b1be000a982");
        }
        Request request = chain.request();
        Uri.Builder builder = Uri.parse(request.url()).buildUpon();
        Uri uri = Uri.parse(baseUrl);
        // Only scheme and authority change: a request for /a/b?x=1 on one host, given an https
        // base URL on another host, keeps /a/b?x=1 but takes https and the new host, including any
        // port in the base URL.
        builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(builder.toString());
        return requestBuilder.build();
    }

    private RequestBody addCommonParams(RequestBody requestBody) throws IOException {
        if (PatchProxy.isSupport(new Object[]{requestBody}, this, changeQuickRedirect, false, "acc0b1399ca3ccf6c2cf58c58e942578", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{requestBody}, this, changeQuickRedirect, false, "acc0b1399ca3ccf6c2cf58c58e942578");
        }
        // The existing form fields are the starting map, so a field of the same name already in
        // the body is overwritten by the put calls below.
        Map<String, String> bodyParams = InterceptorUtils.parseFormBody(requestBody);
        PayBaseProvider provider = PayBaseConfig.getProvider();
        // Without a provider the body is rebuilt from the parsed fields alone.
        if (provider != null) {
            // 渠道
            bodyParams.put("nb_channel", provider.getChannel());
            // 平台
            bodyParams.put("nb_platform", provider.getPlatform());
            // android 版本
            bodyParams.put("nb_osversion", provider.getOsVersion());
            // app版本
            bodyParams.put("nb_version", provider.getAppVersion());

            SharedPreferences sharedPreferences = SPUtils.getPreferences(provider.getApplicationContext());
            // 经纬度
            bodyParams.put("nb_location", sharedPreferences.getString("conch_discount_location_lat_lng", null));
            // 城市id
            int cityId = sharedPreferences.getInt("conch_discount_location_city_id", 0);
            // A city id of 0 or less, and 0 is the default when none is stored, is sent as an
            // empty string rather than left out; a stored 42 is sent as "42".
            bodyParams.put("nb_ci", cityId <= 0 ? "" : String.valueOf(cityId));
            // 设备id
            bodyParams.put("nb_deviceid", provider.getDeviceId());
            bodyParams.put("nb_uuid", provider.getUuid());
            // 应用类型
            bodyParams.put("nb_app", provider.getAppName());
            // 版本名称
            bodyParams.put("nb_appversion", provider.getAppVersion());
            // token
            if (!TextUtils.isEmpty(provider.getUserToken())) {
                // When the provider's token is null or empty no token is added, and any token
                // field already in the body stays as parsed.
                bodyParams.put("token", provider.getUserToken());
            }
        }
        return InterceptorUtils.buildFormBody(bodyParams);
    }

}
