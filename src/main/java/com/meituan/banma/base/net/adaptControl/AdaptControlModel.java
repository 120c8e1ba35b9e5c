/*
 * Keeps the white and black lists that apply to the running app version, held in a lazily created
 * singleton. Construction opens the "AdaptControlModule" preferences and restores the last saved
 * config. AdaptControlModel$1 later refreshes the lists from a network response, persists the bean
 * and calls reloadConfig. applyBean clears and rebuilds both lists on every call, from either the
 * saved JSON or a fresh response.
 */
package com.meituan.banma.base.net.adaptControl;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesFactory;
import com.meituan.banma.base.common.utils.JsonUtil;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.utils.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class AdaptControlModel {
    public static final String TAG = "AdaptControlModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    public Set<String> blackList;
    public ISharePreferences sharePreferences;
    public Set<String> whiteList;

    /**
     * The holder class is initialized only when getInstance first reaches it, and JVM class
     * initialization guarantees the instance is built once.
     */
    private static class AdaptModelHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AdaptControlModel instance = new AdaptControlModel();

        public static AdaptControlModel getInstance() {
            return instance;
        }
    }

    private AdaptControlModel() {
        Object[] objArr = new Object[0];
        // When a patch is registered in changeQuickRedirect, the call is handed to it and the body
        // below is skipped, so the sets and preferences here are not created.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7653267)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7653267);
            return;
        }
        this.whiteList = new HashSet();
        this.blackList = new HashSet();
        // getContext must already return a usable Context, because the preferences are opened
        // during construction.
        this.sharePreferences = SharePreferencesFactory.getSharePreferences(BanmaNetManager.getContext(), "AdaptControlModule", 4);
        // Restores the lists saved by the last successful fetch. If nothing was saved, both lists
        // stay empty.
        loadFromPrefs();
    }

    public static AdaptControlModel getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10183840)) {
            return (AdaptControlModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10183840);
        }
        return AdaptModelHolder.getInstance();
    }

    /**
     * A by-version entry matching the current app version takes precedence over the default lists.
     */
    private void applyBean(AdaptControlBean bean) {
        Object[] objArr = {bean};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12526630)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12526630);
            return;
        }
        // Clearing first means a null bean, or one with no lists, leaves both lists empty instead
        // of keeping stale entries.
        this.whiteList.clear();
        this.blackList.clear();
        if (bean != null) {
            String versionName = CommonUtil.getVersionName(BanmaNetManager.getContext());
            if (bean.getByversion() != null) {
                for (AdaptControlBean.ByversionBean byversionBean : bean.getByversion()) {
                    // Only the first entry whose appversion equals the installed version name is
                    // used. For example, with entries for "1.0" and "2.0" on version "2.0", the
                    // second entry supplies the lists. The default white and black are then
                    // ignored, even if that entry's own lists are null.
                    if (byversionBean.getAppversion() != null && byversionBean.getAppversion().equals(versionName)) {
                        if (byversionBean.getWhitelist() != null) {
                            this.whiteList.addAll(byversionBean.getWhitelist());
                        }
                        if (byversionBean.getBlacklist() != null) {
                            this.blackList.addAll(byversionBean.getBlacklist());
                        }
                        return;
                    }
                }
            }
            if (bean.white != null) {
                this.whiteList.addAll(bean.white);
            }
            if (bean.black != null) {
                this.blackList.addAll(bean.black);
            }
        }
    }

    /**
     * Static bridges that let AdaptControlModel$1 reach the preferences and the private applyBean.
     */
    public static ISharePreferences getSharePreferences(AdaptControlModel model) {
        return model.sharePreferences;
    }

    public static void applyBeanToModel(AdaptControlModel model, AdaptControlBean bean) {
        model.applyBean(bean);
    }

    public void reloadConfig() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9120914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9120914);
            return;
        }
        // Broadcasts the reload action so that receivers re-read the config. Any failure, such as
        // a missing Context, is only logged.
        try {
            Intent intent = new Intent();
            intent.setAction("com.sankuai.meituan.dispatch.homebrew.RELOAD_ADAPT_CONFIG");
            BanmaNetManager.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.log(TAG, Log.getStackTraceString(e));
        }
    }

    public void loadFromPrefs() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8998877)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8998877);
            return;
        }
        try {
            // An absent or empty stored value returns before parsing, leaving the lists as they
            // were.
            String configJsonStr = this.sharePreferences.getString("adapt_control", null);
            if (TextUtils.isEmpty(configJsonStr)) {
                return;
            }
            // A parse exception is caught below and the lists keep their contents. A bean that
            // parses to null clears both lists.
            applyBean(JsonUtil.fromJson(configJsonStr, AdaptControlBean.class));
        } catch (Exception e) {
            LogUtils.error("AdaptControlModel", "load white list from sp failed.");
        }
    }
}
