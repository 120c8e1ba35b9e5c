/*
 * Unwraps BaiduApiBean responses and routes them by errno. Errno 0 hands data to the subclass's
 * onData, and -409 clears the platform cache and reports 10002. Any other errno reports 10003 with
 * the server message, and stream errors also become 10003. Subclasses can override dispatchResult
 * to handle extra codes first, as login does.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.BaiduApiBean;

import rx.Subscriber;

public abstract class BaiduApiSubscriber<T> extends Subscriber<BaiduApiBean<T>> {
    private BPlatform platform;
    /**
     * Kept raw so one subscriber type serves callbacks of any result type; onData implementations
     * call onSuccess themselves.
     */
    private Callback callback;

    public BaiduApiSubscriber(BPlatform platform, Callback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String friendly = AbstractPlatform.getErrorMessage(e);
        LogUtils.logError(BPlatform.class.getSimpleName(), e);
        callback.onError(10003, friendly);
    }


    @Override
    public void onNext(BaiduApiBean<T> baiduApiBean) {
        dispatchResult(baiduApiBean);
    }

    public void dispatchResult(BaiduApiBean<T> baiduApiBean) {
        if (baiduApiBean.errno == 0) {
            // data can be null even when errno is 0; the onData implementations shown check for
            // this.
            onData(baiduApiBean.data);
        } else if (baiduApiBean.errno == -409) {
            // 登录失效，清除缓存
            platform.clearCache();
            callback.onError(10002, "用户未登录");
        } else {
            callback.onError(10003, baiduApiBean.errmsg);
        }
    }

    public abstract void onData(T data);
}
