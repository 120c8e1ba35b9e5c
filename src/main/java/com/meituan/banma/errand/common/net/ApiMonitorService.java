/*
 * Keeps one process-wide BaseMonitorService subclass that reports with a union id taken from a
 * caller-supplied UUIDProvider. init builds the instance once, using double-checked locking on the
 * volatile instance field. getInstance returns that instance, or null if init has not run.
 */
package com.meituan.banma.errand.common.net;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiMonitorService extends BaseMonitorService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ApiMonitorService instance;
    /**
     * Queried on every getUnionid call rather than cached, so a uuid that changes after init is
     * picked up.
     */
    public UUIDProvider uuidProvider;

    public interface UUIDProvider {
        String getUuid();
    }

    public ApiMonitorService(Context context, int appId, UUIDProvider provider) {
        super(context, appId);
        Object[] args = {context, new Integer(appId), provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff4201ba22be0031734f1d560e4b315b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ff4201ba22be0031734f1d560e4b315b");
        } else {
            this.uuidProvider = provider;
        }
    }

    public static void init(Context context, int appId, UUIDProvider provider) {
        Object[] args = {context, new Integer(appId), provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0a10be0897705fdbad6ff01368edbc1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "0a10be0897705fdbad6ff01368edbc1a");
        } else if (instance == null) {
            synchronized (ApiMonitorService.class) {
                if (instance == null) {
                    instance = new ApiMonitorService(context, appId, provider);
                }
            }
        }
    }

    @Override
    public String getUnionid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1871a5f04623dfa96ac3d6021131d3e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "1871a5f04623dfa96ac3d6021131d3e9");
        }
        // String.valueOf turns a null uuid into the text "null" rather than returning null.
        return String.valueOf(this.uuidProvider.getUuid());
    }

    public static ApiMonitorService getInstance() {
        // Null until init has finished on some thread; the volatile field makes the fully built
        // instance visible to other threads.
        return instance;
    }
}
