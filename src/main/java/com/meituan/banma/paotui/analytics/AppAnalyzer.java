/*
 * Sets up the statistics library at application start and sends city context to it. init hands the
 * Application to registerStatistics, which builds a StatisticsIEnvironment from the walle channel
 * URL and passes it to Statistics.a, then calls Statistics.b with "banma". It then sends a map
 * holding the located city, the selected city and the app version, and registers
 * StatisticsActivityLifecycleCallbacks. reportCityStatistics is static and can be called later to
 * send the city pair again with a new located city id.
 */
package com.meituan.banma.paotui.analytics;

import android.app.Application;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsActivityLifecycleCallbacks;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 数据分析模块
 */

public class AppAnalyzer {

    /**
     * Shared by every method here: each first asks PatchProxy whether this field holds a
     * replacement for it, identified by the method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class loads, so getInstance returns it without any setup; the field is
     * public and not final.
     */
    public static AppAnalyzer instance = new AppAnalyzer();

    public static AppAnalyzer getInstance(){
        return instance;
    }

    public void init(Application application) {
        // If PatchProxy reports a replacement, the call goes there and registration below is
        // skipped entirely.
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 279857)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 279857);
            return;
        }
        registerStatistics(application);
    }

    private void registerStatistics(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 5008473)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 5008473);
            return;
        }
        // The channel URL becomes the environment's appKey, which StatisticsIEnvironment.m later
        // returns.
        String sourceName = AppInfo.walleChannelUrl;
        Statistics.a(application, new StatisticsIEnvironment(sourceName));
        Statistics.b("banma");
        //注册统计当前选择的城市
        HashMap<String, String> para = new HashMap<>();
        // Both ids are read once, at registration, and sent as decimal text through
        // String.valueOf.
        para.put("locate_city_id", String.valueOf(AppPrefs.getWmCityId()));
        para.put("cityid", String.valueOf(LegworkCityModel.getInstance().getCityId()));
        para.put("app", String.valueOf(AppInfo.appVersionName));
        Statistics.a(para);
        //初始化生命周期回调
        application.registerActivityLifecycleCallbacks(new StatisticsActivityLifecycleCallbacks());
    }

    /**
     * 上报定位城市及当前选择的城市
     */
    public static void reportCityStatistics(int cityId) {
        // Static, so PatchProxy gets null as the target object.
        if (PatchProxy.isSupport(new Object[]{cityId}, null, changeQuickRedirect, 15761280)) {
            PatchProxy.accessDispatch(new Object[]{cityId}, null, changeQuickRedirect, 15761280);
            return;
        }
        // Only the two city keys are sent; e.g. reportCityStatistics(10) with selected city 1
        // sends {locate_city_id=10, cityid=1}.
        HashMap<String, String> para = new HashMap<>();
        para.put("locate_city_id", String.valueOf(cityId));
        para.put("cityid", String.valueOf(LegworkCityModel.getInstance().getCityId()));
        Statistics.a(para);
    }
}
