/* Stand-in for the WeChat open SDK's request base (a payment and sign-in provider's SDK that is
 * not rebuilt): the fields that the app sets and its type. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
