/*
 * Base RxJava subscriber that turns each LegworkBBaseEntity into exactly one call to onSuccess or
 * onFailure. A code of 0 passes the data to onSuccess. Any other code first goes to the
 * LegworkBResponseErrorHandler singleton, which decides whether it is fatal, and then to
 * onFailure. Thrown errors reach onFailure as non-fatal with code -1 and a localized network
 * message, so subclasses implement only the two abstract callbacks.
 */
package com.meituan.banma.paotui.net.legworkb.subscriber;

import android.util.Log;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.net.model.LegworkBResponseErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public abstract class LegworkBBaseSubscriber<T> extends Subscriber<LegworkBBaseEntity<T>> {
    /**
     * Static and shared by every instance: when PatchProxy reports support for a method's numeric
     * id, it runs that call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "LegworkBBaseSubscriber";
    public static final int SUCCESS_CODE = 0;
    @Override
    public void onCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7589181)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7589181);
            return;
        }
        LogUtils.debugObject(TAG, (Object) "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 15877534)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 15877534);
            return;
        }
        LogUtils.debugObject("APIDEV", (Object) Log.getStackTraceString(e));
        // Every throwable is reported the same way, not fatal, with code -1 and a fixed
        // connection-failed message; the real cause is only logged.
        onFailure(false, -1,
                AppApplication.appContext.getString(R.string.legwork_network_connection_failed));
    }

    @Override
    public void onNext(LegworkBBaseEntity<T> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 3308220)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 3308220);
            return;
        }
        LogUtils.debugObject("APIDEV", (Object) "LegworkBBaseSubscriber onNext ^_^ --> ");
        // A null response would throw here; on code 0, data is passed on as is, even when it is
        // null.
        if (response.code == SUCCESS_CODE) {
            onSuccess(response.data);
        } else {
            handleError(response);
        }
    }

    protected abstract void onSuccess(T t);

    public void handleError(LegworkBBaseEntity<T> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 5373437)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 5373437);
            return;
        }
        // The handler singleton decides whether the code is fatal, and it may act on the error
        // before the subclass sees it; handleError is public and can be overridden.
        boolean isFatal = LegworkBResponseErrorHandler.getInstance().handleResponseError(
                response.code, response.message
        );
        onFailure(isFatal, response.code, response.message);
    }

    protected abstract void onFailure(boolean isFatal, int code, String message);

}
