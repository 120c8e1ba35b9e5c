/*
 * An image panel item that routes clicks through itself. The constructor registers the instance as
 * the view's own click listener. setOnClickListener only stores the caller's listener, and onClick
 * forwards each click to it. The constructors and onClick first check PatchProxy through
 * changeQuickRedirect4.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelImageButton extends PanelImageItem implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect4;
    /**
     * Listener set by callers; while it is null, clicks are consumed here and go nowhere.
     */
    private View.OnClickListener onClickListener;

    public PanelImageButton(Context context) {
        this(context, null, 0);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect4, false, "60db7d26877496b3a5de6daecb3aeaa5", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect4, false, "60db7d26877496b3a5de6daecb3aeaa5", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PanelImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect4, false, "f907c685e651c5e6430a4698577e9686", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect4, false, "f907c685e651c5e6430a4698577e9686", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PanelImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect4, false, "bae0982f0773f5566360c7f984c07cfc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect4, false, "bae0982f0773f5566360c7f984c07cfc", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Goes to View's own setter, bypassing the override below; this also marks the view
        // clickable, which the override alone would not do.
        super.setOnClickListener(this);
    }

    @Override
    public int getType() {
        // An unset type, stored as -1, reports as 110.
        return attributes.type == -1 ? 110 : attributes.type;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect4, false, "aad93990058d15405cd3470b355df33f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect4, false, "aad93990058d15405cd3470b355df33f", new Class[]{View.class}, Void.TYPE);
        } else if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Leaves View's listener untouched, so the view stays clickable even when null is passed,
        // and clicks are then dropped.
        onClickListener = l;
    }
}
