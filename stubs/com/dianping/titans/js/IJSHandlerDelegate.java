/*
 * Stand-in for the web container library's delegate interface (not served by any registry): how
 * the app's performer answers a delegated bridge call.
 */
package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;

public interface IJSHandlerDelegate<T> {
    void successCallback(T result);

    void failCallback(T result);

    Context getContext();

    void setOnActivityResultListener(OnActivityResultListener listener);

    interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
