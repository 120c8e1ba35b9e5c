/*
 * Turns the RxJava callbacks of an Eleme API call into results on a Callback. Each emitted item is
 * treated as a BaseResponseBody: an error that calls for login clears the platform's login state
 * and reports 10002, any other error reports 10003 with the server's message, and a body without
 * an error hands its result to the subclass's onSuccess. Stream failures also report 10003.
 */
package com.meituan.peisong.paotui.thirdparty.e;

import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.peisong.paotui.thirdparty.e.bean.BaseResponseBody;
import com.meituan.peisong.paotui.thirdparty.e.bean.ErrorResult;

import rx.Subscriber;

public abstract class ElemeApiSubscriber<T> extends Subscriber {

    private EPlatform platform;
    private Callback callback;

    public ElemeApiSubscriber(EPlatform platform, Callback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        String message = AbstractPlatform.getErrorMessage(throwable);
        LogUtils.error("EPlatform", throwable);
        callback.onError(10003, message);
    }

    @Override
    public void onNext(Object o) {
        // The raw Subscriber passes an Object, so any emitted item that is not a BaseResponseBody
        // throws a ClassCastException here.
        handleBody((BaseResponseBody) o);
    }


    public void handleBody(BaseResponseBody<T> body) {
        if (body.error != null) {
            // Checked before the generic error branch so that an expired login also resets the
            // platform, not just the callback.
            if (ErrorResult.isLoginRequire(body.error)) {
                platform.clearLoginState();
                callback.onError(10002, "登录失效，请重新登录");
            } else {
                callback.onError(10003, body.error.message);
            }
        } else {
            onSuccess(body.result);
        }
    }

    public abstract void onSuccess(T responseBody);
}
