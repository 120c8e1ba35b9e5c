/*
 * Redirects each request to the provider's scheme and host, then adds shared client parameters to
 * the URL query string and leaves the body alone. intercept runs replaceBaseUrl before
 * appendCommonQueryParams, so the parameters land on the redirected URL. Unlike the form-body
 * interceptor, a parameter is added only when the URL lacks it or has it empty, so values the
 * caller set take precedence. The city id comes from preferences through SPUtils; the other values
 * come from PayBaseConfig's provider.
 */
package com.sankuai.conch.discount.retrofit.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.common.utils.SPUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * description：请求公共参数拦截器
 */
public class CommonQueryParamsInterceptor implements Interceptor {
    /**
     * When PatchProxy.isSupport succeeds for a method, its result comes from
     * PatchProxy.accessDispatch instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "12b2e8e23f558160007ade441302145f", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "12b2e8e23f558160007ade441302145f");
        }
        Request request = replaceBaseUrl(chain, PayBaseConfig.getProvider().getHost());
        String url = appendCommonQueryParams(request.url());
        return chain.proceed(request.newBuilder().url(url).build());
    }

    public Request replaceBaseUrl(Chain chain, String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{chain, baseUrl}, this, changeQuickRedirect, false, "2e78fedb34e6e1389610bcf319fadeba", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{chain, baseUrl}, this, changeQuickRedirect, false, "2e78fedb34e6e1389610bcf319fadeba");
        }
        Request request = chain.request();
        Uri.Builder builder = Uri.parse(request.url()).buildUpon();
        Uri uri = Uri.parse(baseUrl);
        // Path, query and fragment of the original URL survive; only scheme and authority, host
        // plus any port, come from baseUrl.
        builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(builder.toString());
        return requestBuilder.build();
    }

    /**
     * 在url的query参数中补充缺少的通用参数
     * @param url 原始url
     * @return 返回附带query参数的url。
     */
    private String appendCommonQueryParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "168aae7ef97ebd07dd23de3e6064cc37", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "168aae7ef97ebd07dd23de3e6064cc37");
        }
        PayBaseProvider provider = PayBaseConfig.getProvider();
        if (provider == null) {
            // With no provider, the URL keeps only what replaceBaseUrl produced.
            return url;
        }
        // Every check reads this original uri, not builder, so a key counts as missing when it is
        // absent or has an empty value there.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            int cityId = SPUtils.getPreferences(provider.getApplicationContext()).getInt("conch_discount_location_city_id", 0);
            // A city id of 0 or less, including the default when none is stored, is sent as an
            // empty ci value; 42 is sent as "42".
            builder.appendQueryParameter("ci", cityId <= 0 ? "" : String.valueOf(cityId));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            builder.appendQueryParameter("uuid", provider.getUuid());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
            builder.appendQueryParameter("version_name", provider.getAppVersion());
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
            // The utm_* keys take provider values: medium is the platform, content the device id,
            // source the channel.
            builder.appendQueryParameter("utm_term", String.valueOf(provider.getUtmTerm()));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
            builder.appendQueryParameter("utm_campaign", provider.getCampaign());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            builder.appendQueryParameter("utm_medium", provider.getPlatform());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
            builder.appendQueryParameter("utm_content", provider.getDeviceId());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            builder.appendQueryParameter("utm_source", provider.getChannel());
        }

        return builder.toString();
    }
}
