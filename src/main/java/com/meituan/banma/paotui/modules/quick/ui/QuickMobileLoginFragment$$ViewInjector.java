/*
 * Binds the views of the quick mobile login layout into QuickMobileLoginFragment's public fields
 * and attaches click listeners that call back into the fragment. The fragment's
 * ButterKnife.inject(this, view) reaches inject, which looks up each view by resource id through
 * the Finder and casts it to the field's type. ButterKnife.reset(this) in onDestroyView reaches
 * reset, which clears those fields again. Each method first offers its call to PatchProxy and runs
 * its own body only when PatchProxy.isSupport returns false.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickMobileLoginFragment$$ViewInjector {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; each anonymous
     * listener below declares its own separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickMobileLoginFragment$$ViewInjector() {
        // When isSupport returns true, construction is handed to accessDispatch; there is no other
        // body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0aaf263a6736e5139342189cdfbbd0e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0aaf263a6736e5139342189cdfbbd0e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Lookups run in the order written. Each findRequiredView gets a description naming the field
     * and, where there is one, the click method; it uses this text in its error when the id is
     * missing. A view of the wrong class fails at the cast with ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final QuickMobileLoginFragment target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "ce594471c6668b855cfb41a95fc604c5", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, QuickMobileLoginFragment.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "ce594471c6668b855cfb41a95fc604c5", new Class[]{ButterKnife.Finder.class, QuickMobileLoginFragment.class, Object.class}, Void.TYPE);
            // Returning here skips all binding, so none of the fragment's view fields are set by
            // this call.
            return;
        }
        target.mobileEditText = (EditText) finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
        target.dynamicCodeEditText = (EditText) finder.findRequiredView(source, R.id.dynamicCode, "field 'dynamicCode'");
        // Kept as a plain View so the listener can be attached after the field receives its
        // TextView cast.
        View view = finder.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onGetCodeClicked'");
        target.getCodeView = (TextView) view;
        // The listener captures target, which is why the parameter is final, and calls the
        // fragment on each click unless PatchProxy redirects it.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9f763f7af8ca0a66c4a7e0f797f8451c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9f763f7af8ca0a66c4a7e0f797f8451c", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onGetCodeClicked();
                }
            }
        });
        target.dynamicView = (LinearLayout) finder.findRequiredView(source, R.id.dynamic_view, "field 'dynamicView'");
        target.verifyCodeEditText = (EditText) finder.findRequiredView(source, R.id.verify_code, "field 'verifyCode'");
        // Same pattern as getCode: a tap on the image runs onChangeImageCode, which asks the model
        // for a new captcha.
        View imageVerifyCodeView = finder.findRequiredView(source, R.id.image_verify_code, "field 'imageVerifyCode' and method 'onChangeImageCode'");
        target.imageVerifyCodeView = (ImageView) imageVerifyCodeView;
        imageVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1ab4871c75505e043df9a2e9da6ed6af", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1ab4871c75505e043df9a2e9da6ed6af", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onChangeImageCode();
                }
            }
        });
        target.verifyView = (LinearLayout) finder.findRequiredView(source, R.id.verify_view, "field 'verifyView'");
        target.errorTextView = (TextView) finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
        // A tap on the login view runs onMobileLoginClicked, which validates the input before
        // sending anything.
        View mobileLoginView = finder.findRequiredView(source, R.id.mobile_login, "field 'mobileLogin' and method 'onMobileLoginClicked'");
        target.mobileLoginView = (TextView) mobileLoginView;
        mobileLoginView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "bf6749f432ea55baf16dc58d29627242", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "bf6749f432ea55baf16dc58d29627242", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onMobileLoginClicked();
                }
            }
        });
    }

    /**
     * Nulls exactly the nine fields that inject assigns; the click listeners set on those views
     * are not removed here.
     */
    public static void reset(QuickMobileLoginFragment target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "cd052b8b9c9a911acbb07e3513cca34d", 4611686018427387904L, new Class[]{QuickMobileLoginFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "cd052b8b9c9a911acbb07e3513cca34d", new Class[]{QuickMobileLoginFragment.class}, Void.TYPE);
            return;
        }
        target.mobileEditText = null;
        target.dynamicCodeEditText = null;
        target.getCodeView = null;
        target.dynamicView = null;
        target.verifyCodeEditText = null;
        target.imageVerifyCodeView = null;
        target.verifyView = null;
        target.errorTextView = null;
        target.mobileLoginView = null;
    }
}
