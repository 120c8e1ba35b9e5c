/*
 * Binds the login fragment's views from its layout, wires its two click handlers, and clears those
 * bindings on teardown. inject looks up each required view by id and stores it in the fragment's
 * field. For the code and login buttons it also attaches listeners that call onGetCodeClicked and
 * onMobileLoginClicked. reset nulls the same six fields. Each entry point first asks PatchProxy
 * whether a redirect applies; if one does, the call goes there instead of the local body.
 */
package com.meituan.banma.paotui.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickMobileLoginFragment$$ViewInjector {
    /**
     * Never assigned in this class; while it stays null, every check below falls through to the
     * local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ButterKnife's findRequiredView throws when an id is absent from source, so the layout must
     * contain all six ids bound here.
     */
    public static void inject(ButterKnife.Finder finder, final QuickMobileLoginFragment target, Object source) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 6180)) {
            target.mobile = (EditText) finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
            target.dynamicCode = (EditText) finder.findRequiredView(source, R.id.dynamicCode, "field 'dynamicCode'");
            // The view is held in a local so it can be stored as getCode and also receive the
            // listener; the description string only feeds the finder's error message.
            View view = (View) finder.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onGetCodeClicked'");
            target.getCode = (TextView) view;
            // target is final so the anonymous listener can forward each click to the fragment.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6182)) {
                        target.onGetCodeClicked();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 6182);
                    }
                }
            });
            target.dynamicView = (LinearLayout) finder.findRequiredView(source, R.id.dynamic_view, "field 'dynamicView'");
            target.errorText = (TextView) finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
            // The local is reused for the login button, with the same store-then-listen order.
            view = (View) finder.findRequiredView(source, R.id.mobile_login, "field 'mobileLogin' and method 'onMobileLoginClicked'");
            target.mobileLogin = (TextView) view;
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6181)) {
                        target.onMobileLoginClicked();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 6181);
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 6180);
    }

    /**
     * Undoes inject by nulling each bound field so the fragment stops holding its destroyed views;
     * the click listeners stay attached to the views themselves.
     */
    public static void reset(QuickMobileLoginFragment target) {
        target.mobile = null;
        target.dynamicCode = null;
        target.getCode = null;
        target.dynamicView = null;
        target.errorText = null;
        target.mobileLogin = null;
    }
}
