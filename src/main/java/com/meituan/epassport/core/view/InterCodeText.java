/*
 * A PopWindowInputText whose popup list is filled from BizConstants.interCodes. After the base
 * setup, initView loads those items and wires two listeners. A click on the view goes through
 * InterCodeText$$Lambda$2 and dispatchRightDrawableClick to onRightClick. A click on the right
 * compound drawable goes through InterCodeText$$Lambda$1 and dispatchPopClick to
 * onRightDrawableClick. Both paths end in showPopWindow, so either tap opens the same popup.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

/**
 * 国际区号输入框.
 */

public class InterCodeText extends PopWindowInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructors only forward to the base class; all wiring happens in initView.
     */
    public InterCodeText(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "982feedb8aa5f072721b3bb69fac82da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "982feedb8aa5f072721b3bb69fac82da");
            return;
        }
    }

    public InterCodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dd269e7d0d644fc9e4eee43f53f99985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dd269e7d0d644fc9e4eee43f53f99985");
            return;
        }
    }

    public InterCodeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, Integer.valueOf(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5f7cf7caf1d6525416c15d89fde62886", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5f7cf7caf1d6525416c15d89fde62886");
            return;
        }
    }

    @Override
    public void initView() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "307108c7a7367c1b5a21b761e0f8f57e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "307108c7a7367c1b5a21b761e0f8f57e");
            return;
        }
        super.initView();
        // Arrays.asList gives a fixed-size list backed by the shared interCodes array, so adding
        // or removing through it throws UnsupportedOperationException, and setting an element
        // writes into the array.
        setItems(Arrays.asList(BizConstants.interCodes));
        setupListeners();
        setOnRightCompoundDrawableListen(InterCodeText$$Lambda$1.create(this));
    }

    /**
     * 右侧图标点击事件.
     */
    private void onRightDrawableClick(View v) {
        // Reached only from the right-drawable listener, through dispatchPopClick.
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2b867488b993651abbd9a3d9a20628f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2b867488b993651abbd9a3d9a20628f4");
            return;
        }
        showPopWindow();
    }

    private void onRightClick(View v) {
        // Reached only from the whole-view click listener, through dispatchRightDrawableClick.
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bd3da1b2dfafe873b11424e0b169d0d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bd3da1b2dfafe873b11424e0b169d0d0");
            return;
        }
        showPopWindow();
    }

    private void setupListeners() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "400346f07b6c389b3f036ef0b0ba2773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "400346f07b6c389b3f036ef0b0ba2773");
            return;
        }
        // A view holds one click listener, so this replaces any click listener set on the view
        // before initView ran.
        setOnClickListener(InterCodeText$$Lambda$2.create(this));
    }

    /**
     * Public static bridges that let the two listener classes reach the private handlers. Note the
     * crossing: dispatchPopClick leads to onRightDrawableClick, and dispatchRightDrawableClick
     * leads to onRightClick.
     */
    public static void dispatchPopClick(InterCodeText text, View view) {
        text.onRightDrawableClick(view);
    }

    public static void dispatchRightDrawableClick(InterCodeText text, View view) {
        text.onRightClick(view);
    }
}
