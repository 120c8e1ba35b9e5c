/* Stand-in for the risk-verification SDK's request listener: the answer of one request, or its
 * error, with the request code. Its implementations name them under several names (the answer
 * onSuccess or a, the error onError, onFailure or a); each name hands on to the next. */
package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

public interface IRequestListener<T> {
    default void onSuccess(String requestCode, T result) {
        a(requestCode, result);
    }

    default void a(String requestCode, T result) {
    }

    default void onError(String requestCode, Error error) {
        onFailure(requestCode, error);
    }

    default void onFailure(String requestCode, Error error) {
        a(requestCode, error);
    }

    default void a(String requestCode, Error error) {
    }
}
