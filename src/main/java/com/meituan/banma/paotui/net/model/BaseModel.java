/*
 * Gives models a shared way to publish results on the BusProvider event bus. postEventOnMainThread
 * switches to the main looper when needed and postEvent posts on the caller's thread; both end in
 * dispatchEvent, which logs a failing post instead of rethrowing it. checkResponse turns a nonzero
 * state code into a ResponseError event and returns false, so callers can stop early.
 */
package com.meituan.banma.paotui.net.model;

import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.ResponseError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseModel {

    public static final String TAG = BaseModel.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;

    public void postEventOnMainThread(final Object event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 4618435)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 4618435);
            return;
        }
        // On the main thread the event is posted at once. Otherwise a new Handler on the main
        // looper queues it, so the post happens after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchEvent(event, true);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(event, true);
                }
            });
        }
    }

    /**
     * Posts on the calling thread, as dispatchEvent does.
     */
    public void postEvent(Object event) {
        dispatchEvent(event, false);
    }

    public void dispatchEvent(Object event, boolean ignorable) {
        if (PatchProxy.isSupport(new Object[]{event, new Byte(ignorable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13281082)) {
            PatchProxy.accessDispatch(new Object[]{event, new Byte(ignorable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13281082);
            return;
        }
        // Any exception raised while posting is caught and logged, so the caller carries on.
        try {
            BusProvider.getInstance().post(event);
        } catch (Exception e) {
            LogUtils.errorObject(TAG, e);
        }
    }

    /**
     * Example: stateCode 0 returns true and posts nothing, while stateCode 5 posts
     * ResponseError(5, msg) on the main thread and returns false.
     */
    public boolean checkResponse(int stateCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stateCode), msg}, this, changeQuickRedirect, 6786694)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(stateCode), msg}, this, changeQuickRedirect, 6786694)).booleanValue();
        } else if (stateCode == 0) {
            return true;
        } else {
            postEventOnMainThread(new ResponseError(stateCode, msg));
            return false;
        }
    }

    /**
     * Runs the same check with no message, so a nonzero code posts a ResponseError whose message
     * is an empty string.
     */
    public boolean checkCode(int stateCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stateCode)}, this, changeQuickRedirect, 8641708)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(stateCode)}, this, changeQuickRedirect, 8641708)).booleanValue();
        } else {
            return checkResponse(stateCode, "");
        }
    }

}
