/* Stand-in for the network kernel's holder of the app values (not served): answers what the app installed in RetrofitCallFactorySingleton. */
package com.sankuai.meituan.kernel.net.base;

import android.app.Application;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.kernel.net.IAnalyseInfor;

public final class NetAnalyseInfoSingleton {

    private NetAnalyseInfoSingleton() {
    }

    public static Application getApplication() {
        return (Application) RetrofitCallFactorySingleton.context;
    }

    public static IAnalyseInfor getAnalyseInfo() {
        return RetrofitCallFactorySingleton.analyseInfo;
    }

    public static boolean isDebug() {
        IAnalyseInfor info = RetrofitCallFactorySingleton.analyseInfo;
        return info != null && info.g();
    }
}
