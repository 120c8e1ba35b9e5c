/*
 * Resolves a named bundle for a caller and reports the outcome through OnBundleLoadFinishListener.
 * load either forces a download or tries the installed bundle first, and it downloads only when
 * that bundle fails MRNBundleUtils.checkBundle. Downloads go through MRNUpdater with the inner
 * downloadListener. When the name and version are not yet known, the listener installs the
 * downloaded files, then checks the bundle again and reports success with needReload true, or
 * failure.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import com.meituan.android.mrn.update.MRNDownloadListener;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.MRNUrlModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class MRNDelegateBundleProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor and passed to every downloadBundle call made from load.
     */
    private MRNDownloadListener downloadListener;

    private OnBundleLoadFinishListener loadFinishListener;

    private String bundleName;

    public MRNDelegateBundleProvider(String bundleName, OnBundleLoadFinishListener loadFinishListener) {
        if (PatchProxy.isSupport(new Object[]{bundleName, loadFinishListener}, this, changeQuickRedirect, false, "6ca1dd823686e393a5f8ffabf5ba58a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, loadFinishListener}, this, changeQuickRedirect, false, "6ca1dd823686e393a5f8ffabf5ba58a2");
            return;
        }
        // The callbacks read loadFinishListener through the outer instance, which is set only
        // after this block. That works because the listener reaches MRNUpdater only in load, after
        // construction.
        downloadListener = new MRNDownloadListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadComplete(String name, String version, File file) {
                if (PatchProxy.isSupport(new Object[]{name, version, file}, this, changeQuickRedirect, false, "1e8921dcfc9513b9dcddedabeb1791a8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{name, version, file}, this, changeQuickRedirect, false, "1e8921dcfc9513b9dcddedabeb1791a8");
                    return;
                }
                // Install the downloaded bundle unless that version is already present.
                if (MRNBundleManager.sharedInstance().getBundle(name, version) == null) {
                    // The install folder is the name and version joined by an underscore. For
                    // example, name "home" and version "1.2" give file/home_1.2.
                    File bundleFolder = new File(file, name + "_" + version);
                    MRNBundleManager.sharedInstance().installBundleFromFile(bundleFolder);
                }
                // Looked up again after the install step, so the bundle checked is the one just
                // installed rather than the earlier null result.
                MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(name, version);
                if (MRNBundleUtils.checkBundle(bundle)) {
                    // needReload is true because this bundle came from a fresh download, whereas
                    // the installed-bundle path in load reports false.
                    MRNDelegateBundleProvider.this.loadFinishListener.onLoadSuccess(bundle, true);
                } else {
                    MRNDelegateBundleProvider.this.loadFinishListener.onLoadFail("check bundle fail");
                }
            }

            @Override
            public void onDownloadCompleteWithModel(String bundleName, String version, File file, String tag, MRNUrlModel urlModel) {

            }

            @Override
            public void onDownloadError(String bundleName, String version, String error) {
                // The updater's error text is passed on to the caller unchanged.
                MRNDelegateBundleProvider.this.loadFinishListener.onLoadFail(error);

            }

            @Override
            public void onDownloadErrorWithModel(String bundleName, String version, String error, MRNUrlModel urlModel) {

            }

            @Override
            public void onDownloadProgress(String bundleName, String version, String msg) {
                if (PatchProxy.isSupport(new Object[]{bundleName, version, msg}, this, changeQuickRedirect, false, "516e66c303bba47264170879b707601d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bundleName, version, msg}, this, changeQuickRedirect, false, "516e66c303bba47264170879b707601d");
                    return;
                }
                MRNDelegateBundleProvider.this.loadFinishListener.onLoadFail("unZipFail " + bundleName);
            }

        };
        this.bundleName = bundleName;
        this.loadFinishListener = loadFinishListener;
    }

    // Downloads the bundle when syncBundle is set, otherwise uses the installed one if it is valid.
    public void load(boolean syncBundle) {
        // The boolean argument is handed to the patch redirect boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(syncBundle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "99d994548d9a031b8d3597d5661e74c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(syncBundle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "99d994548d9a031b8d3597d5661e74c2");
            return;
        }
        // With no listener there is nobody to tell the result to, so nothing is looked up or
        // downloaded.
        if (loadFinishListener == null) {
            return;
        }
        // A null or empty name fails at once, before any lookup or download is started.
        if (TextUtils.isEmpty(bundleName)) {
            loadFinishListener.onLoadFail("bundleName is empty");
            return;
        }
        MRNBundleManager bundleManager = MRNBundleManager.sharedInstance();
        if (syncBundle) {
            // The second argument to downloadBundle always equals syncBundle: true here, and false
            // in the fallback below.
            MRNUpdater.getInstance().downloadBundle(bundleName, true, downloadListener);
        } else {
            // Only the name is used for this lookup, unlike the name-and-version lookup in the
            // download callback.
            MRNBundle bundle = bundleManager.getBundle(bundleName);
            if (MRNBundleUtils.checkBundle(bundle)) {
                loadFinishListener.onLoadSuccess(bundle, false);
            } else {
                MRNUpdater.getInstance().downloadBundle(bundleName, false, downloadListener);
            }
        }
    }

    /**
     * onLoadSuccess only ever receives a bundle that passed checkBundle. needReload is true when
     * it was just downloaded and false when it was already installed.
     */
    public interface OnBundleLoadFinishListener {
        void onLoadSuccess(MRNBundle bundle, boolean needReload);

        void onLoadFail(String errorMsg);
    }
}
