/*
 * Reports how an MRN page ended to the dashboard, to metrics and to the Logan log.
 * reportPageDestroy runs when a page is torn down, and reportPageSuccess runs with the page's load
 * result. For a failure outside debug builds, each method also collects bundle, component, user
 * and engine details into one line and sends it with Babel.logRT. Any exception thrown while
 * collecting those details is swallowed, so reporting does not break the caller.
 */
package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.android.mrn.monitor.MetricsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 上报到大盘、metrics
 */
public final class MRNReportUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报页面销毁时的加载数据
     */
    public static void reportPageDestroy(MRNInstance instance, String bundleName, String componentName, boolean isPageFailed, long pageExistTime, boolean isReactContextInited, String instanceState, boolean isInBackground) {
        if (PatchProxy.isSupport(new Object[]{instance, bundleName, componentName, new Byte(isPageFailed ? (byte) 1 : (byte) 0), new Long(pageExistTime), new Byte(isReactContextInited ? (byte) 1 : (byte) 0), instanceState, new Byte(isInBackground ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c516cf86ead8feb1042c1112808502b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, bundleName, componentName, new Byte(isPageFailed ? (byte) 1 : (byte) 0), new Long(pageExistTime), new Byte(isReactContextInited ? (byte) 1 : (byte) 0), instanceState, new Byte(isInBackground ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c516cf86ead8feb1042c1112808502b6");
            return;
        }
        // The dashboard receives a success flag, which is the inverse of isPageFailed, and
        // receives the page lifetime as a string.
        MRNDashboard.getInstance().reportPageDestroy(bundleName, componentName, !isPageFailed, String.valueOf(pageExistTime), isReactContextInited, instanceState);
        // The Logan line is written as ampersand-separated key=value pairs, so it can be searched
        // by field.
        MRNLogan.logInfo("MRNLogan", String
                .format("mrn_page_destroy&bundlename=%s&component=%s&isPageLoadSuccess=%b&pageExistTime=%d&isReactContextInited=%b&instanceState=%s", bundleName,
                        componentName, !isPageFailed, pageExistTime, isReactContextInited, instanceState));
        // Diagnostics are built only for failed pages outside debug builds.
        if (isPageFailed && !Environments.isDebug) {
            try {
                StringBuilder logBuilder = new StringBuilder();
                // Each field starts with a space, so the fields run together on a single line.
                logBuilder.append(" " + "页面存在时间:" + pageExistTime);
                logBuilder.append(" " + "是否加载中进入过后台:" + isInBackground);
                logBuilder.append(" " + "是否ReactContext已初始化:" + isReactContextInited);
                logBuilder.append(" " + "引擎状态:" + instanceState);
                //获取唯一标识UUID
                String uuid = "";
                // If there is no provider, or it gives an empty UUID, the user field is left out.
                IAppProvider provider = AppProvider.getInstance();
                if (provider != null) {
                    uuid = provider.getUUID();
                }
                if (!TextUtils.isEmpty(uuid)) {
                    logBuilder.append(" " + "用户UUID:" + uuid);
                }
                if (!TextUtils.isEmpty(bundleName)) {
                    logBuilder.append(" " + "BundleName:" + bundleName);
                }
                if (!TextUtils.isEmpty(componentName)) {
                    logBuilder.append(" " + "ComponentName:" + componentName);
                }
                // With a null instance, the version, load type and loaded-bundle fields are all
                // left out. With an instance that has no bundle, a not-found marker is written
                // instead.
                if (instance != null) {
                    if (instance.bundle != null) {
                        String bundleVersion = instance.bundle.version;
                        if (!TextUtils.isEmpty(bundleVersion)) {
                            logBuilder.append(" " + "mMRNInstance内bundleVersion:" + bundleVersion);
                        }
                    } else {
                        logBuilder.append(" " + "mMRNInstance内bundle不存在");
                    }

                    logBuilder.append(" " + "加载包性质:" + instance.getLoadType());

                    //反射获取已加载bundle列表
                    if (instance.getReactInstanceManager() != null && instance.getReactInstanceManager().getCurrentReactContext() != null && instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance() instanceof CatalystInstanceImpl) {
                        // The list is built from each loader's a() value, with each value preceded
                        // by a space.
                        StringBuffer allBundleName = new StringBuffer();
                        List<JSBundleLoader> loaders = ReflectUtil.getBundleLoaders((CatalystInstanceImpl) instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance());
                        if (loaders != null && loaders.size() > 0) {
                            for (JSBundleLoader loader : loaders) {
                                allBundleName.append(" " + loader.a());
                            }
                        }
                        // This field is added even when no loaders come back, and then it ends
                        // with an empty list.
                        logBuilder.append("  " + "已加载包列表:" + allBundleName.toString());
                    }
                }
                // Failed page destroys are logged under their own tag, separate from the
                // load-result tag used below.
                Babel.logRT("MRNPageLoadOldSuccess", logBuilder.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 上报页面加载结果
     */
    public static void reportPageSuccess(MRNInstance instance, String bundleName, String componentName, WritableMap errorMap, int errorCode, boolean isInBackground) {
        if (PatchProxy.isSupport(new Object[]{instance, bundleName, componentName, errorMap, new Integer(errorCode), new Byte(isInBackground ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b0d4336daceae5afc9d8cb1a563bb94a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, bundleName, componentName, errorMap, new Integer(errorCode), new Byte(isInBackground ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b0d4336daceae5afc9d8cb1a563bb94a");
            return;
        }
        // Bundle names that are empty, or that start with rn_null_ or end with _null, are treated
        // as missing. In that case the method tries to rebuild the name from the error map before
        // reporting.
        if (TextUtils.isEmpty(bundleName) || bundleName.startsWith("rn_null_") || bundleName.endsWith("_null")) {
            MRNLogan.logInfo("MRNLogan", "bundle is not exist, bundleName:" + bundleName);
            if (errorMap != null) {
                if (errorMap.a("mrn_biz") && errorMap.a("mrn_entry")) {
                    String bizName = errorMap.f("mrn_biz");
                    String entryName = errorMap.f("mrn_entry");
                    if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(entryName)) {
                        // A name is rebuilt only when both entries are non-empty. For example, biz
                        // foo and entry bar give rn_foo_bar. Otherwise the original name is kept.
                        bundleName = String.format("rn_%s_%s", bizName, entryName);
                    }
                }
                // A component name from the error map is used only when the caller passed none.
                if (TextUtils.isEmpty(componentName) && errorMap.a("mrn_component")) {
                    componentName = errorMap.f("mrn_component");
                }
            }
        }
        // An errorCode of 0 means success. Any other value is reported as a failure, and the code
        // itself is passed along.
        MRNDashboard.getInstance().reportPageLoad(bundleName, componentName, errorCode == 0, errorCode);
        MetricsUtil.reportInstanceStatus(bundleName, componentName, instance, errorCode == 0, errorCode);
        MRNLogan.logInfo("MRNLogan", String
                .format("mrn_report_page_success&bundlename=%s&component=%s&isPageLoadSuccess=%b", bundleName,
                        componentName, errorCode == 0));
        // The same diagnostics as above are built here, with the error code in place of the page
        // lifetime.
        if (errorCode != 0 && !Environments.isDebug) {
            try {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append(" " + "是否加载中进入过后台:" + isInBackground);
                logBuilder.append(" " + "页面ErrorCode:" + errorCode);

                //获取唯一标识UUID
                String uuid = "";
                IAppProvider provider = AppProvider.getInstance();
                if (provider != null) {
                    uuid = provider.getUUID();
                }
                if (!TextUtils.isEmpty(uuid)) {
                    logBuilder.append(" " + "用户UUID:" + uuid);
                }
                if (!TextUtils.isEmpty(bundleName)) {
                    logBuilder.append(" " + "BundleName:" + bundleName);
                }
                if (!TextUtils.isEmpty(componentName)) {
                    logBuilder.append(" " + "ComponentName:" + componentName);
                }
                if (instance != null) {
                    if (instance.bundle != null) {
                        String bundleVersion = instance.bundle.version;
                        if (!TextUtils.isEmpty(bundleVersion)) {
                            logBuilder.append(" " + "mMRNInstance内bundleVersion:" + bundleVersion);
                        }
                    } else {
                        logBuilder.append(" " + "mMRNInstance内bundle不存在");
                    }

                    logBuilder.append(" " + "加载包性质:" + instance.getLoadType());

                    //反射获取已加载bundle列表
                    if (instance.getReactInstanceManager() != null && instance.getReactInstanceManager().getCurrentReactContext() != null && instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance() instanceof CatalystInstanceImpl) {
                        StringBuffer allBundleName = new StringBuffer();
                        List<JSBundleLoader> loaders = ReflectUtil.getBundleLoaders((CatalystInstanceImpl) instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance());
                        if (loaders != null && loaders.size() > 0) {
                            for (JSBundleLoader loader : loaders) {
                                allBundleName.append(" " + loader.a());
                            }
                        }
                        logBuilder.append("  " + "已加载包列表:" + allBundleName.toString());
                    }
                }
                Babel.logRT("MRNPageLoadSuccess", logBuilder.toString());
            } catch (Exception e) {
            }
        }
    }

}
