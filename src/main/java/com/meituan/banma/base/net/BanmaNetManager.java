/*
 * Holds static, process-wide state for the network layer: a Context and an HTTP config that
 * callers assign, and a thread manager that forwards execute and post to ThreadManager.
 */
package com.meituan.banma.base.net;

import android.content.Context;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.net.engine.BaseBanmaHttpConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtnetwork.manager.INetThreadManager;

public class BanmaNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is null until it is assigned. AdaptControlModel and CipControlModel both read it while
     * constructing, so set it before calling either getInstance.
     */
    public static Context context;
    public static BaseBanmaHttpConfig httpConfig;
    public static INetThreadManager threadManager = new INetThreadManager() {
        @Override
        public void execute(Runnable runnable) {
            ThreadManager.execute(runnable);
        }

        @Override
        public void post(Runnable runnable) {
            ThreadManager.post(runnable);
        }
    };

    public static Context getContext() {
        return context;
    }

    public static BaseBanmaHttpConfig getHttpConfig() {
        return httpConfig;
    }
}
