/*
 * At startup in the main process, asks the boot-advert manager to run a check. It does so only
 * when the saved login is still valid and an advert image is already cached; otherwise the manager
 * is left untouched.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.bootadv.BootAdvManager;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BootAdvCheckTask extends AbsInitTask {
    /**
     * Passed to every PatchProxy call in this class. When PatchProxy.isSupport returns true, the
     * call is forwarded through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BootAdvCheckTask() {
    }

    @Override
    public String[] getProcessNames() {
        return sMainProcessNames;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 11808957)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 11808957);
        } else if (AppPrefs.isLoginValid() && BootAdvManager.getInstance().hasCachedImage()) {
            BootAdvManager.getInstance().requestCheck();
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13325453)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13325453);
        }
        return "BootAdvCheckTask";
    }
}
