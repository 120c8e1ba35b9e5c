/*
 * Adapts an Rx Subscriber to the legwork C response envelope: each emitted item is cast to
 * LegworkCBaseEntity and routed by its code, so subclasses only implement onSuccess and onFailure.
 * A code of 0 hands data to onSuccess. Any other code goes first to ResponseErrorHandler and then
 * to onFailure with isNetworkError false. A thrown error reaches onFailure as a network error with
 * code -1 and a localized message.
 */
package com.meituan.banma.paotui.net.legworkc.subscriber;

import android.util.Log;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkc.response.LegworkCBaseEntity;
import com.meituan.banma.paotui.net.legworkc.response.ResponseErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public abstract class LegworkCBaseSubscriber <T> extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = LegworkCBaseSubscriber.class.getSimpleName();

    public int count;

    public LegworkCBaseSubscriber() {
        // Each method first asks PatchProxy whether changeQuickRedirect holds a replacement for
        // this method id; if it does, the replacement runs and the body here is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1163896)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1163896);
        } else {
            count = 0;
        }
    }

    protected abstract void onSuccess(T data);

    @Override
    public void onCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11875240)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11875240);
        } else {
            LogUtils.debugObject(TAG, "onCompleted");
        }
    }

    protected abstract void onFailure(boolean isNetworkError, int responseCode, String errorMsg);

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 14703162)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 14703162);
            return;
        }
        LogUtils.debugObject("APIDEV", "LegworkCBaseSubscriber onError T.T --> ");
        LogUtils.debugObject("APIDEV", Log.getStackTraceString(e));
        e.printStackTrace();
        // Every throwable is reported the same way, with isNetworkError true, code -1 and the
        // string resource text, so the throwable's own message never reaches onFailure.
        onFailure(true, -1, AppApplication.appContext.getString(R.string.legwork_network_connection_failed));
    }

    @Override
    public void onNext(Object o) {
        // The raw Subscriber is untyped, so the item is cast to the envelope here; because of
        // erasure, the payload type T is not checked at runtime.
        handleResponse((LegworkCBaseEntity<T>) o);
    }

    public void handleResponse(LegworkCBaseEntity<T> legworkBaseEntity) {
        if (PatchProxy.isSupport(new Object[]{legworkBaseEntity}, this, changeQuickRedirect, 3137836)) {
            PatchProxy.accessDispatch(new Object[]{legworkBaseEntity}, this, changeQuickRedirect, 3137836);
            return;
        }
        LogUtils.debugObject("APIDEV", "LegworkCBaseSubscriber onNext ^_^ --> ");
        // Example: a reply with code 0 calls onSuccess(data) even when data is null, while a reply
        // with code 1003 goes to handleFailure.
        if (legworkBaseEntity.code == 0) {
            onSuccess(legworkBaseEntity.data);
        } else {
            handleFailure(legworkBaseEntity);
        }
    }

    public void handleFailure(LegworkCBaseEntity<T> legworkBaseEntity) {
        if (PatchProxy.isSupport(new Object[]{legworkBaseEntity}, this, changeQuickRedirect, 3756204)) {
            PatchProxy.accessDispatch(new Object[]{legworkBaseEntity}, this, changeQuickRedirect, 3756204);
        } else {
            // The shared handler runs before the subclass callback, so app-wide reactions to a
            // code happen first, and onFailure still receives the server's own code and message.
            ResponseErrorHandler.getInstance().handleErrorCode(legworkBaseEntity.code, legworkBaseEntity.msg);
            onFailure(false, legworkBaseEntity.code, legworkBaseEntity.msg);
        }
    }
}
