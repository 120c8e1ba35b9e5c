/*
 * A ScrollView that forwards each scroll-position change to one optional listener through its own
 * OnScrollViewChangedListener interface. Callers register the listener with
 * setOnScrollChangedListener. onScrollChanged then runs the normal ScrollView handling before
 * calling onScrollChanged2 with the new and old offsets. Each constructor and onScrollChanged
 * first lets PatchProxy take the call.
 */
package com.sankuai.conch.discount.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObservableScrollView extends ScrollView {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only one listener is held; setting a new one replaces the old, and null stops forwarding.
     */
    public OnScrollViewChangedListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "aade7cec8e54cb033660707f21099efe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "aade7cec8e54cb033660707f21099efe");
            return;
        }
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "00c067012dcbd9bf88124bdacdfce7e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "00c067012dcbd9bf88124bdacdfce7e2");
            return;
        }
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "4725236745eb907d9c22b989f3305b28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "4725236745eb907d9c22b989f3305b28");
            return;
        }
    }

    public void setOnScrollChangedListener(OnScrollViewChangedListener onScrollViewChangedListener) {
        this.scrollListener = onScrollViewChangedListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, "c7154b4dc242018eb7e8415619e5b484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, "c7154b4dc242018eb7e8415619e5b484");
            return;
        }
        // The superclass runs first, so ScrollView's own handling is done before the listener sees
        // the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // l and t are the new horizontal and vertical scroll offsets in px, and oldl and oldt
            // the previous ones. For example, t = 120 with oldt = 100 means the view scrolled down
            // by 20 px.
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }


    /**
     * Implemented by whatever reacts to scrolling; it is called from onScrollChanged on the UI
     * thread, once per position change.
     */
    public interface OnScrollViewChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
