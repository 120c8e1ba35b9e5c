/*
 * Deletes the voice_record folder under the app cache directory on the service's worker thread,
 * each time the service receives an intent. onHandleIntent starts the recursive deleteFiles, which
 * removes files depth-first and then each directory that has become empty.
 */
package com.meituan.android.paybase.voiceprint.utils;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CleanRecordFilesService extends IntentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CleanRecordFilesService() {
        super("CleanRecordFilesCache");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7294ed162274e2d0738db1d67bad71f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7294ed162274e2d0738db1d67bad71f");
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "1a02e30862de26504365c74811b5e312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "1a02e30862de26504365c74811b5e312");
            return;
        }
        // The intent's contents are ignored; every intent triggers the same cleanup.
        deleteFiles(new File(getCacheDir(), "voice_record").toString());
    }

    @MTPaySuppressFBWarnings
    private void deleteFiles(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "32505aee5bbfd99949ac20e689bf3829", 4611686018427387904L)) {
            if (!TextUtils.isEmpty(str)) {
                try {
                    File file = new File(str);
                    if (file.isDirectory()) {
                        File[] listFiles = file.listFiles();
                        if (listFiles != null) {
                            for (File child : listFiles) {
                                deleteFiles(child.getAbsolutePath());
                            }
                        }
                    }
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles() != null && file.listFiles().length == 0) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "32505aee5bbfd99949ac20e689bf3829");
        }
    }
}
