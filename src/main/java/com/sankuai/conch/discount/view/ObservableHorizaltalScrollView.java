/*
 * Extends the platform horizontal scroll view so that one registered listener hears every scroll
 * position change. setScrollViewListener stores the listener in a public field. onScrollChanged
 * first lets the base class do its work, then forwards the new and old offsets and the view itself
 * to that listener. Each constructor and the scroll callback first ask PatchProxy whether a
 * replacement is available and, if so, hand it their arguments.
 */
package com.sankuai.conch.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObservableHorizaltalScrollView extends HorizontalScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds at most one listener; a later call to setScrollViewListener replaces the earlier one,
     * and null stops forwarding.
     */
    public ScrollViewListener scrollViewListener = null;

    public ObservableHorizaltalScrollView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd5d4307bc20e50aa548e9dbc168ef58", 4611686018427387904L)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd5d4307bc20e50aa548e9dbc168ef58");
        }
    }

    public ObservableHorizaltalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] objArr = {context, attrs, new Integer(defStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b32f0b9ff1c437e2f2b71886dead77f", 4611686018427387904L)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b32f0b9ff1c437e2f2b71886dead77f");
        }
    }

    public ObservableHorizaltalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d28dd515bcb795d7bbe7abcaf519c513", 4611686018427387904L)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d28dd515bcb795d7bbe7abcaf519c513");
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        Object[] objArr = {new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles the call, the method returns before either the base class or the
        // listener sees the change.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5087bf9c2fae6d3baf5d48de36962839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5087bf9c2fae6d3baf5d48de36962839");
            return;
        }
        super.onScrollChanged(x, y, oldx, oldy);
        // x and oldx are horizontal scroll origins in pixels, so scrolling from the start to 120
        // pixels arrives here as x=120 and oldx=0.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged3(this, x, y, oldx, oldy);
        }
    }

    /**
     * Callback type for scroll changes; the view passes itself first so that one listener can tell
     * several views apart.
     */
    public interface ScrollViewListener {
        void onScrollChanged3(ObservableHorizaltalScrollView scrollView,
                              int x, int y, int oldx, int oldy);
    }

}
