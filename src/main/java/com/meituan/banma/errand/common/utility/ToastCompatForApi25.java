/*
 * Keeps toasts from crashing on errors thrown while their internal handler runs messages, on API
 * 25 only. A static block uses reflection to find the toast's mTN field and that object's mHandler
 * field. wrapToastHandler reads the handler from a given toast and puts a HandlerWrapper in its
 * place. The wrapper forwards each message to the original handler and logs, rather than rethrows,
 * any Exception. ToastUtil wraps each toast just before showing it.
 */
package com.meituan.banma.errand.common.utility;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ToastCompatForApi25 {

    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields stay null when the lookup fails. wrapToastHandler then hits a
     * NullPointerException on tnField.get, which its catch logs, and the toast stays unwrapped.
     */
    public static Field tnField = null;
    public static Field tnHandlerField = null;

    static {
        try {
            // step1: get field mTN from Toast
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            // step2: get mHandler field from TN
            tnHandlerField = tnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception e) {
            CLogUtils.logException("ToastCompatForApi25", e);
        }
    }

    // Swallows exceptions thrown while the wrapped handler dispatches messages
    private static class HandlerWrapper extends Handler {
        // Robust hot-patch hook
        public static ChangeQuickRedirect changeQuickRedirect;
        public Handler wrappedHandler;

        /**
         * The implicit no-argument Handler super constructor binds the wrapper to the calling
         * thread's Looper and throws if that thread has none.
         */
        public HandlerWrapper(Handler handler) {
            Object[] args = {handler};
            ChangeQuickRedirect redirect = HandlerWrapper.changeQuickRedirect;
            // When PatchProxy reports support for this call, accessDispatch runs instead and the
            // rest of the body is skipped. Every method in this document follows the same pattern,
            // each with its own number.
            if (PatchProxy.isSupport(args, this, redirect, 3826060)) {
                PatchProxy.accessDispatch(args, this, redirect, 3826060);
                return;
            }
            this.wrappedHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            Object[] args = {msg};
            ChangeQuickRedirect redirect = HandlerWrapper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8129645)) {
                PatchProxy.accessDispatch(args, this, redirect, 8129645);
                return;
            }
            // Only Exception is caught, so Errors still propagate. A message that failed is
            // dropped after it is logged.
            try {
                wrappedHandler.dispatchMessage(msg);
            } catch (Exception e) {
                CLogUtils.logException("ToastCompatForApi25", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Object[] args = {msg};
            ChangeQuickRedirect redirect = HandlerWrapper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6745676)) {
                PatchProxy.accessDispatch(args, this, redirect, 6745676);
                return;
            }
            // This runs only on a direct call, because the dispatchMessage override above forwards
            // to the wrapped handler's dispatchMessage rather than to super.
            wrappedHandler.handleMessage(msg);
        }
    }

    public static void wrapToastHandler(Toast toast) {
        Object[] args = {toast};
        ChangeQuickRedirect redirect = ToastCompatForApi25.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6397885)) {
            PatchProxy.accessDispatch(args, null, redirect, 6397885);
            return;
        }
        // Only API 25 (N_MR1) devices get the wrapper. On every other level the toast is left
        // untouched.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }

        try {
            Object tn = tnField.get(toast);
            Handler handler = (Handler) tnHandlerField.get(tn);
            // The original handler lives inside the wrapper, so message handling is unchanged
            // apart from the caught exceptions.
            tnHandlerField.set(tn, new HandlerWrapper(handler));
        } catch (Exception e) {
            CLogUtils.logException("ToastCompatForApi25", e);
        }
    }
}
