/*
 * Monitor service singleton bound to the application context and business id 72, the same value
 * NetAnalyseInfoImp.d returns. It reports the stored uuid as its union id. The constructor is
 * private, and the single instance is created lazily by the holder on the first getInstance call.
 */
package com.meituan.banma.paotui.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CatMonitorService extends BaseMonitorService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CatMonitorService(Context context, int businessId) {
        // Java requires super to come first, so the base service is always set up before the patch
        // check runs. A redirect can replace only the rest of the constructor, which is empty
        // here.
        super(context, businessId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(businessId)}, this, changeQuickRedirect, 7588108)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(businessId)}, this, changeQuickRedirect, 7588108);
        }
    }

    public static CatMonitorService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13055592)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13055592);
        }
        // The union id comes from AppPrefs, not from AppInfo.getUuid, which NetAnalyseInfoImp.c
        // returns.
        return AppPrefs.getUuid();
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created on the first getInstance call, so AppApplication.getAppContext() must already
         * return the context at that point.
         */
        @SuppressLint("StaticFieldLeak")
        public static final CatMonitorService INSTANCE = new CatMonitorService(AppApplication.getAppContext(), 72);
    }
}
