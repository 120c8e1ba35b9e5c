/*
 * Runs quick-publish initialisation on each main-process start, then fills two shared-preference
 * entries from older stores. Each entry is filled only while it is still empty, so later runs
 * leave existing values untouched. The shop entry is shared by all users, while the switch entry
 * is keyed per logged-in user. Each method defers to PatchProxy when a patch is registered.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.banma.QuickPublishInit;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Startup task, run in the main process, that initialises quick publish, then copies older stored
 * values into shared preferences.
 */
public class QuickPublishInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }

    @Override
    public void init(Application application) {
        Object[] args = {application};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3803d4895a03a64746e3e1677b803037", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3803d4895a03a64746e3e1677b803037");
            return;
        }
        QuickPublishInit.initQuickPublish(application);
        // Migrate the chosen shop and switch state into shared preferences when not yet stored
        if (TextUtils.isEmpty(SPUtil.getString("MTChosedShop", ""))) {
            // An empty stored value is the only sign that this entry has not been migrated yet.
            ShopBean bean = QuickPrefs.getCurrentShop();
            // Nothing is written when there is no current shop or its id is empty, so the check
            // runs again on the next start.
            if (bean != null && !TextUtils.isEmpty(bean.id)) {
                SPUtil.putString("MTChosedShop", bean.id);
            }
        }
        if (AppPrefs.isLogin()) {
            // The key is the user id plus a suffix: user 42 gives "42-MTSwitchOpen", so each
            // account migrates separately.
            String key = AppPrefs.getUserId() + "-MTSwitchOpen";
            if (TextUtils.isEmpty(SPUtil.getString(key, ""))) {
                // Stored as the text "true" or "false". A start while logged out skips this step,
                // so migration happens on a later start while logged in.
                SPUtil.putString(key, String.valueOf(QuickPrefs.isMeituanSettingEnabled()));
            }
        }
    }

    @Override
    public String getTaskName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da8df9c0dfe29dfb98191fb5eaa25c1e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "da8df9c0dfe29dfb98191fb5eaa25c1e");
        }
        return "QuickPublishInitTask";
    }
}
