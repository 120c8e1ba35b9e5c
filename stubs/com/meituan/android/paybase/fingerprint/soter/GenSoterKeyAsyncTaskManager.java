/* Stand-in for the Soter SDK's key maker (see SoterCore): a key is made and handed to the upload
 * service only on a phone with Soter support, which this one has not, so nothing is made or
 * uploaded. */
package com.meituan.android.paybase.fingerprint.soter;

import android.content.Context;

import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.util.UpLoadSoterKeyService;

public final class GenSoterKeyAsyncTaskManager {
    private static UpLoadSoterKeyService uploadService;

    private GenSoterKeyAsyncTaskManager() {
    }

    public static void setUploadService(UpLoadSoterKeyService service) {
        uploadService = service;
    }

    /** Whether a key was made for the scene; never without Soter support. */
    public static boolean startGenKey(Context context, String scene) {
        return SoterCore.isNativeSupportSoter() && uploadService != null;
    }
}
