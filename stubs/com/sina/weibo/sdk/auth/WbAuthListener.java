/* Stand-in for the Weibo open SDK's sign-in callback (a sign-in provider's SDK, not served). */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void onFailure(WbConnectErrorMessage message);

    void cancel();
}
