/*
 * Installs an extension provider by copying each of the seven services it returns into a static
 * field of its matching wrapper class, so later calls through those wrappers reach the provider's
 * implementations; a null provider changes nothing.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extend.IExtendProvider;

public class ExtendManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setProvider(IExtendProvider iExtendProvider) {
        Object[] objArr = {iExtendProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method the call is handed to it, and the assignments
        // below are skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d39ed4064f87255e9fe3b594b7b3ae54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d39ed4064f87255e9fe3b594b7b3ae54");
        } else if (iExtendProvider == null) {
        } else {
            BaseLogWrapper.logger = iExtendProvider.getBaseLog();
            ConfigFileWrapper.config = iExtendProvider.getConfigFile();
            DataReporterWrapper.reporter = iExtendProvider.getDataReporter();
            HttpSchedulerWrapper.scheduler = iExtendProvider.getHttpScheduler();
            MatrixConfigWrapper.target = iExtendProvider.getMatrixConfig();
            PlatformHelperWrapper.target = iExtendProvider.getPlatformHelper();
            ThreadPoolWrapper.impl = iExtendProvider.getThreadPool();
        }
    }
}
