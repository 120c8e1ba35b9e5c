/*
 * Launch task, run in all processes, that starts BadgeEngine with an anonymous BadgeProducer. The
 * producer's methods read identifiers from AppInfo, AppPrefs and WalleChannelReader each time they
 * are called, not once at init. A degrade switch in LaunchOptManager is read from storage on every
 * run. When that switch is set, the task returns before BadgeEngine is touched.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.android.common.badge.BadgeEngine;
import com.meituan.android.common.badge.BadgeProducer;
import com.meituan.android.common.badge.CustomizedProvider;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.init.LaunchOptManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Badge-Task
 */

public class BadgeInitTask extends AbsInitTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(final Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 8049057)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 8049057);
            return;
        }
        // When launch_badge_degrade is true, the task logs and exits, and BadgeEngine is left
        // uninitialised for this launch.
        if (LaunchOptManager.getInstance().isBadgeTaskDegrade()) {
            LogUtils.debugObject("BadgeInitTask", "degrade!");
            return;
        }
        // app is declared final so that the anonymous producer can read it in i(). The third
        // argument to BadgeEngine is passed as null.
        BadgeEngine.a(app, new BadgeProducer() {
            @Override
            public String a() {
                return AppInfo.getUuid();
            }

            @Override
            public String b() {
                // b, j and k return null, and l returns null rather than an empty list.
                return null;
            }

            @Override
            public String c() {
                return AppPrefs.getPoiId();
            }

            @Override
            public String d() {
                return AppPrefs.getUuid();
            }

            @Override
            public String e() {
                // String.valueOf turns the ids into text, so e() and f() never return null. By
                // contrast, c(), d() and g() pass stored strings through unchanged.
                return String.valueOf(AppPrefs.getUserId());
            }

            @Override
            public String f() {
                return String.valueOf(AppPrefs.getCityIdJarvis());
            }

            @Override
            public String g() {
                return AppPrefs.getPushToken();
            }

            @Override
            public String h() {
                return AppInfo.channel;
            }

            @Override
            public String i() {
                // i() is the only method here that uses the captured Application.
                return WalleChannelReader.b(app, "mthash");
            }

            @Override
            public String j() {
                return null;
            }

            @Override
            public String k() {
                return null;
            }

            @Override
            public List<CustomizedProvider> l() {
                return null;
            }
        }, null);
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1113600)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1113600);
        }
        return "BadgeInitTask";
    }

    @Override
    public String[] getProcessNames() {
        // Not limited to the main process, so BadgeEngine starts in each process that runs this
        // task, unless the degrade switch is set.
        return allProcessNames;
    }
}
