/*
 * A SwitchCompat that sends every touch action except moves to the stock handling, so the thumb
 * cannot be slid by dragging. Each constructor, after its super call, and onTouchEvent first offer
 * the call to PatchProxy through the shared static changeQuickRedirect field, and dispatch it
 * there when it is supported.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomSwitchCompact extends SwitchCompat {
    /**
     * Static hook shared by all instances; each method copies it into a local before handing it to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomSwitchCompact(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Nothing follows the dispatch in the constructors, and super has already run, so a
        // dispatched call adds work but cannot skip the SwitchCompat setup.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cf34ab66597477c2255728bf04ad2dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cf34ab66597477c2255728bf04ad2dd");
        }
    }

    public CustomSwitchCompact(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "452f66cb97549af64db642c3ba92b7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "452f66cb97549af64db642c3ba92b7da");
        }
    }

    public CustomSwitchCompact(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f8b06f9e26b181aba005ace89448a5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f8b06f9e26b181aba005ace89448a5c");
        }
    }

    @Override // android.support.v7.widget.SwitchCompat, android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ccab5b6af3c46b7743ec734674a36859", 4611686018427387904L)) {
            // A dispatched handler decides the result alone: its Boolean is unboxed and returned
            // without SwitchCompat seeing the event.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ccab5b6af3c46b7743ec734674a36859")).booleanValue();
        }
        // Move events are swallowed so the switch cannot be dragged.
        if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            // Down, up and cancel still reach SwitchCompat, so its own tap handling is kept.
            return super.onTouchEvent(motionEvent);
        }
        // For a move, false reports the event as unhandled instead of passing it to SwitchCompat's
        // drag code.
        return false;
    }
}
