/*
 * Routes online-configuration lookups and horn-file listener registration to an IOnlineConfig
 * supplied by the IExtendProvider service in EnvContext, behind one shared wrapper returned by
 * getInstance. Each method resolves that target through getTarget, which keeps it in a static
 * volatile field once found. A missing provider, a missing target or an exception is logged and
 * absorbed: getConfig then returns an empty string and the listener methods do nothing. Before any
 * of this, every method lets PatchProxy run a replacement body if a redirect is registered for its
 * key.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.extend.IHornFileListener;
import com.sankuai.xm.extend.IOnlineConfig;
import com.sankuai.xm.log.BaseLog;

public class MatrixConfigWrapper implements IOnlineConfig {

    /**
     * Shared by all instances; getTarget assigns it only while it is null, so the first non-null
     * IOnlineConfig the provider gives is kept from then on.
     */
    public static volatile IOnlineConfig target;
    public static MatrixConfigWrapper instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MatrixConfigWrapper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5737634)) {
            return (MatrixConfigWrapper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5737634);
        }
        // The unlocked check keeps the common path free of locking; the second check under the
        // class lock stops two racing threads from each building a wrapper.
        if (MatrixConfigWrapper.instance == null) {
            synchronized (MatrixConfigWrapper.class) {
                if (MatrixConfigWrapper.instance == null) {
                    MatrixConfigWrapper.instance = new MatrixConfigWrapper();
                }
            }
        }
        return MatrixConfigWrapper.instance;
    }

    // Lazily resolves the real implementation from the extend provider.
    private IOnlineConfig getTarget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12272801)) {
            return (IOnlineConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12272801);
        }if (MatrixConfigWrapper.target == null) {
            IExtendProvider provider = EnvContext.getInstance().getService(IExtendProvider.class);
            if (provider != null) {
                MatrixConfigWrapper.target = provider.getOnlineConfig();
           }
        }
        return MatrixConfigWrapper.target;
    }


    @Override
    public String getConfig(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 15370749)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 15370749);
        }

        try {
            IOnlineConfig target = getTarget();
            if (target == null) {
                BaseLog.logError("MatrixConfigWrapper::logEvent sTarget null");
                return "";
            }
            return target.getConfig(s);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "MatrixConfigWrapper");
            return "";
        }
    }

    @Override
    public void addHornFileListener(IHornFileListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11192074)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11192074);
            return;
        }

        try {
            IOnlineConfig target = getTarget();
            // The listener is neither registered nor remembered here, so it stays unattached even
            // after a target appears; callers would have to add it again.
            if (target == null) {
                BaseLog.logError("MatrixConfigWrapper::logEvent sTarget null");
                return;
            }
            target.addHornFileListener(listener);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "MatrixConfigWrapper");
        }
    }

    @Override
    public void removeHornFileListener(IHornFileListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 13306281)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 13306281);
            return;
        }

        try {
            IOnlineConfig target = getTarget();
            if (target == null) {
                BaseLog.logError("MatrixConfigWrapper::logEvent sTarget null");
                return;
            }
            target.removeHornFileListener(listener);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "MatrixConfigWrapper");
        }
    }
}
