/*
 * Install policy that defers every decision to MRNBundleManager and MRNStorageManager. A bundle
 * needs installing only when the manager has no bundle for that name and version, whatever the
 * preload flag. Installing ignores the name, version and copy flag and hands the file straight to
 * the manager.
 */
package com.meituan.android.mrn.debug;

import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.BundleInstallConfig;

import java.io.File;

public class DebugBundleInstallConfig implements BundleInstallConfig {

  @Override
  public boolean needsInstall(String name, String version, boolean preload) {
    return MRNBundleManager.sharedInstance().getBundle(name, version) == null;
  }

  @Override
  public boolean isBundleValid(String name, String version) {
    return MRNBundleUtils.isBundleValid(MRNBundleManager.sharedInstance().getBundle(name, version));
  }

  @Override
  public File getStorageFile(String name, String version) {
    return MRNStorageManager.getInstance().getBundleDir(name, version);
  }

  @Override
  public File getBundleFile(String name, String version) {
    // The bundle file and the storage location are the same directory.
    return getStorageFile(name, version);
  }

  @Override
  public boolean installBundle(String name, String version, File file, boolean copy) {
    // Success means the manager returned a non-null bundle.
    return MRNBundleManager.sharedInstance().installBundleFromFile(file) != null;
  }

  @Override
  public int getPriority() {
    return 0;
  }
}
