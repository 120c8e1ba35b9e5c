/*
 * Runs as a Runnable that deletes a bundle's files from storage and reports the outcome through a
 * callback. run() deletes bundle/<id>/<name> and then unzip/<id>/<name>, both resolved through the
 * storage config for the bundle id. A failure on the first path does not stop the second. The
 * callback receives code 9 if either deletion threw and null otherwise.
 */
package com.sankuai.meituan.bundle.service;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class UninstallBundleTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three fields are set once in the constructor, and run() needs bundleInfo non-null
     * because its name forms both paths.
     */
    public int bundleId;
    public BundleInfo bundleInfo;
    public BundleServiceManager.BundleCallback callback;

    public UninstallBundleTask(int bundleId, BundleInfo bundleInfo, BundleServiceManager.BundleCallback bundleCallback) {
        Object[] objArr = {new Integer(bundleId), bundleInfo, bundleCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch handles the constructor, the fields below are left unassigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f08502e73ba0fe137090e3410e7c6b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f08502e73ba0fe137090e3410e7c6b8");
            return;
        }
        this.bundleId = bundleId;
        this.bundleInfo = bundleInfo;
        this.callback = bundleCallback;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e57c74f9ca4e5f82903451a7df24e127", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e57c74f9ca4e5f82903451a7df24e127");
            return;
        }
        // true when deleting either directory failed
        boolean bundleUninstalled;
        CIPStorageCenter cipStorageCenter = BundleServiceManager.getStorageCenter();
        CIPStorageConfig cipStorageConfig = BundleServiceManager.getStorageConfig(this.bundleId);
        // For example, id 12 and name "foo" give "bundle/12/foo" under the storage center.
        final File bundlePath = cipStorageCenter.getFile("bundle" + File.separator + this.bundleId + File.separator + this.bundleInfo.name, false, cipStorageConfig);
        try {
            // Cleared inside the try before any deletion; any Throwable counts as a failure, not
            // just IOException.
            bundleUninstalled = false;
            Util.deleteFile(bundlePath);
        } catch (Throwable th) {
            bundleUninstalled = true;
        }
        File unzipPath = cipStorageCenter.getFile("unzip" + File.separator + this.bundleId + File.separator + this.bundleInfo.name, false, cipStorageConfig);
        try {
            // Runs even after the first delete failed, so both directories are always attempted.
            Util.deleteFile(unzipPath);
        } catch (Throwable th) {
            bundleUninstalled = true;
        }
        // E.g. if only the unzip delete throws, code 9 is reported; if both deletes return
        // normally, null is passed.
        if (bundleUninstalled) {
            BundleServiceManager.notifyResult(this.callback, 9, null);
        } else {
            BundleServiceManager.notifyResult(this.callback, null, null);
        }
    }
}
