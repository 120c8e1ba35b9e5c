/*
 * Finds the app's channel name by opening the installed APK as a zip archive and scanning entry
 * names for a prefix built from a key; getChannel uses the fixed key "mtchannel". The text after
 * the prefix in the first matching entry is returned, and null means no match or an I/O failure.
 * The archive is closed on every exit path. Each method first lets PatchProxy return a replacement
 * result instead of running its body.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取渠道包渠道信息工具类,渠道信息以 META-INF/<key>_<渠道> 条目的形式写在apk里面
 */
public final class ChannelReader {
    /**
     * Shared by the PatchProxy checks of both methods in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String readChannelFromApk(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, 16317281)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, 16317281);
        }
        ZipFile zipFile = null;
        // Example: key "mtchannel" gives the prefix "META-INF/mtchannel_", so the entry
        // "META-INF/mtchannel_abc" yields "abc".
        String startWith = "META-INF/" + key + "_";
        // sourceDir is the file path of the installed base APK, which is opened directly as a zip.
        String apkPath = context.getApplicationInfo().sourceDir;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                // Entries are read in archive order, so when several match, only the first counts;
                // an entry equal to the bare prefix yields an empty string.
                if (entryName.startsWith(startWith)) {
                    String channel = entryName.substring(startWith.length());
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return channel;
                }
            }
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // The ZipFile constructor may throw before assignment, which leaves nothing to close.
            if (zipFile == null) {
                return null;
            }
            try {
                zipFile.close();
                return null;
            } catch (IOException closeException) {
                closeException.printStackTrace();
                return null;
            }
        } catch (Throwable throwable) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    public static String getChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6369321)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6369321);
        }
        return readChannelFromApk(context, "mtchannel");
    }
}
