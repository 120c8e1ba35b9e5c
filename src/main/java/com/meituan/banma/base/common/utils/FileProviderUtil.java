package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Content URIs for the app's own files, through the app's file provider (package + ".fileprovider"). */
public class FileProviderUtil {
    public static String authority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, authority(context), file);
    }
}
