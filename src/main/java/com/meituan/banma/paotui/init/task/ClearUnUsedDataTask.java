/*
 * On each start of the main process, deletes three preference keys through SPUtil. init only
 * delegates to the private clearUnusedData, which performs the removals one after another.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearUnUsedDataTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ClearUnUsedDataTask() {
    }

    @Override
    public String[] getProcessNames() {
        return sMainProcessNames;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 10597114)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 10597114);
        } else {
            // Delegating means the removal passes through its own PatchProxy check as well as the
            // one in init.
            this.clearUnusedData();
        }
    }

    private void clearUnusedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2447665)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2447665);
        } else {
            // Removal is unconditional, with no login or version check guarding it. A value
            // written under any of these three keys therefore lasts only until the next
            // main-process start.
            SPUtil.remove("biz_acct_id");
            SPUtil.remove("biz_login_token");
            SPUtil.remove("user_token");
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2620299)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2620299);
        }
        return "ClearUnUsedDataTask";
    }
}
