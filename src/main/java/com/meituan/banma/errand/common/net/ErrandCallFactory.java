/*
 * Builds and holds one static RawCall.Factory, made by NVNetworkCallFactory over an
 * NVDefaultNetworkService with four Rx interceptors. init must be called before getFactory. The
 * AtomicBoolean lets only the first init call build the factory, and getFactory throws until
 * factory is set.
 */
package com.meituan.banma.errand.common.net;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.net.utils.NVCandyInterceptor;
import com.meituan.banma.errand.common.net.utils.NVGunzipInterceptor;
import com.meituan.banma.errand.common.net.utils.NVMTGuardSiuaInterceptor;
import com.meituan.banma.errand.common.net.utils.NVMonitorInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.atomic.AtomicBoolean;

public class ErrandCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static RawCall.Factory factory;
    /**
     * compareAndSet in init flips this flag and nothing resets it, so the factory is never rebuilt
     * with a different context or option.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static RawCall.Factory getFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "118609263e436fd3672ea4bc683c3068", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(args, null, redirect, true, "118609263e436fd3672ea4bc683c3068");
        } else if (factory != null) {
            return factory;
        } else {
            throw new NullPointerException("请先初始化ErrandCallFactory");
        }
    }

    public static void init(Context context, boolean builderOption) {
        Object[] args = {context, new Byte(builderOption ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "56f9a0131c1f38a379f5ca7d139a5bd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "56f9a0131c1f38a379f5ca7d139a5bd1");
        } else if (!initialized.compareAndSet(false, true)) {
            CLogUtils.a("ErrandCallFactory", "error 重复初始化");
        } else {
            // Interceptors are added in the order listed, and builderOption is passed unchanged to
            // the builder's enableMock().
            factory = NVNetworkCallFactory.create(new NVDefaultNetworkService.Builder(context).addRxInterceptor(new NVMTGuardSiuaInterceptor()).addRxInterceptor(new NVCandyInterceptor(context)).addRxInterceptor(new NVMonitorInterceptor()).addRxInterceptor(new NVGunzipInterceptor()).enableMock(builderOption).build());
        }
    }
}
