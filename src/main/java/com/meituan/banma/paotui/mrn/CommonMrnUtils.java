/*
 * Builds MRN Uris from an entry and a component name and starts them as ACTION_VIEW intents inside
 * this app. buildUri adds fixed biz, entry and component query parameters, then a minimum version
 * chosen by entry and a skeleton file chosen by component. openMrnPage appends the caller's
 * parameters to that Uri and launches it. getHomeUri, openOrderEdit and openAccountBinding are
 * fixed shortcuts over these two, and the shared instance holds no state.
 */
package com.meituan.banma.paotui.mrn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块间跳转使用mrn封装
 */
public class CommonMrnUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static CommonMrnUtils instance = new CommonMrnUtils();

    public static CommonMrnUtils getInstance() {

        return instance;
    }

    public Uri getHomeUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4186275)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4186275);
        } else {
            // Home matches both switches in buildUri, so this Uri carries mrn_min_version 0.0.5
            // and mrn_skeleton banmaHomeSk.sk. It is only built and logged, never opened here.
            Uri uri = buildUri("peisong-mrn-home", "home");
            CLogUtils.c("CommonMrnUtils", "start mrn page info ", "uri is " + uri.toString());
            return uri;
        }
    }

    public boolean openOrderEdit(Activity activity, @Nullable Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{activity, params}, this, changeQuickRedirect, 10358740)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, params}, this, changeQuickRedirect, 10358740);
        } else {
            return openMrnPage(activity, "peisong-mrn-order", "orderEdit", params);
        }
    }

    public boolean openAccountBinding(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4430746)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4430746);
        }

        // accountBinding has no case in the skeleton switch, so the opened Uri carries
        // mrn_min_version 0.0.71, no mrn_skeleton, and pageType=create from this map.
        Map<String, Object> params = new HashMap<>();
        params.put("pageType", "create");
        return openMrnPage(activity, "peisong-mrn-personal", "accountBinding", params);
    }

    /**
     * 打开的MRN页面
     *
     * @param entry mrn项目MRN_ENTRY的值
     * @param component mrn项目MRN_COMPONENT值
     * @param params mrn页面URL参数
     */
    public boolean openMrnPage(Activity activity, @NonNull String entry, @NonNull String component, @Nullable Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{activity, entry, component, params}, this, changeQuickRedirect, 12507586)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, entry, component, params}, this, changeQuickRedirect, 12507586);
        }
        // A null or finishing Activity returns false before any Uri is built, so nothing is
        // started from a screen that is going away.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Uri uri = buildUri(entry, component);
        CLogUtils.c("CommonMrnUtils", "start mrn page info ", "uri is " + uri.toString());
        Uri.Builder uriBuilder = uri.buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> entryMap : params.entrySet()) {
                if (entryMap == null) {
                    continue;
                }
                // Values pass through String.valueOf, so a null value is sent as the text null and
                // a number as its decimal text. appendQueryParameter adds rather than replaces, so
                // a key that buildUri already set, such as mrn_entry, appears twice.
                uriBuilder.appendQueryParameter(entryMap.getKey(), String.valueOf(entryMap.getValue()));
            }
        }
        uri = uriBuilder.build();
        // setPackage restricts resolution to activities of this app, so the MRN scheme is never
        // offered to other apps.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(activity.getPackageName());
        // Any exception thrown while starting is logged and turned into a false return instead of
        // reaching the caller.
        try {
            HijackActivityApi.startActivity(activity, intent);
        } catch (Exception e) {
            CLogUtils.d("CommonMrnUtils", "start activity error", e);
            return false;
        }
        return true;
    }

    /**
     * 获取访问mrn跳转的url简单拼接方法
     * 添加MRN项目、模块信息
     * 添加MRN项目最小支持版本
     * 添加需要预加载的MRN骨架图
     *
     * @param entry 项目名
     * @param component 模块名
     * @return MRN跳转的url
     */
    public Uri buildUri(String entry, String component) {
        if (PatchProxy.isSupport(new Object[]{entry, component}, this, changeQuickRedirect, 14505164)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{entry, component}, this, changeQuickRedirect, 14505164);
        }
        // Example: buildUri("peisong-mrn-order", "orderEdit") yields the base Uri followed by
        // mrn_biz=banma, mrn_entry=peisong-mrn-order, mrn_component=orderEdit,
        // mrn_min_version=0.0.3 and mrn_skeleton=banmaOrderEditSk.sk, in that order.
        Uri.Builder builder = Uri.parse(getBaseUrl()).buildUpon()
                .appendQueryParameter("mrn_biz", "banma")
                .appendQueryParameter("mrn_entry", entry)
                .appendQueryParameter("mrn_component", component);
        //添加最小支持版本
        switch (entry) {
            // A switch on a String throws NullPointerException when entry or component is null. An
            // entry with no case here gets no mrn_min_version parameter.
            case "peisong-mrn-home":
                builder.appendQueryParameter("mrn_min_version", "0.0.5");
                break;
            case "peisong-mrn-order":
                builder.appendQueryParameter("mrn_min_version", "0.0.3");
                break;
            case "peisong-mrn-personal":
                builder.appendQueryParameter("mrn_min_version", "0.0.71");
                break;
        }
        //添加骨架图
        switch (component) {
            // A component without a case here, such as accountBinding, gets no mrn_skeleton
            // parameter.
            case "home":
                builder.appendQueryParameter("mrn_skeleton", "banmaHomeSk.sk");
                break;
            case "addrEdit":
                builder.appendQueryParameter("mrn_skeleton", "banmaAddrEditSk.sk");
                break;
            case "orderEdit":
                builder.appendQueryParameter("mrn_skeleton", "banmaOrderEditSk.sk");
                break;
            case "allOrder":
                builder.appendQueryParameter("mrn_skeleton", "banmaAllOrderSk.sk");
                break;
        }
        return builder.build();
    }

    private String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 412354)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 412354);
        } else {
            // Fixed scheme, host and path that every built Uri starts from; all query parameters
            // are added on top of it.
            return "ipaotui://www.app.example/mrn";
        }
    }
}
