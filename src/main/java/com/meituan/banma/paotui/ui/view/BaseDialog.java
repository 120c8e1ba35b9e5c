/*
 * Wraps the platform Dialog so that show and dismiss run only when DialogUtil.isActivityAlive
 * accepts the dialog's context, and so that exceptions from showing, dismissing and touch dispatch
 * are caught instead of thrown. Every constructor and override first asks PatchProxy.isSupport
 * whether a replacement is registered through the shared static changeQuickRedirect. When one is,
 * the arguments are boxed into an Object array and passed to PatchProxy.accessDispatch, and the
 * local body is skipped. Constructors still call the matching Dialog constructor before that
 * check, as Java requires.
 */
package com.meituan.banma.paotui.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDialog extends Dialog {
    /**
     * Static redirect handle read by every PatchProxy check in this class; nothing here assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDialog(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e1189ad87c452d14590dc710a4100164", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e1189ad87c452d14590dc710a4100164", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a03b382d80d32d6fb30753b498e6eee6", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a03b382d80d32d6fb30753b498e6eee6", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
        // The boolean is boxed as a Byte, 1 for true and 0 for false, while the declared parameter
        // type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), onCancelListener}, this, changeQuickRedirect, false, "7c1c36330b1359256044f26df7cee0cc", 4611686018427387904L, new Class[]{Context.class, Boolean.TYPE, DialogInterface.OnCancelListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), onCancelListener}, this, changeQuickRedirect, false, "7c1c36330b1359256044f26df7cee0cc", new Class[]{Context.class, Boolean.TYPE, DialogInterface.OnCancelListener.class}, Void.TYPE);
        }
    }

    /**
     * When the context check fails the call does nothing and reports nothing. An exception from
     * Dialog.show goes to LogUtils.a with the tag "Dialog" and is not rethrown, so only isShowing
     * tells a caller whether the dialog appeared.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce3272f0a606182a0eeae14087b020f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce3272f0a606182a0eeae14087b020f4", new Class[0], Void.TYPE);
        } else if (DialogUtil.isActivityAlive(getContext())) {
            try {
                super.show();
            } catch (Exception e) {
                LogUtils.a("Dialog", e);
            }
        }
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b925ca117f276d617adae853dcdbcf5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b925ca117f276d617adae853dcdbcf5", new Class[0], Void.TYPE);
        } else if (isShowing() && DialogUtil.isActivityAlive(getContext())) {
            try {
                super.dismiss();
            } catch (Exception e) {
                LogUtils.a("Dialog", e);
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "eb83169a2a7eb2dd5be2064b7821be48", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            // A redirect returns a boxed Boolean that is unboxed here; the local dispatch below
            // runs only when no redirect is registered.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "eb83169a2a7eb2dd5be2064b7821be48", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception unused) {
            // treat the event as consumed when dispatching fails
            return true;
        }
    }
}
