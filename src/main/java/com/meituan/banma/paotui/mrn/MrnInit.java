/*
 * Sets up the MRN engine once per process for the application, guarded by the static initialized
 * flag. The stored mixed-mode flag is reset on every call, repeat calls included, before the guard
 * returns. A failure of any kind during launcher setup is logged, and the bridge manager is still
 * initialized afterwards.
 */
package com.meituan.banma.paotui.mrn;

import android.app.Application;

import com.dianping.titans.js.BridgeManager;
import com.meituan.android.mrn.component.map.MRNMapReactPackage;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.web.WebManager;

public class MrnInit {

    public static boolean initialized;

    public static void init(Application app) {
        //清除mrn混合模式标识
        CommonSPUtil.setAppBoolean("peisong_mrn_web_open", false);

        if (initialized) {
            return;
        }
        // Set before setup runs, so a failed launcher setup is not retried on a later call.
        initialized = true;

        MRNMapReactPackage.a(false, false);
        try {
            MTReactLauncher.a(app)
                    .a(new ErrandMrnAppProvider(app))
                    .a(new ErrandCityControl())
                    .a(RetrofitCallFactorySingleton.a("oknv"))
                    .a();
        } catch (Throwable e) {
            LogUtils.errorObject("MrnInit", e);
        }
        BridgeManager.init(WebManager.getInstance().getJsbPerformer());
    }
}
