/*
 * Runs a full wipe: drops the cached instances of every config through the manager, then empties
 * both root storage directories. The manager field must be set before run, because
 * clearManagerConfigs calls clearConfigs on it directly.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class MMKVChannelStorageClearTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public MMKVChannelStorageManager manager;

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32ad23370dfa6a4266245221564a2864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32ad23370dfa6a4266245221564a2864");
            return;
        }
        MMKVChannelStorageManager.clearManagerConfigs(this.manager, CIPStorageConfig.allConfigs());
        // The true and false arguments select the two root directories; each directory itself is
        // kept and only its children are deleted.
        MMKVChannelStorageManager.deleteContents(new File(CIPUtil.getRootDirectory(true)));
        MMKVChannelStorageManager.deleteContents(new File(CIPUtil.getRootDirectory(false)));
    }
}
