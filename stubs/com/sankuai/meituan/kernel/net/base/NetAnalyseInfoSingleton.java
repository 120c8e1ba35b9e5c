/* Stand-in for the network kernel's holder of the app values (not served). */
package com.sankuai.meituan.kernel.net.base;

import android.app.Application;

import com.sankuai.meituan.kernel.net.IAnalyseInfor;

public final class NetAnalyseInfoSingleton {
    private static volatile Application application;
    private static volatile IAnalyseInfor analyseInfo;

    private NetAnalyseInfoSingleton() {
    }

    public static void init(Application app, IAnalyseInfor info) {
        application = app;
        analyseInfo = info;
    }

    public static Application getApplication() {
        return application;
    }

    public static IAnalyseInfor getAnalyseInfo() {
        return analyseInfo;
    }

    public static boolean isDebug() {
        IAnalyseInfor info = analyseInfo;
        return info != null && info.g();
    }
}
