/*
 * Vertical list container that inserts a thin divider line between its children as they are added,
 * so code and XML add only the items themselves.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置项组
 */
public class SettingsGroupView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Chains down to the three-argument constructor, where the orientation is set.
     */
    public SettingsGroupView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "417c0f67c796ff55209aa7008fdca4b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "417c0f67c796ff55209aa7008fdca4b0");
        }
    }

    public SettingsGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47e403ee86d582101e6e6b4d48cc717c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47e403ee86d582101e6e6b4d48cc717c");
        }
    }

    public SettingsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aaa63a12a58475abaf1feb62287e9806", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aaa63a12a58475abaf1feb62287e9806");
        } else {
            // It is not set when a patch handles this constructor.
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    @Override // android.view.ViewGroup
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        Object[] objArr = {child, Integer.valueOf(index), params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e96d787984cd0127496acc8838339076", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e96d787984cd0127496acc8838339076");
            return;
        }
        // A negative index means append, and turning it into the child count lets the test below
        // see whether anything comes before. Example: first child A gets index 0, so no divider; B
        // then gets index 1, a divider goes to 1 and B to 2; C gets index 3, a divider at 3 and C
        // at 4.
        if (index < 0) {
            index = getChildCount();
        }
        // Dividers count as children, so explicit indexes must include them; inserting at index 0
        // adds no divider.
        if (index > 0) {
            View view = new View(getContext());
            // The height is 1 pixel, not dp.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerParams.leftMargin = UIUtil.dpToPx(16.0f);
            view.setBackgroundColor(getResources().getColor(R.color.errand_qp_gray_tint));
            // super.addView goes straight to the parent class, so the divider does not pass back
            // through this override and get a divider of its own.
            super.addView(view, index, dividerParams);
            // Moves the child just past the divider that was inserted.
            index++;
        }
        super.addView(child, index, params);
    }
}
