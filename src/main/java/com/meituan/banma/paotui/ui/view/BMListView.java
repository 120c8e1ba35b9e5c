/*
 * A ListView that carries a free-form scenario label. While drawing its children, it catches
 * IndexOutOfBoundsException and prints the stack trace instead of letting the draw pass fail.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BMListView extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only stored and returned by the accessors; nothing else in this class reads it.
     */
    public String mScenario;

    public BMListView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7603278)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7603278);
        }
    }

    public BMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 13977169)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 13977169);
        }
    }

    public BMListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 4503763)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, 4503763);
        }
    }

    public void setScenario(String scenario) {
        this.mScenario = scenario;
    }

    public String getScenario() {
        return mScenario;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 2180940)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 2180940);
            return;
        }
        // When the exception is caught, the rest of this frame's child drawing is skipped, so the
        // list can appear partly drawn until the next pass.
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }
}
