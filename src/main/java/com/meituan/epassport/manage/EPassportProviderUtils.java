/*
 * Turns a file into a Uri that can be shared with other apps, using the app context from
 * EPassportSdkManager.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class EPassportProviderUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Uri getFileUri(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 10733459)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, redirect, 10733459);
        }
        Context context = EPassportSdkManager.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".epassport.provider", file);
        }
        return Uri.fromFile(file);
    }
}
