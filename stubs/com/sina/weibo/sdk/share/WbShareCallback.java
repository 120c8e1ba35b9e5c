/* Stand-in for the Weibo open SDK's share result callback (a share provider's SDK, not served). */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
