/* Stand-in for the risk-verification SDK's request listener: the answer of one request, or its
 * error, with the request code. */
package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

public interface IRequestListener<T> {
    void onSuccess(String requestCode, T result);

    void onError(String requestCode, Error error);
}
