/*
 * Main-process launch task that refreshes login state for two account systems. It first asks
 * EPassportSdkManager for a token when a business account id is stored. It then creates
 * PassportLoginModel and fetches the passport user when UserCenter reports a login.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.login.PassportLoginModel;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 刷新AccountToken的任务
 */

public class AccountTokenRefreshTask extends AbsInitTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 15397806)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 15397806);
            return;
        }

        // A non-zero business account id is the only trigger for the token request; an id of zero
        // skips it.
        if (EPassportPersistUtil.getCurrentUser().getBizAcctId() != 0) {
            // 刷新token
            EPassportSdkManager.getToken();
        }

        // The returned instance is discarded, so the call is made only for what getInstance does
        // internally.
        PassportLoginModel.getInstance();
        // passport
        UserCenter userCenter = UserCenter.getInstance(app);
        if (userCenter.isLogin()) {
            // The returned user is discarded; the call is made for its effect inside UserCenter.
            userCenter.getUser();
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4763278)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4763278);
        }
        return "AccountTokenRefreshTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames; // 只运行于主进程
    }
}
