/* Stand-in for the QQ wallet open SDK's pay request: the fields that the app fills. */
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {
    public String appId;
    public String bargainorId;
    public String callbackScheme;
    public String nonce;
    public String pubAcc;
    public String pubAccHint;
    public String serialNumber;
    public String sig;
    public String sigType;
    public long timeStamp;
    public String tokenId;

    /** A request QQ can take names the app, the merchant, the order token and its signature. */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(bargainorId)
                && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(nonce)
                && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(callbackScheme) && timeStamp > 0;
    }
}
