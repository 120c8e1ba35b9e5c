/*
 * Runs a two-step captcha check: verify sends the stored captcha code and token through
 * NetworkHelper.verify, and on success calls request with the request code that callback received
 * before deciding what to tell switchListener. The decision reads the verify result's data: a
 * parsable nextVerifyMethodId moves on to another verification method, otherwise response_code, or
 * an empty code, is passed to onYodaResponse. A failure of either step goes to
 * switchListener.onError. captchaCode and token are fixed at construction, so each instance checks
 * one entry.
 */
package com.meituan.android.yoda.callbacks;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.HashMap;

public final class CaptchaVerifyCallback extends BaseCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also passed as the first argument of NetworkHelper.verify.
     */
    public static final String TAG = "CaptchaVerifyCallback";
    public String captchaCode;
    public String token;

    /**
     * switchListener must be non-null, because the success paths call it without checking.
     */
    public CaptchaVerifyCallback(FragmentActivity fragmentActivity, IFragmentSwitchListener iFragmentSwitchListener, String captchaCode, String token) {
        super(fragmentActivity);
        Object[] objArr = {fragmentActivity, iFragmentSwitchListener, captchaCode, token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35bf20774cf1b8475e687cef0d9425a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35bf20774cf1b8475e687cef0d9425a1");
            return;
        }
        this.switchListener = iFragmentSwitchListener;
        this.captchaCode = captchaCode;
        this.token = token;
    }

    @Override // com.meituan.android.yoda.callbacks.BaseCallback
    public void verify(final String str, String requestCode) {
        Object[] objArr = {str, requestCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb7396315fb04a7de20aacc97189e5e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb7396315fb04a7de20aacc97189e5e3");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The code goes out under the key captchacode; a null captchaCode is stored as a null
        // value, which HashMap allows.
        hashMap.put("captchacode", this.captchaCode);
        NetworkHelper.getInstance().verify(TAG, 1, this.token, requestCode, "0", hashMap, new IRequestListener<YodaResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.yoda.interfaces.IRequestListener
            public void onSuccess(String str3, @NonNull YodaResult yodaResult) {
                Object[] objArr2 = {str3, yodaResult};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "001d9c7eeb50d334ed126f6fd9257296", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "001d9c7eeb50d334ed126f6fd9257296");
                } else {
                    // Runs only after verify succeeds, using the request code that callback
                    // received.
                    CaptchaVerifyCallback.this.request(str3, new IRequestListener<ResponseBody>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.meituan.android.yoda.interfaces.IRequestListener
                        public void onSuccess(String str4, @NonNull ResponseBody responseBody) {
                            Object[] objArr3 = {str4, responseBody};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "35603955010b2af2c2b1603016ae1cc4", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "35603955010b2af2c2b1603016ae1cc4");
                                return;
                            }
                            // yodaResult is the verify result captured from the outer callback;
                            // when its data is null the code falls through to an empty response
                            // code.
                            if (yodaResult.data != null) {
                                Object nextMethodValue = yodaResult.data.get("nextVerifyMethodId");
                                if (nextMethodValue != null) {
                                    // Any id Utils.parseInt returns other than the fallback
                                    // -2147483647 triggers onNextVerify and ends the method, so
                                    // response_code is not read.
                                    int nextVerifyMethodId = Utils.parseInt(nextMethodValue.toString(), -2147483647);
                                    if (nextVerifyMethodId != -2147483647) {
                                        CaptchaVerifyCallback.this.switchListener.onNextVerify(str4, nextVerifyMethodId, null);
                                        return;
                                    }
                                }
                                Object responseCode = yodaResult.data.get("response_code");
                                if (responseCode != null) {
                                    // A non-empty str, the first argument given to verify, is
                                    // reported in place of the request code; for str "" and
                                    // response_code "abc", onYodaResponse gets (str4, "abc").
                                    if (TextUtils.isEmpty(str)) {
                                        CaptchaVerifyCallback.this.switchListener.onYodaResponse(str4, responseCode.toString());
                                        return;
                                    } else {
                                        CaptchaVerifyCallback.this.switchListener.onYodaResponse(str, responseCode.toString());
                                        return;
                                    }
                                }
                            }
                            // Reached when data is null or holds neither usable key; the listener
                            // still gets a response with an empty code, picked by the same
                            // str-over-str4 rule.
                            if (!TextUtils.isEmpty(str)) {
                                CaptchaVerifyCallback.this.switchListener.onYodaResponse(str, "");
                            } else {
                                CaptchaVerifyCallback.this.switchListener.onYodaResponse(str4, "");
                            }
                        }

                        @Override // com.meituan.android.yoda.interfaces.IRequestListener
                        public void onError(String str4, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                            Object[] objArr3 = {str4, error};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "9a88e347ca6b6637e3ee7e3794826dd1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "9a88e347ca6b6637e3ee7e3794826dd1");
                            } else if (CaptchaVerifyCallback.this.switchListener != null) {
                                CaptchaVerifyCallback.this.switchListener.onError(str4, error);
                            }
                        }
                    });
                }
            }

            @Override // com.meituan.android.yoda.interfaces.IRequestListener
            public void onError(String str3, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                Object[] objArr2 = {str3, error};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "19545866b84fd1a572939bde185d1cbc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "19545866b84fd1a572939bde185d1cbc");
                } else {
                    // A failed verify goes straight to the listener, and request is never made.
                    CaptchaVerifyCallback.this.switchListener.onError(str3, error);
                }
            }
        });
    }
}
