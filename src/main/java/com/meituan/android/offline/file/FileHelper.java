/*
 * Static file utilities for offline resources: checking whether a path exists, streaming a
 * downloaded response body into a file, computing a file's MD5 as lowercase hex, and deleting a
 * file or a directory tree. The methods share no state apart from changeQuickRedirect. Each one
 * first asks PatchProxy.isSupport and, when it answers true, returns the result of
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.offline.file;

import com.meituan.android.offline.utils.OfflineUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileHelper {
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean fileExists(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "e3bd10ca6ebfe1ab36111a67bddae3b1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "e3bd10ca6ebfe1ab36111a67bddae3b1");
        }
        return new File(path).exists();
    }


    /**
     * Writes the whole body to parentFilePath/fileName, replacing any file already there. Read or
     * write IOExceptions propagate to the caller, and both streams are closed whether or not
     * copying succeeds.
     */
    public static void writeResponseBody(ResponseBody body, String parentFilePath, String fileName) throws IOException {
        if (PatchProxy.isSupport(new Object[]{body, parentFilePath, fileName}, null, changeQuickRedirect, true, "b80df4a090c85728c3b1e33bffbc0ecb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body, parentFilePath, fileName}, null, changeQuickRedirect, true, "b80df4a090c85728c3b1e33bffbc0ecb");
            return;
        }
        File dir = new File(parentFilePath);
        // Creates any missing parent directories. Its result is ignored, so a failure shows up
        // later as an IOException from createNewFile or the output stream.
        dir.mkdirs();
        File file = new File(dir, fileName);

        InputStream is = null;
        FileOutputStream os = null;
        body.contentLength();

        try {
            // Deleting first means the new data never mixes with an earlier copy at the same path.
            file.delete();
            file.createNewFile();

            byte[] fileReader = new byte[8192];
            is = body.source();
            os = new FileOutputStream(file);

            // Copies in 8192-byte chunks until read returns -1 at end of stream. Each write uses
            // the count actually read, since the last chunk is usually shorter than the buffer.
            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);
            }
            os.flush();
        } finally {
            OfflineUtils.closeQuietly(is);
            OfflineUtils.closeQuietly(os);
        }
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the file's contents, or null if the file
     * cannot be opened or read or the digest is unavailable.
     */
    public static String computeMd5(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "088692edbf2e20dcd2193d5f810c1353", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "088692edbf2e20dcd2193d5f810c1353");
        }
        char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest md5;
            md5 = MessageDigest.getInstance("MD5");
            int buffLen = 8 * 1024;
            byte[] buffer = new byte[buffLen];
            int read;
            read = is.read(buffer, 0, buffLen);
            // 如果未读到文件尾，则hash入buffer
            while (read > -1) {
                md5.update(buffer, 0, read);
                read = is.read(buffer, 0, buffLen);
            }
            byte[] bytes = md5.digest();
            // convert the byte to hex format
            char[] chars = new char[bytes.length * 2];
            int pos = 0;
            // Each byte gives two hex digits, high nibble first. For byte 0xA3 (-93), b >>> 4 &
            // 0xf is 10 and b & 0xf is 3, giving "a3"; the mask drops the sign bits that widening
            // a negative byte to int brings in.
            for (byte b : bytes) {
                chars[pos++] = hex[b >>> 4 & 0xf];
                chars[pos++] = hex[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and failure alike, and a close error is ignored so
            // it cannot replace the computed result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Deletes depth-first: children are removed before their directory, so the directory is empty
     * when its own delete runs. Returns true when the path is already gone, and returns false as
     * soon as any child fails, leaving the remaining entries in place.
     */
    public static boolean deleteRecursively(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "1ade8c8fcbacf17be651740295ca31ae", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "1ade8c8fcbacf17be651740295ca31ae");
        }
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            String[] children = file.list();
            // When the directory listing cannot be read, the method reports success without
            // deleting anything.
            if (children == null) {
                return true;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // Delete the file or the empty directory.
        return file.delete();
    }
}
