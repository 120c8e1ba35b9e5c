/*
 * Decides whether another installed package is trusted by taking its first non-null signing
 * signature, hashing it with MD5 into a hex string, and matching that digest against a fixed list
 * or against the same digest of this app's own signature. isPackageTrusted drives the flow through
 * getPackageSignature and md5. Any failure along the way ends as false rather than as an
 * exception.
 */
package com.meituan.passport.sso;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class PackageSignatureChecker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lowercase 32-character hex digests in the form md5 returns, matched by exact string
     * equality.
     */
    private static final List<String> trustedSignatures = Arrays.asList(
            "69898dff4a7be36cf36a49cf9970d19a",
            "e5c418104f3e3e404b254ebcd484bc8a",
            "c5004af5f0b10acbcb031e9e61df2fd8"
    );

    @SuppressLint("PackageManagerGetSignatures")
    public static byte[] getPackageSignature(Context context, String pkgName) {
        if (PatchProxy.isSupport(new Object[]{context,pkgName}, null, changeQuickRedirect, true, "a6a909278f47fa7b5fb1bc1287920141", 4611686018427387904L)) {
            return (byte[])PatchProxy.accessDispatch(new Object[]{context,pkgName}, null, changeQuickRedirect, true, "a6a909278f47fa7b5fb1bc1287920141");
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // Only the first signature with non-null bytes is used, and later signers are ignored.
            for (Signature signature : packageInfo.signatures) {
                byte[] bytes = signature.toByteArray();
                if (bytes != null) {
                    return bytes;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package is not installed or no signature gives bytes.
        return null;
    }

    public static boolean isPackageTrusted(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context,packageName}, null, changeQuickRedirect, true, "04a6de7f6142e9462f73f56ea654bd6e", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{context,packageName}, null, changeQuickRedirect, true, "04a6de7f6142e9462f73f56ea654bd6e");
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The app's own package is trusted without reading any signature.
        if (TextUtils.equals(packageName, context.getPackageName())) {
            return true;
        }
        try {
            // The bytes are decoded with the platform charset before hashing, so the digest covers
            // that string's UTF-8 bytes. A null result from getPackageSignature makes new String
            // throw, and the catch below turns that into false.
            String signature = md5(new String(getPackageSignature(context, packageName)));
            boolean isTrusted = trustedSignatures.contains(signature);
            // The comparison with this app's own signature runs only when the list had no match
            // and the digest is neither null nor empty.
            if (!isTrusted && !TextUtils.isEmpty(signature)) {
                // 如果配置中没有签名，则使用当前应用签名做校验
                isTrusted = isTrusted || signature.equals(md5(new String(getPackageSignature(context, context.getPackageName()))));
            }
            return isTrusted;
        } catch (Exception ignored) {

        }
        return false;
    }

    public static String md5(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, "4fb0bdfad6915ad0bf946b3496ab0ed3", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, "4fb0bdfad6915ad0bf946b3496ab0ed3");
        }
        // Null or empty input gives "", and a digest or encoding failure gives null, so callers
        // can see three kinds of result.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.d("Passport", e.getMessage(), e);
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            // This pads each byte below 0x10 so it always yields two hex digits. For example, 0x0A
            // gives "0a", and -1 masks to 255 and gives "ff", so a 16-byte digest becomes 32
            // characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

}
