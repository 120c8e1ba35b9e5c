package com.meituan.android.loader.impl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks a downloaded apk (md5, a readable zip) and unpacks it into a folder named after it.
 */
public class DynLoaderUtils {

    /** The lower-case hex md5 of the file, or "" when it cannot be read. */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkMd5(String md5, File file) {
        return md5 != null && md5.equalsIgnoreCase(md5(file));
    }

    /** True when the file is a zip archive with at least one entry. */
    public static boolean verifyApk(Context context, String path) {
        try (ZipFile zip = new ZipFile(path)) {
            return zip.entries().hasMoreElements();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unpacks the apk into baseDir/NAME, NAME being the apk's file name without "_temp.apk", and
     * returns that folder's path. Entries that would land outside it are refused.
     */
    public static String unzipApkFile(String apkPath, String baseDir) throws IOException {
        String name = new File(apkPath).getName().replace("_temp.apk", "");
        File dir = new File(baseDir, name);
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        return dir.getPath();
    }
}
