/*
 * Base Rx subscriber for responses wrapped in LegworkBBaseEntity. Each emitted entity with code 0
 * has its data passed to onSuccess. A nonzero code, or a stream error, becomes a single onResult
 * call carrying a logout flag, a code and a message. Subclasses supply both callbacks.
 */
package com.meituan.banma.errand.quickpublish.net.legworkb.subscriber;

import android.util.Log;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;

import rx.Subscriber;

public abstract class LegworkBBaseSubscriber<T> extends Subscriber<LegworkBBaseEntity<T>> {

    @Override
    public void onNext(LegworkBBaseEntity<T> entity) {
        handleResponse(entity);
    }

    @Override
    public void onCompleted() {
        CLogUtils.log("LegworkBBaseSubscriber", (Object) "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        CLogUtils.log("APIDEV", (Object) Log.getStackTraceString(e));
        // Every stream error is reported the same way, whatever the throwable: code -1, no logout,
        // and a fixed no-network message.
        onResult(false, -1, "无法连接网络，请检查网络设置");
    }

    public void handleResponse(LegworkBBaseEntity<T> entity) {
        CLogUtils.log("APIDEV", (Object) "LegworkCBaseSubscriber onNext ^_^ --> ");
        if (entity.code == 0) {
            onSuccess(entity.data);
        } else {
            handleError(entity);
        }
    }
    
    private void handleError(LegworkBBaseEntity<T> entity) {
        boolean isNeedLogout = false;
        // Codes 1001, 1002, 1005 and 1008 mark the call as needing logout; for these the entity
        // message is passed to QuickPublishManager.setMerchantId before onResult runs.
        if (
                entity.code == 1001
                        || entity.code == 1005
                        || entity.code == 1002
                        || entity.code == 1008
                ) {
            isNeedLogout = true;
            QuickPublishManager.setMerchantId(entity.message);
        }
        onResult(isNeedLogout, entity.code, entity.message);
    }

    /**
     * 结果解析成功
     */
    public abstract void onSuccess(T data);

    /**
     * 结果回调，统一处理消息展示
     */
    public abstract void onResult(boolean isNeedLogout, int code, String message);
}
