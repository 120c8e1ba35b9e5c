/*
 * Builds web page URLs by adding query parameters that the URL does not already carry with a
 * non-empty value. appendOsParams runs appendCommonParams with the provider from
 * PayBaseConfig.b(), then adds Build.MODEL and the value of that provider's e(), so a caller gets
 * both groups in one call. Each check reads the originally parsed URI while additions go to a
 * builder. A key present with an empty value counts as missing, so a second copy of that key is
 * appended after the empty one.
 */
package com.sankuai.conch.discount.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiscountWebParamsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 添加公共参数，并补充 os_model、os_version（已有的参数不覆盖）
     */
    public static String appendOsParams(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5c53254825ee5c1626a9a9a9fad02f9a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5c53254825ee5c1626a9a9a9fad02f9a");
        }
        Uri uri=Uri.parse(appendCommonParams(url, PayBaseConfig.b()));
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getQueryParameter("os_model"))) {
            builder.appendQueryParameter("os_model",  Build.MODEL);
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("os_version"))) {
            builder.appendQueryParameter("os_version",  PayBaseConfig.b().e());
        }
        return builder.toString();
    }

    /**
     * 添加公共参数（已有的参数不覆盖）:
     *                 ci, uuid, version_name, utm_term, utm_campaign, utm_medium, utm_content, utm_source
     */
    public static String appendCommonParams(String url, PayBaseProvider payBaseProvider) {
        Object[] objArr = {url, payBaseProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "20f49b5eb8067fa5c87c93369fadc560", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "20f49b5eb8067fa5c87c93369fadc560");
        }
        Uri uri=Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        // Stays 0 unless parsing succeeds, so a value from g() that is not a number, including
        // null, ends as an empty ci.
        long ciy = 0;
        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            try {
                ciy = Long.valueOf(payBaseProvider.g());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Only positive values are written: "42" gives ci=42, while "0", "-5" or "abc" give ci
            // with an empty value.
            builder.appendQueryParameter("ci", ciy <= 0 ? "":String.valueOf(ciy));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            builder.appendQueryParameter("uuid", payBaseProvider.j());
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
            builder.appendQueryParameter("version_name", payBaseProvider.l());
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
            builder.appendQueryParameter("utm_term", String.valueOf(payBaseProvider.m()));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
            builder.appendQueryParameter("utm_campaign", payBaseProvider.n());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            builder.appendQueryParameter("utm_medium",  payBaseProvider.d());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
            builder.appendQueryParameter("utm_content", payBaseProvider.h());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            builder.appendQueryParameter("utm_source", payBaseProvider.c());
        }
        // New keys follow the URL's existing query in the order checked, so "p?ci=7" keeps ci=7
        // and gains uuid, version_name and the five utm_ keys after it.
        return builder.toString();
    }



}
