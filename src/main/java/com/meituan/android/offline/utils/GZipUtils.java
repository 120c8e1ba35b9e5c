/*
 * Decompresses one gzip file into a destination file by streaming it through an 8 KB buffer, and
 * closes all three streams quietly in finally so a failure at any step still releases whatever was
 * opened.
 */
package com.meituan.android.offline.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GZipUtils {

    /**
     * 将 gzip 文件 path 解压到 dst
     */
    public static void unGzip(String path, String dst) throws IOException{
        // The streams start as null so the finally block can close only those actually opened,
        // since closeQuietly skips nulls.
        GZIPInputStream in = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(path);
            in = new GZIPInputStream(inStream);
            outStream = new FileOutputStream(dst);
            byte[] bytes = new byte[8192];
            int n;
            // read returns -1 at the end of the decompressed data, and a short read writes only
            // its n bytes.
            while (-1 != (n = in.read(bytes, 0, bytes.length))) {
                outStream.write(bytes, 0, n);
            }
        } finally {
            OfflineUtils.closeQuietly(inStream);
            OfflineUtils.closeQuietly(in);
            OfflineUtils.closeQuietly(outStream);
        }
    }

}
