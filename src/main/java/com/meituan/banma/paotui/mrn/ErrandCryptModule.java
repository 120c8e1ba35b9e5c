/*
 * Lets React Native JavaScript encrypt and decrypt text with AES, answering through a Promise. The
 * plain methods use AESUtil and the IV variants use EDIAESUtil. Each method follows the same path:
 * return silently on a null promise, reject with -1 for empty content, call the helper, and reject
 * with -2 when it returns empty text. Otherwise it resolves with the result, and any thrown
 * exception is rejected with -3. No state is kept between calls.
 */
package com.meituan.banma.paotui.mrn;

import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.AESUtil;
import com.meituan.banma.errand.common.utility.edi.EDIAESUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nonnull;

public class ErrandCryptModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NAME = "ErrandCryptModule";

    public ErrandCryptModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 11206549)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 11206549);
            return;
        }
    }

    @ReactMethod
    public void decrypt(String content, String key, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{content, key, promise}, this, changeQuickRedirect, 1019602)) {
            PatchProxy.accessDispatch(new Object[]{content, key, promise}, this, changeQuickRedirect, 1019602);
            return;
        }
        // With no promise there is nowhere to report a result, so the call does nothing.
        if (promise == null) {
            return;
        }
        try {
            // TextUtils.isEmpty treats null and "" alike, so both are rejected with -1 before any
            // crypto work starts.
            if (TextUtils.isEmpty(content)) {
                promise.reject("-1", "解密内容不能为空");
                return;
            }
            // The input must be Base64 text, decoded with the DEFAULT flag. Malformed Base64 makes
            // Base64.decode throw IllegalArgumentException, which ends in the -3 rejection below.
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            String resultContent = AESUtil.decrypt(data, key);
            // A null or empty helper result is treated as failure and rejected with -2, so a
            // plaintext that is itself empty is also rejected this way.
            if (TextUtils.isEmpty(resultContent)) {
                CLogUtils.a(NAME, "decrypt content:" + content + " failed");
                promise.reject("-2", "解密失败");
            } else {
                promise.resolve(resultContent);
            }
        } catch (Exception e) {
            CLogUtils.d(NAME, "decrypt content:" + content, e);
            // Passing the Throwable itself hands the exception to JavaScript under code -3.
            promise.reject("-3", e);
        }
    }

    @ReactMethod
    public void encrypt(String content, String key, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{content, key, promise}, this, changeQuickRedirect, 4003251)) {
            PatchProxy.accessDispatch(new Object[]{content, key, promise}, this, changeQuickRedirect, 4003251);
            return;
        }
        if (promise == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(content)) {
                promise.reject("-1", "加密内容不能为空");
                return;
            }
            // Unlike decrypt, the plain string goes to AESUtil.encrypt with no Base64 step here,
            // and the helper's returned text is resolved as is.
            String result = AESUtil.encrypt(content, key);
            if (TextUtils.isEmpty(result)) {
                CLogUtils.a(NAME, "encrypt content failed");
                promise.reject("-2", "加密失败");
            } else {
                promise.resolve(result);
            }
        } catch (Exception e) {
            CLogUtils.d(NAME, "encrypt content", e);
            promise.reject("-3", e);
        }
    }

    @ReactMethod
    public void decryptForIV(String content, String key, String iv, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{content, key, iv, promise}, this, changeQuickRedirect, 10489729)) {
            PatchProxy.accessDispatch(new Object[]{content, key, iv, promise}, this, changeQuickRedirect, 10489729);
            return;
        }
        if (promise == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(content)) {
                promise.reject("-1", "解密内容不能为空");
                return;
            }
            // content, key and iv are passed to EDIAESUtil unchanged; unlike decrypt, this module
            // does no Base64 decoding first.
            String resultContent = EDIAESUtil.decrypt(content, key, iv);
            if (TextUtils.isEmpty(resultContent)) {
                CLogUtils.a(NAME, "decryptForIV content:" + content + " failed");
                promise.reject("-2", "解密失败");
            } else {
                promise.resolve(resultContent);
            }
        } catch (Exception e) {
            CLogUtils.d(NAME, "decryptForIV content:" + content, e);
            promise.reject("-3", e);
        }
    }

    @ReactMethod
    public void encryptForIV(String content, String key, String iv, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{content, key, iv, promise}, this, changeQuickRedirect, 7035154)) {
            PatchProxy.accessDispatch(new Object[]{content, key, iv, promise}, this, changeQuickRedirect, 7035154);
            return;
        }
        if (promise == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(content)) {
                promise.reject("-1", "加密内容不能为空");
                return;
            }
            String result = EDIAESUtil.encrypt(content, key, iv);
            if (TextUtils.isEmpty(result)) {
                CLogUtils.a(NAME, "encryptForIV content failed");
                promise.reject("-2", "加密失败");
            } else {
                promise.resolve(result);
            }
        } catch (Exception e) {
            CLogUtils.d(NAME, "encryptForIV content", e);
            promise.reject("-3", e);
        }
    }


    @Nonnull
    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13510018)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13510018);
        }
        return NAME;
    }
}
