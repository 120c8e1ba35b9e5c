/*
 * A ScrollView that reports its vertical offset to one optional listener every time the framework
 * calls computeScroll, which also happens while a fling or smooth scroll is animating, not only
 * when the offset changes.
 */
package com.meituan.android.wallet.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.android.wallet.index.ScrollViewListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ComputeScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * At most one listener; setOnScrollListener replaces any earlier one and null turns reporting
     * off.
     */
    public ScrollViewListener scrollListener;

    public ComputeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Java requires the super call first, so the PatchProxy check can only run after the view
        // is fully built.
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fa6afdace9018647386db327b85adff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fa6afdace9018647386db327b85adff6");
        }
    }

    public ComputeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8301709a1c7cc64b4b6680e17dc5adb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8301709a1c7cc64b4b6680e17dc5adb6");
        }
    }

    public ComputeScrollView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c46998fea29550993bb595e6a3d50141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c46998fea29550993bb595e6a3d50141");
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "228fe084cee5630f1fcf959e2be3ee99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "228fe084cee5630f1fcf959e2be3ee99");
            return;
        }
        // The superclass advances any running scroll animation first, so getScrollY below reads
        // the updated offset.
        super.computeScroll();
        if (scrollListener != null) {
            // The same offset may be reported repeatedly, so listeners that react only to changes
            // must compare it themselves.
            scrollListener.onScrollChanged(getScrollY());
        }
    }

    public void setOnScrollListener(ScrollViewListener scrollListerner) {
        this.scrollListener = scrollListerner;
    }
}
