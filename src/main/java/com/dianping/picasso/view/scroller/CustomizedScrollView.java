/*
 * Builds a two-axis scroller: a vertical NestedScrollView hosts a HorizontalScrollView, which
 * hosts a FrameLayout where callers place content through getChildFrame. Each scroller's
 * onScrollChanged stores its own latest offset in a shared field, so the other one can report both
 * axes. Both then notify a single listener with pixel values and a list of listeners with dip
 * values. The shared mScrollEnable flag gates interception and the touch-down on both scrollers at
 * once. Most methods first ask PatchProxy whether to dispatch the call elsewhere and, if so,
 * return that result without running their own body.
 */
package com.dianping.picasso.view.scroller;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.dianping.picasso.PicassoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CustomizedScrollView extends NestedScrollView {
    /**
     * Static hook read by PatchProxy.isSupport at the top of most methods; when it reports
     * support, the call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single listener set by setScrollChangeListener; it receives raw pixel offsets, unlike the
     * list below.
     */
    public NestedScrollView.OnScrollChangeListener mOnScrollChangeListener;
    /**
     * Created lazily by the first addScrollChangeListener, so it stays null until then; both
     * callbacks check for null before iterating.
     */
    public List<NestedScrollView.OnScrollChangeListener> mOnScrollChangeListeners;
    /**
     * Latest horizontal scrollX, written by the inner scroller's callback; the vertical callback
     * passes it as the old-x argument.
     */
    public int mOldScrollX;
    public HorizontalScrollView mHorizontalScrollView;
    public FrameLayout mFrameLayout;
    /**
     * Latest vertical scrollY, written by onScrollChanged; the horizontal callback passes it as
     * the old-y argument.
     */
    public int mOldScrollY;
    /**
     * Read by the touch handlers of both scrollers, so false stops either axis from starting a
     * drag.
     */
    public boolean mScrollEnable;

    public CustomizedScrollView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "138e75f30824b98dc3434355d8794519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "138e75f30824b98dc3434355d8794519");
            return;
        }
        this.mOldScrollX = 0;
        this.mOldScrollY = 0;
        this.mScrollEnable = true;
        // Stretches the single horizontal child to at least the viewport height, so short content
        // still fills the view vertically.
        setFillViewport(true);
        // Inner horizontal scroller so the content can scroll in both directions
        this.mHorizontalScrollView = new HorizontalScrollView(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.widget.HorizontalScrollView
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Object[] objArr2 = {new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "9e11a1f96f633848baa23fedde163438", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "9e11a1f96f633848baa23fedde163438");
                    return;
                }
                super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                CustomizedScrollView.this.mOldScrollX = scrollX;
                if (CustomizedScrollView.this.mOnScrollChangeListener != null) {
                    // Reports the current vertical offset for y and the recorded vertical offset
                    // for old y, so the listener sees both axes though only x moved; e.g. x going
                    // 30 to 50 with vertical at 200 gives (view, 50, 200, 30, 200), all in pixels.
                    CustomizedScrollView.this.mOnScrollChangeListener.onScrollChange(CustomizedScrollView.this, scrollX, CustomizedScrollView.this.getScrollY(), oldScrollX, CustomizedScrollView.this.mOldScrollY);
                }
                if (CustomizedScrollView.this.mOnScrollChangeListeners != null) {
                    for (NestedScrollView.OnScrollChangeListener onScrollChangeListener : CustomizedScrollView.this.mOnScrollChangeListeners) {
                        // List listeners here receive dip values, as the vertical callback gives
                        // them.
                        onScrollChangeListener.onScrollChange(CustomizedScrollView.this, PicassoUtils.px2dip(CustomizedScrollView.this.getContext(), scrollX), PicassoUtils.px2dip(CustomizedScrollView.this.getContext(), CustomizedScrollView.this.getScrollY()), PicassoUtils.px2dip(CustomizedScrollView.this.getContext(), oldScrollX), PicassoUtils.px2dip(CustomizedScrollView.this.getContext(), CustomizedScrollView.this.mOldScrollY));
                    }
                }
            }

            @Override // android.widget.HorizontalScrollView, android.view.ViewGroup
            public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
                Object[] objArr2 = {motionEvent};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b77032e1da6aee1c1daba2966e79213f", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b77032e1da6aee1c1daba2966e79213f")).booleanValue();
                }
                // Intercepts only while enabled; when disabled it returns false, so the gesture
                // goes to the children instead of becoming a horizontal drag.
                return CustomizedScrollView.this.mScrollEnable && super.onInterceptTouchEvent(motionEvent);
            }

            @Override // android.widget.HorizontalScrollView, android.view.View
            public boolean onTouchEvent(MotionEvent motionEvent) {
                Object[] objArr2 = {motionEvent};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "31aae1e39f11f043161717f2a11c7103", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "31aae1e39f11f043161717f2a11c7103")).booleanValue();
                } else if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return super.onTouchEvent(motionEvent);
                } else {
                    // Returning false for the down means Android does not deliver the rest of that
                    // gesture to this view.
                    return CustomizedScrollView.this.mScrollEnable && super.onTouchEvent(motionEvent);
                }
            }
        };
        // NestedScrollView accepts only one direct child, so this inner scroller must stay its
        // only child; content belongs in mFrameLayout instead.
        addView(this.mHorizontalScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.mFrameLayout = new FrameLayout(context);
        // WRAP_CONTENT lets the frame grow wider than the viewport, which is what gives the
        // horizontal scroller a range to move through.
        this.mHorizontalScrollView.addView(this.mFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override // android.support.v4.widget.NestedScrollView, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9813342d0a545eace31a532d5e3551d9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9813342d0a545eace31a532d5e3551d9")).booleanValue();
        }
        // Same gate as the inner scroller: when disabled, vertical dragging is never intercepted
        // from the children.
        return this.mScrollEnable && super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.support.v4.widget.NestedScrollView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2baa8ae014198105c71287d5f4b6dd0b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2baa8ae014198105c71287d5f4b6dd0b")).booleanValue();
        } else if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(motionEvent);
        } else {
            return this.mScrollEnable && super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Replaces any previous single listener; passing null turns it off, which the null checks in
     * both callbacks allow.
     */
    public void setScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }

    public void addScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
        Object[] objArr = {onScrollChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7546ea191fc1e24729318e500c2fd555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7546ea191fc1e24729318e500c2fd555");
            return;
        }
        if (this.mOnScrollChangeListeners == null) {
            this.mOnScrollChangeListeners = new ArrayList<>();
        }
        // The same listener added twice is called twice per scroll. Listeners must not add or
        // remove entries from inside a callback, because both callbacks walk this ArrayList with
        // for-each, which throws ConcurrentModificationException on such a change.
        this.mOnScrollChangeListeners.add(onScrollChangeListener);
    }

    public void removeScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
        Object[] objArr = {onScrollChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbfc10b0d16c908a5232228ea9d67e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbfc10b0d16c908a5232228ea9d67e45");
            return;
        }
        List<NestedScrollView.OnScrollChangeListener> list = this.mOnScrollChangeListeners;
        if (list != null) {
            // Removes only the first matching entry, so a listener added twice stays registered
            // once.
            list.remove(onScrollChangeListener);
        }
    }

    public void showIndicator(boolean show) {
        Object[] objArr = {new Byte(show ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7693fbb4ddfcafb72cfb778b1a6eb786", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7693fbb4ddfcafb72cfb778b1a6eb786");
            return;
        }
        // Each scroller draws its own bars, so both must be toggled for the setting to cover both
        // axes.
        setHorizontalScrollBarEnabled(show);
        setVerticalScrollBarEnabled(show);
        this.mHorizontalScrollView.setHorizontalScrollBarEnabled(show);
        this.mHorizontalScrollView.setVerticalScrollBarEnabled(show);
    }

    /**
     * The innermost container; callers add their content here rather than to this view.
     */
    public FrameLayout getChildFrame() {
        return this.mFrameLayout;
    }

    @Override // android.support.v4.widget.NestedScrollView, android.view.View
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Object[] objArr = {new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9727bd62f9bb5c41f275434748f9423", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9727bd62f9bb5c41f275434748f9423");
            return;
        }
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // Stored after super so the horizontal callback can report the vertical position as its
        // old y.
        this.mOldScrollY = scrollY;
        NestedScrollView.OnScrollChangeListener onScrollChangeListener = this.mOnScrollChangeListener;
        if (onScrollChangeListener != null) {
            // Pixels again; e.g. vertical 100 to 120 with the inner scroller at x=40 reports
            // (this, 40, 120, 40, 100), because mOldScrollX already holds the latest horizontal
            // value.
            onScrollChangeListener.onScrollChange(this, this.mHorizontalScrollView.getScrollX(), scrollY, this.mOldScrollX, oldScrollY);
        }
        if (this.mOnScrollChangeListeners != null) {
            for (NestedScrollView.OnScrollChangeListener listener : this.mOnScrollChangeListeners) {
                // Each value is converted through px2dip, matching what the horizontal callback
                // sends to the same list.
                listener.onScrollChange(this, PicassoUtils.px2dip(getContext(), this.mHorizontalScrollView.getScrollX()), PicassoUtils.px2dip(getContext(), scrollY), PicassoUtils.px2dip(getContext(), this.mOldScrollX), PicassoUtils.px2dip(getContext(), oldScrollY));
            }
        }
    }

    /**
     * Takes effect at the next touch-down or interception check; a drag already under way
     * continues.
     */
    public void setScrollEnable(boolean scrollEnable) {
        this.mScrollEnable = scrollEnable;
    }

    /**
     * Offsets go straight to scrollTo and smoothScrollTo, so they are pixels, unlike the dip
     * values sent to list listeners.
     */
    public void setContentOffset(final int contentOffsetX, final int contentOffsetY, final boolean animated) {
        Object[] objArr = {new Integer(contentOffsetX), new Integer(contentOffsetY), new Byte(animated ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8154bee27fb7b7f062fdbae711f0c4ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8154bee27fb7b7f062fdbae711f0c4ea");
            return;
        }
        // Only a positive offset is applied; zero or negative leaves the vertical position as it
        // is rather than scrolling back to the top. post defers the scroll until after work
        // already queued, such as a pending layout, so it can apply once the content has been
        // measured.
        if (contentOffsetY > 0) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d278b25f3bd1f12570246cb0f163283e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d278b25f3bd1f12570246cb0f163283e");
                    } else if (animated) {
                        // Animated moves use smoothScrollTo; both branches keep x at 0 because
                        // horizontal offset lives in the inner scroller.
                        CustomizedScrollView.this.smoothScrollTo(0, contentOffsetY);
                    } else {
                        CustomizedScrollView.this.scrollTo(0, contentOffsetY);
                    }
                }
            });
        }
        // The horizontal offset goes to the inner scroller in its own posted task; e.g.
        // setContentOffset(150, 0, true) posts only this task, which smooth-scrolls the inner view
        // to x=150 and leaves the vertical position unchanged.
        if (contentOffsetX > 0) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ac73e701c3c518afd8d83c6cc106679b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ac73e701c3c518afd8d83c6cc106679b");
                    } else if (animated) {
                        CustomizedScrollView.this.mHorizontalScrollView.smoothScrollTo(contentOffsetX, 0);
                    } else {
                        // Runs after the vertical task when both were posted, since post keeps
                        // queue order; the two axes do not affect each other's range.
                        CustomizedScrollView.this.mHorizontalScrollView.scrollTo(contentOffsetX, 0);
                    }
                }
            });
        }
    }
}
