/*
 * Derives a compact name from a string key: the key's bytes are hashed with MD5 and the digest is
 * written as a base-36 number.
 */
package com.meituan.banma.errand.common.utility;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The 16 digest bytes are read as a signed two's-complement value and made non-negative. The
     * result is therefore at most 2^127 and fits in 25 base-36 characters. getBytes uses the
     * platform default charset.
     */
    public String generate(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = Md5FileNameGenerator.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5269801) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5269801) : new BigInteger(computeMd5(key.getBytes())).abs().toString(36);
    }

    private byte[] computeMd5(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = Md5FileNameGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6411623)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6411623);
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
