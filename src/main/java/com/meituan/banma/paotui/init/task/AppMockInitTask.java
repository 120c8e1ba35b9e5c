/*
 * Main-process task that turns app-mock mode on or off at launch, based on two stored preferences.
 * Mock mode is enabled only when appMockSwitch is true and appMockRegisterUrl is non-empty. In
 * every other case, NVGlobal debug is switched off along with the mock flag.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVAppMockManager;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * AppMock初始化
 */

public class AppMockInitTask extends AbsInitTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5655538)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5655538);
            return;
        }

        // Both conditions are needed. A true switch with an empty URL, or a URL with a false
        // switch, falls into the else branch.
        if (SPUtil.getBoolean("appMockSwitch", false) && !TextUtils.isEmpty(SPUtil.getString("appMockRegisterUrl", ""))) {
            NVGlobal.setDebug(true);
            NVAppMockManager.a().a(true);
            // The result of the registration arrives through the callback. The no-argument method
            // shows a success toast, and the String method shows a failure toast and removes the
            // stored URL. After a failure, the next launch therefore takes the else branch even if
            // appMockSwitch stays true.
            NVAppMockManager.a().a(SPUtil.getString("appMockRegisterUrl", ""), new NVAppMockManager.RegisterCallback() {
                @Override
                public void a() {
                    ToastUtil.show("app mock 开启成功");
                }

                @Override
                public void a(String s) {
                    ToastUtil.show("app mock 开启失败");
                    SPUtil.remove("appMockRegisterUrl");
                }
            });
        } else {
            NVGlobal.setDebug(false);
            NVAppMockManager.a().a(false);
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3115033)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3115033);
        }
        return "AppMockInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames; // 仅运行在主进程
    }
}
