/*
 * Pairs an int value with display text and a showForward flag. Both constructors first offer the
 * call to PatchProxy through the static changeQuickRedirect. When PatchProxy.isSupport accepts it,
 * they return after accessDispatch. Only when it declines do they assign the fields themselves.
 */
package com.meituan.banma.paotui.feedback.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedbackSubtypeBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int value;
    public String text;
    public boolean showForward;

    public FeedbackSubtypeBean(int value, String text) {
        Object[] args = {new Integer(value), text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15896295)) {
            PatchProxy.accessDispatch(args, this, redirect, 15896295);
            return;
        }
        this.value = value;
        this.text = text;
        // The two-argument form always starts with showForward false; use the three-argument
        // constructor or setShowForward to turn it on.
        this.showForward = false;
    }

    public FeedbackSubtypeBean(int value, String text, boolean showForward) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array handed
        // to PatchProxy.
        Object[] args = {new Integer(value), text, new Byte(showForward ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15514265)) {
            PatchProxy.accessDispatch(args, this, redirect, 15514265);
            return;
        }
        this.value = value;
        this.text = text;
        this.showForward = showForward;
    }

    public boolean isShowForward() {
        return this.showForward;
    }

    public void setShowForward(boolean showForward) {
        this.showForward = showForward;
    }

    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8053338)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8053338);
        }
        // Prints only value and text, not showForward: value 3 with text "Late" yields
        // FeedbackSubtypeBean{value=3, text='Late'}.
        return "FeedbackSubtypeBean{value=" + this.value + ", text='" + this.text + '\'' + '}';
    }
}
