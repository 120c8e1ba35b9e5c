/*
 * Builds one row of a list-style screen: a LinearLayout that inflates an item layout holding a
 * title, optional tips text, icon, red dot, arrow and top and bottom dividers, and keeps the
 * children in public fields. The XML constructor reads styled attributes and applies each one
 * through the same public setters that callers use later, so XML defaults and runtime changes
 * share one path. Every method except the two getters first asks PatchProxy whether a replacement
 * is registered. If so, it dispatches the call there and skips its own body. The setters rely on
 * getLinearLayout having filled the child fields, which both constructors do first.
 */
package com.sankuai.facepay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.facepay.R;

public class UCUniversalItemView extends LinearLayout {
    /**
     * Static, so one redirect object is shared by every instance and every method of the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The child view fields stay null until getLinearLayout runs, and calling any setter before
     * that would throw.
     */
    public ImageView arrowView;
    public View bottomDivider;
    public ImageView iconImageView;
    public ImageView redDotView;
    public TextView tipsTextView;
    public TextView titleTextView;
    public View topDivider;

    public UCUniversalItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support, the patched code runs instead and the constructor
        // returns early, skipping the steps below.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2d92a4dcc300e9101bf2f0a18e7094ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2d92a4dcc300e9101bf2f0a18e7094ef");
            return;
        }
        // The item layout must be added before parseAttributes, because every setter it calls uses
        // the child views found in getLinearLayout.
        addView(getLinearLayout(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parseAttributes(context, attributeSet);
    }

    /**
     * Reads no attributes, so every child keeps whatever the layout resource gives it until a
     * setter is called.
     */
    public UCUniversalItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "cb0d3fed39b876c1a7c19ea0e7c77887", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "cb0d3fed39b876c1a7c19ea0e7c77887");
            return;
        }
        addView(getLinearLayout(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Inflates with a null root, so the returned view has no parent and the caller must attach it
     * with addView. Each call inflates a fresh copy and repoints all seven fields at it.
     */
    private LinearLayout getLinearLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "636f4ed3c363ba1f9a89797172e64ca2", 4611686018427387904L)) {
            return (LinearLayout) PatchProxy.accessDispatch(objArr, this, redirect, false, "636f4ed3c363ba1f9a89797172e64ca2");
        }
        LinearLayout linearLayout = (LinearLayout) View.inflate(getContext(), R.layout.facepay__user_center_item, null);
        this.topDivider = linearLayout.findViewById(R.id.user_center_item_top_divider);
        this.bottomDivider = linearLayout.findViewById(R.id.user_center_item_bottom_divider);
        this.titleTextView = (TextView) linearLayout.findViewById(R.id.user_center_item_title);
        this.tipsTextView = (TextView) linearLayout.findViewById(R.id.user_center_item_tips);
        this.iconImageView = (ImageView) linearLayout.findViewById(R.id.user_center_item_icon);
        this.redDotView = (ImageView) linearLayout.findViewById(R.id.user_center_item_red_dot);
        this.arrowView = (ImageView) linearLayout.findViewById(R.id.user_center_item_arrow);
        return linearLayout;
    }

    private void parseAttributes(Context context, AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d9c33dd7df06fdacf0c7febd74c5ae9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "d9c33dd7df06fdacf0c7febd74c5ae9c");
            return;
        }
        // Missing attributes fall back as follows: iconImage gives -1, the three booleans give
        // true and conchDividerMode gives 0. The TypedArray is recycled once all reads are done,
        // because it must not be used after recycle.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.user_center_item_view);
        int resourceId = obtainStyledAttributes.getResourceId(R.styleable.user_center_item_view_iconImage, -1);
        boolean showIcon = obtainStyledAttributes.getBoolean(R.styleable.user_center_item_view_isShowIcon, true);
        String titleText = obtainStyledAttributes.getString(R.styleable.user_center_item_view_titleText);
        String tipsText = obtainStyledAttributes.getString(R.styleable.user_center_item_view_tipsText);
        int dividerMode = obtainStyledAttributes.getInt(R.styleable.user_center_item_view_conchDividerMode, 0);
        boolean showRedDot = obtainStyledAttributes.getBoolean(R.styleable.user_center_item_view_redDot, true);
        boolean showArrow = obtainStyledAttributes.getBoolean(R.styleable.user_center_item_view_isShowArrow, true);
        obtainStyledAttributes.recycle();
        // Example: with no tipsText attribute, getString returns null, so setTipsText hides the
        // tips view; with no conchDividerMode, mode 0 hides both dividers.
        setDividerMode(dividerMode);
        setTitleText(titleText);
        setTipsText(tipsText);
        setIconImageView(resourceId, showIcon);
        setRetDotShow(showRedDot);
        setArrowShow(showArrow);
    }

    public void setTitleText(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "44a5d42c27c7a32f5380701b0d63c9a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "44a5d42c27c7a32f5380701b0d63c9a0");
        } else {
            this.titleTextView.setText(title);
        }
    }

    public void setTipsText(String tips) {
        Object[] objArr = {tips};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "fc00a987090386860ebc2cda6b49900b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "fc00a987090386860ebc2cda6b49900b");
        } else if (TextUtils.isEmpty(tips)) {
            this.tipsTextView.setVisibility(View.GONE);
        } else {
            this.tipsTextView.setVisibility(View.VISIBLE);
            this.tipsTextView.setText(tips);
        }
    }

    public void setIconImageView(int resId, boolean showIcon) {
        // The boolean is boxed as a Byte, 1 or 0, for the argument array passed to PatchProxy.
        Object[] objArr = {Integer.valueOf(resId), Byte.valueOf(showIcon ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e7a0d40c3207f5be401ff0180496e5ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e7a0d40c3207f5be401ff0180496e5ac");
            return;
        }
        // Only false changes visibility. true does not set VISIBLE, so the icon keeps its current
        // visibility.
        if (!showIcon) {
            this.iconImageView.setVisibility(View.GONE);
        }
        // -1 means no icon resource was given
        if (resId != -1) {
            this.iconImageView.setImageResource(resId);
        }
    }

    public void setRetDotShow(boolean show) {
        Object[] objArr = {Byte.valueOf(show ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6e5182eb65de520c9bb1022151fee3ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "6e5182eb65de520c9bb1022151fee3ab");
        } else if (show) {
            this.redDotView.setVisibility(View.VISIBLE);
        } else {
            this.redDotView.setVisibility(View.GONE);
        }
    }

    public void setArrowShow(boolean show) {
        Object[] objArr = {Byte.valueOf(show ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "44fbd607573a267c4da7b733a529c507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "44fbd607573a267c4da7b733a529c507");
        } else if (!show) {
            this.arrowView.setVisibility(View.GONE);
            // setPadding replaces all four sides, so any left, top or bottom padding from the
            // layout becomes 0.
            this.tipsTextView.setPadding(0, 0, TransferUtils.dip2px(getContext(), 8.0f), 0);
        }
    }

    /**
     * Returns the live child view, so changes made through it bypass setTipsText and its
     * visibility handling.
     */
    public TextView getTipsTextView() {
        return this.tipsTextView;
    }

    /**
     * Returns the live red dot view, so a caller can change it directly without going through
     * setRetDotShow.
     */
    public ImageView getRedDotView() {
        return this.redDotView;
    }

    public void setDividerMode(int mode) {
        Object[] objArr = {Integer.valueOf(mode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "72c6e2355ddd3056fd2ba60a796645fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "72c6e2355ddd3056fd2ba60a796645fd");
            return;
        }
        // 0: none, 1: top only, 2: bottom only, 3: both
        switch (mode) {
            case 0:
                this.topDivider.setVisibility(View.GONE);
                this.bottomDivider.setVisibility(View.GONE);
                return;
            case 1:
                this.topDivider.setVisibility(View.VISIBLE);
                this.bottomDivider.setVisibility(View.GONE);
                return;
            case 2:
                this.topDivider.setVisibility(View.GONE);
                this.bottomDivider.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.topDivider.setVisibility(View.VISIBLE);
                this.bottomDivider.setVisibility(View.VISIBLE);
                return;
            // Any other value, such as -1 or 7, falls back to the same result as 0 and hides both
            // dividers.
            default:
                this.topDivider.setVisibility(View.GONE);
                this.bottomDivider.setVisibility(View.GONE);
                return;
        }
    }
}
