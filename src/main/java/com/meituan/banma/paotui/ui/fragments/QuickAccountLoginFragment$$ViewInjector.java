/*
 * Binds the fragment's view fields to views in its inflated layout and wires two click listeners
 * to fragment methods; reset clears the same fields again. ButterKnife.inject, called from the
 * fragment's onViewCreated, reaches inject, so the layout must already exist. ButterKnife.reset,
 * called from onDestroyView, reaches reset. Each method first checks the static
 * changeQuickRedirect hook. When the hook is set and PatchProxy reports support, the call goes
 * through PatchProxy and the binding body is skipped.
 */
package com.meituan.banma.paotui.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickAccountLoginFragment$$ViewInjector {
    /**
     * One static hook is shared by every call. While it is null, inject always runs its own
     * binding code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void inject(ButterKnife.Finder finder, QuickAccountLoginFragment target, Object source) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 6177)) {
            PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 6177);
            return;
        }
        // findRequiredView fails when the id is absent from the layout. The quoted description
        // names the binding, so that failure points to the field concerned.
        target.accountName = (EditText) finder.findRequiredView(source, R.id.account_name, "field 'accountName'");
        target.accountPassword = (EditText) finder.findRequiredView(source, R.id.account_password, "field 'accountPassword'");
        target.usernamePasswordView = (LinearLayout) finder.findRequiredView(source, R.id.username_password_view, "field 'usernamePasswordView'");
        target.verifyCode = (EditText) finder.findRequiredView(source, R.id.verify_code, "field 'verifyCode'");
        // A single lookup feeds both the imageVerifyCode field and its click listener, so the
        // description names both bindings.
        View view = finder.findRequiredView(source, R.id.image_verify_code, "field 'imageVerifyCode' and method 'onChangeImageCode'");
        target.imageVerifyCode = (ImageView) view;
        // The listener keeps a reference to target. A tap on the captcha image calls
        // onChangeImageCode, which requests a fresh captcha.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6179)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 6179);
                } else {
                    target.onChangeImageCode();
                }
            }
        });
        target.verifyView = (LinearLayout) finder.findRequiredView(source, R.id.verify_view, "field 'verifyView'");
        target.errorText = (TextView) finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
        // The view variable is reused for the login button, which gets both a field and a click
        // handler, like the captcha image.
        view = finder.findRequiredView(source, R.id.account_login, "field 'accountLogin' and method 'onQuickLogin'");
        target.accountLogin = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6178)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 6178);
                } else {
                    // A tap on the login button runs onQuickLogin, which validates the inputs and
                    // submits them.
                    target.onQuickLogin();
                }
            }
        });
    }

    /**
     * Clears exactly the eight fields that inject assigns, so the fragment keeps no references to
     * views after its view is destroyed.
     */
    public static void reset(QuickAccountLoginFragment target) {
        target.accountName = null;
        target.accountPassword = null;
        target.usernamePasswordView = null;
        target.verifyCode = null;
        target.imageVerifyCode = null;
        target.verifyView = null;
        target.errorText = null;
        target.accountLogin = null;
    }
}
