// Stand-in for the QQ open SDK's result listener (a share and sign-in provider's SDK, not served).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** A warning of the SDK, such as an outdated QQ app; nothing by default. */
    default void onWarning(int code) {
    }
}
