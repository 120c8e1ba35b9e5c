/*
 * Interface through which platform operations return a result, or an error number with a message.
 */
package com.meituan.peisong.paotui.capture.platform;

public interface Callback<T> {

    void onSuccess(T result);

    void onError(int errno, String errmsg);
}
