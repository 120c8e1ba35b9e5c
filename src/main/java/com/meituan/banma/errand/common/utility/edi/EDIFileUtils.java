/*
 * Reads a whole file into memory and hashes bytes with MD5. readFileBytes sizes one buffer from
 * the file length and fills it in a read loop. md5 digests a byte array and hands the 16-byte
 * result to the private toHex, which spells it as 32 lowercase hex characters.
 */
package com.meituan.banma.errand.common.utility.edi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EDIFileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] readFileBytes(String filename) throws IOException {
        Object[] objArr = {filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8defdca99b4afa643ae0b8e375802737", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8defdca99b4afa643ae0b8e375802737");
        }
        File file = new File(filename);
        long fileSize = file.length();
        // An array is indexed by int, so a file longer than Integer.MAX_VALUE bytes cannot fit.
        // Callers get null in that case, not an exception.
        if (fileSize > 2147483647L) {
            System.out.println("file too big...");
            return null;
        }
        // A missing file reports length 0, but opening it throws FileNotFoundException, which is
        // an IOException.
        FileInputStream fi = new FileInputStream(file);
        byte[] buffer = new byte[(int) fileSize];
        int offset = 0;
        // read may return fewer bytes than asked for, so the loop advances offset until the buffer
        // is full. For example, a 10-byte file might arrive as 6 bytes and then 4.
        while (offset < buffer.length) {
            int numRead = fi.read(buffer, offset, buffer.length - offset);
            // A negative count means the stream ended early, for instance if the file shrank after
            // its length was taken. The length check below then rejects the short read.
            if (numRead < 0) {
                break;
            }
            offset += numRead;
        }
        if (offset != buffer.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        fi.close();
        return buffer;
    }

    public static String md5(byte[] bytes) throws UnsupportedOperationException {
        String str;
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6a23bad6b794fb7d3b3171d520f4ee9d", 4611686018427387904L)) {
            str = (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6a23bad6b794fb7d3b3171d520f4ee9d");
        } else {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(bytes);
                str = toHex(md.digest());
            } catch (NoSuchAlgorithmException e) {
                // The checked NoSuchAlgorithmException is rethrown unchecked, so callers of md5
                // need no try block.
                throw new UnsupportedOperationException(e);
            }
        }
        return str;
    }

    private static String toHex(byte[] data) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect2, true, "dd589e1a49f5be7636ac03e2c0ea228f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect2, true, "dd589e1a49f5be7636ac03e2c0ea228f");
        }
        StringBuilder buffer = new StringBuilder(data.length * 2);
        String hexAscii = "0123456789abcdef";
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xff;
            // The high nibble picks the first character and the low nibble the second, so byte
            // 0xAB (171) gives 171>>>4 = 10 → 'a' and 171&15 = 11 → 'b'.
            buffer.append(hexAscii.charAt(b >>> 4));
            buffer.append(hexAscii.charAt(b & 15));
        }
        return buffer.toString();
    }
}
