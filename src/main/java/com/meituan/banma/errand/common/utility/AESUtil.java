package com.meituan.banma.errand.common.utility;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static SecretKeySpec createAesKey(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16071754)) {
            return (SecretKeySpec) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16071754);
        }
        return new SecretKeySpec(str.getBytes(), "AES");
    }

    public static String encrypt(String str, String str2) {
        Object[] objArr = new Object[]{str, str2};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15791966)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15791966);
        }
        String str3 = "AES/ECB/PKCS5Padding";
        if (TextUtils.isEmpty(str2)) {
            str2 = "PLACEHOLDER_KEY_";
        }
        byte[] encrypted = encryptBytes(str3, createAesKey(str2), str.getBytes());
        return encrypted == null ? null : Base64.encodeToString(encrypted, 0);
    }

    public static String decrypt(byte[] bArr, String str) {
        Object[] objArr = new Object[]{bArr, str};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13748470)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13748470);
        }
        String str2 = "AES/ECB/PKCS5Padding";
        if (TextUtils.isEmpty(str)) {
            str = "PLACEHOLDER_KEY_";
        }
        byte[] decrypted = decryptBytes(str2, createAesKey(str), bArr);
        return decrypted == null ? null : new String(decrypted);
    }

    private static byte[] encryptBytes(String str, SecretKey secretKey, byte[] bArr) {
        Object[] objArr = new Object[]{str, secretKey, bArr};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10317432)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10317432);
        }
        try {
            Cipher instance = Cipher.getInstance(str);
            instance.init(1, secretKey);
            return instance.doFinal(bArr);
        } catch (Exception unused) {
            return null;
        }
    }

    private static byte[] decryptBytes(String str, SecretKey secretKey, byte[] bArr) {
        Object[] objArr = new Object[]{str, secretKey, bArr};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2690224)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2690224);
        }
        try {
            Cipher instance = Cipher.getInstance(str);
            instance.init(2, secretKey);
            return instance.doFinal(bArr);
        } catch (Exception unused) {
            return null;
        }
    }
}
