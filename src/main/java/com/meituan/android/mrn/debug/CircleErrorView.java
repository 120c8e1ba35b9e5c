/*
 * Builds a frame layout holding one image view whose background is the mrn_error_tip_internal
 * drawable at reduced opacity, iconSize wide and high. Each of the three constructors first lets
 * PatchProxy take over the call; when it does not, the constructor runs initView, which adds the
 * icon. The layout itself never intercepts touches before its child sees them.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.mrn.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleErrorView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once when the class loads, by passing 48.0f to PixelUtil.a and truncating the
     * result to int; the icon's width and height both use it.
     */
    private static final int iconSize = (int) PixelUtil.a(48.0f);

    public CircleErrorView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5c43d19bd762b1d492465acbfc7cdd97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5c43d19bd762b1d492465acbfc7cdd97");
            return;
        }
        initView(context);
    }

    public CircleErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dabbbd97563d953b56911a6bdc749a96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dabbbd97563d953b56911a6bdc749a96");
            return;
        }
        initView(context);
    }

    public CircleErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "5f776bc7d59442c9fa55d1a3c5a54e1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "5f776bc7d59442c9fa55d1a3c5a54e1e");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a741bc156723d73ee7fee63f9cca897c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a741bc156723d73ee7fee63f9cca897c");
            return;
        }
        ImageView iconView = new ImageView(context);
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        iconView.setLayoutParams(params);
        iconView.setBackgroundResource(R.drawable.mrn_error_tip_internal);
        // Drawable alpha runs from 0 (clear) to 255 (opaque), so 80 leaves the background roughly
        // a third visible (80 / 255 ≈ 0.31).
        iconView.getBackground().setAlpha(80);
        addView(iconView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
