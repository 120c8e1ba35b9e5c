// Stand-in for the IM SDK's callback helper (an IM provider's SDK that no registry serves): answers
// a callback that may be null.
package com.sankuai.xm.base.callback;

import com.sankuai.xm.im.Callback;

public class CallbackHelper {
    public static <T> void notifySuccess(Callback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void notifyFailure(Callback<?> callback, int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
