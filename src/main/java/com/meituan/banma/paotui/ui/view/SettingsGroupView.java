/*
 * A vertical container that draws a thin gray divider, inset 16dp on the left, between consecutive
 * children. The three-argument constructor sets the orientation, and the shorter constructors
 * delegate to it. Children added through the addView overloads, including those added during XML
 * inflation, reach the overridden addView. That override inserts a divider just ahead of the child
 * whenever the child would not land at position 0.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingsGroupView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SettingsGroupView(Context context) {
        this(context, null);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = SettingsGroupView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2316235)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2316235);
        }
    }

    public SettingsGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = SettingsGroupView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16578957)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16578957);
        }
    }

    public SettingsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = new Object[]{context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = SettingsGroupView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11390048)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11390048);
            return;
        }
        // This runs after the superclass has read the attributes, so it overrides any orientation
        // given in XML.
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        Object[] objArr = new Object[]{child, Integer.valueOf(index), params};
        ChangeQuickRedirect changeQuickRedirect = SettingsGroupView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11421525)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11421525);
            return;
        }
        if (index < 0) {
            // -1 means append. Turning it into the current child count, which includes dividers,
            // lets the divider test below treat appends the same as explicit positions.
            index = getChildCount();
        }
        // Insert a divider line before every child except the first
        if (index > 0) {
            // For example, with one child present, an append puts the divider at index 1 and the
            // new child at 2. The first child added to an empty group gets index 0 and no divider.
            View divider = new View(getContext());
            // Full width and 1px tall.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerParams.leftMargin = UIUtil.dpToPx(16.0f);
            divider.setBackgroundColor(getResources().getColor(R.color.gray_tint));
            super.addView(divider, index, dividerParams);
            // Moves the child past the divider just inserted so it sits directly after it.
            index++;
        }
        // Calls ViewGroup's implementation directly, so neither the divider nor the child
        // re-enters this override.
        super.addView(child, index, params);
    }
}
