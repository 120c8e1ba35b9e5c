/*
 * Extends the support Toolbar so that a title TextView works as an expand/collapse switch. After
 * initViews has found the title, menu and toolbar children and enableToggle has been called, each
 * title tap notifies the registered listener. The tap then flips the expanded flag and swaps the
 * drawable at the title's right. The iconStyle value passed at each step picks black drawables for
 * 3 and white ones for any other value. setTitle is redirected to the title TextView, so initViews
 * must run before titles are set, and a listener must be registered before toggling is enabled.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义Toolbar
 * 点击标题可切换展开/收起状态，并更新标题右侧图标
 */
public class HomeToolbar extends Toolbar {
    /**
     * Static hook checked first in most methods; when PatchProxy.isSupport reports a replacement,
     * accessDispatch runs it instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleView;
    public TextView menuView;
    /**
     * Gate for toggleExpand: false by default, set by enableToggle, cleared by disableToggle.
     */
    public boolean toggleEnabled;
    /**
     * Must be non-null whenever toggleEnabled is true, because toggleExpand calls it without a
     * null check.
     */
    public onToolbarClickListener clickListener;
    public View toolbarView;
    /**
     * False after construction and changed only by toggleExpand.
     */
    public boolean expanded;

    /**
     * Fired on each enabled title tap before the expanded flag changes, so isExpanded still
     * returns the old state inside the callback.
     */
    public interface onToolbarClickListener {
        void onToolbarClick();
    }

    public HomeToolbar(Context context) {
        // Chains to the two-argument constructor, which passes R.attr.toolbarStyle as the default
        // style attribute; the patch check here runs only after the whole chain has finished.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68d9932148ce667c83834864774ed6b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68d9932148ce667c83834864774ed6b0");
        }
    }

    public HomeToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fe718a1cde627ddde832a4b64f1a1b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fe718a1cde627ddde832a4b64f1a1b4");
        }
    }

    public HomeToolbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "915cd3ca981b3f18bcffeaf7f685735d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "915cd3ca981b3f18bcffeaf7f685735d");
            return;
        }
        this.expanded = false;
        // Calls super.setTitle directly because the overridden setTitle writes to titleView, which
        // is still null until initViews runs; this also clears the Toolbar's own title.
        super.setTitle("");
    }

    /**
     * Must be called once views with ids home_title, home_menu and home_toolbar exist inside this
     * toolbar; otherwise findViewById returns null and the listener cannot be set.
     */
    public void initViews(final int iconStyle) {
        Object[] objArr = {Integer.valueOf(iconStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16c4098e2d17b8bc8902a7ecb95a8401", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16c4098e2d17b8bc8902a7ecb95a8401");
            return;
        }
        this.titleView = (TextView) findViewById(R.id.home_title);
        this.menuView = (TextView) findViewById(R.id.home_menu);
        this.toolbarView = findViewById(R.id.home_toolbar);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c6529065ec85d9418f02092f0a8cbb1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c6529065ec85d9418f02092f0a8cbb1a");
                    return;
                }
                // Every tap reuses the iconStyle captured here, e.g. initViews(3) then
                // enableToggle(1) shows the white expand icon, but the first tap sets the black
                // collapse icon.
                HomeToolbar.this.toggleExpand(iconStyle);
            }
        });
    }

    public void toggleExpand(int iconStyle) {
        Object[] objArr = {Integer.valueOf(iconStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The patch check is inverted: the normal body runs when no replacement is reported, and
        // with toggling disabled a tap does nothing.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14389b7c66aa707759065801f7522833", 4611686018427387904L)) {
            if (this.toggleEnabled) {
                this.clickListener.onToolbarClick();
                // Starting from false, the first tap sets true and shows the collapse drawable,
                // and the next tap sets false and shows the expand drawable again.
                if (this.expanded) {
                    this.expanded = false;
                    setExpandIcon(iconStyle);
                    return;
                }
                this.expanded = true;
                setCollapseIcon(iconStyle);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14389b7c66aa707759065801f7522833");
    }

    private void setExpandIcon(int iconStyle) {
        Object[] objArr = {Integer.valueOf(iconStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37208458dd86ee7457e3e2a84dc60d02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37208458dd86ee7457e3e2a84dc60d02");
            return;
        }
        // Style 3 selects the black drawable and any other value the white one, the same rule as
        // in setCollapseIcon.
        if (iconStyle != 3) {
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.errand_qp_ic_expand_white, 0);
        } else {
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.errand_qp_ic_expand_black, 0);
        }
        // Leaves a 4 dp gap between the title text and the right-hand drawable.
        this.titleView.setCompoundDrawablePadding(UIUtil.dpToPx(4.0f));
    }

    private void setCollapseIcon(int iconStyle) {
        Object[] objArr = {Integer.valueOf(iconStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4e525dc23cc263193ca63ca7e07baf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4e525dc23cc263193ca63ca7e07baf1");
            return;
        }
        if (iconStyle != 3) {
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.errand_qp_ic_collapse_white, 0);
        } else {
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.errand_qp_ic_collapse_black, 0);
        }
        this.titleView.setCompoundDrawablePadding(UIUtil.dpToPx(4.0f));
    }

    @Override
    public void setTitle(CharSequence title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76dc5c9fc9b9a8b20b3d1776a1360334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76dc5c9fc9b9a8b20b3d1776a1360334");
        } else {
            // Puts the text on titleView rather than the Toolbar's built-in title, so it needs
            // initViews to have run first.
            this.titleView.setText(title);
        }
    }

    public void enableToggle(int iconStyle) {
        Object[] objArr = {Integer.valueOf(iconStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80c554486c4c403d9dab3a74710cc658", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80c554486c4c403d9dab3a74710cc658");
            return;
        }
        // Shows the expand icon without reading or resetting expanded.
        this.toggleEnabled = true;
        setExpandIcon(iconStyle);
    }

    public void disableToggle() {
        // Only clears the gate; the current icon and the expanded value stay as they are.
        this.toggleEnabled = false;
    }

    public void setClickListener(onToolbarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * This getter and getActionMenuTv return null until initViews has run.
     */
    public TextView getTvTitleView() {
        return this.titleView;
    }

    public TextView getActionMenuTv() {
        return this.menuView;
    }
}
