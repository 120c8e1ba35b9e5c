/*
 * A SwitchCompat that drops every ACTION_MOVE touch event and passes all other actions to the base
 * class, so the thumb cannot be dragged. The constructors add only the patch-redirect check after
 * the matching super constructor.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomSwitchCompact extends SwitchCompat {
    /**
     * Shared patch redirect. When a patch claims a method id, accessDispatch runs instead, and
     * onTouchEvent returns the patch's Boolean in place of its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomSwitchCompact(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13512940)) {
            PatchProxy.accessDispatch(args, this, redirect, 13512940);
        }
    }

    public CustomSwitchCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 118316)) {
            PatchProxy.accessDispatch(args, this, redirect, 118316);
        }
    }

    public CustomSwitchCompact(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] args = {context, attrs, Integer.valueOf(defStyle)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10036845)) {
            PatchProxy.accessDispatch(args, this, redirect, 10036845);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The redirect check comes before the action test, so a patch can also change the move
        // filtering.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 271395)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 271395)).booleanValue();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Ignore drag moves so the switch cannot be toggled by sliding
            return false;
        } else {
            // DOWN, UP and CANCEL reach SwitchCompat unchanged. Because moves are withheld, the
            // base class sees a DOWN followed directly by the UP.
            return super.onTouchEvent(event);
        }
    }
}
