/*
 * Binds the login fragment's views and clicks to the fields and methods of a
 * QuickAccountLoginFragment. inject looks up eight views in source through the ButterKnife Finder
 * and stores each in its field on target. It also sets click listeners on the captcha image and
 * the login button, and these call back into target. reset clears those same eight fields, so it
 * pairs with inject over one view lifetime. Each method first asks PatchProxy.isSupport, and when
 * that answers true it hands the call to PatchProxy.accessDispatch instead of running its own
 * body.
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

public class QuickAccountLoginFragment$$ViewInjector {
    /**
     * Static hook passed to each PatchProxy check in this class; nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickAccountLoginFragment$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d3c0a33a19908a1f0a5f4e8ecb7e747", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d3c0a33a19908a1f0a5f4e8ecb7e747", new Class[0], Void.TYPE);
        }
    }

    /**
     * Each lookup uses findRequiredView, which throws when the id is absent, and its quoted text
     * names the field and method for that message; a missing view stops binding at that point,
     * leaving all later fields unset.
     */
    public static void inject(ButterKnife.Finder finder, QuickAccountLoginFragment target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "0a1ab4feb712a220583cfdd449336399", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, QuickAccountLoginFragment.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "0a1ab4feb712a220583cfdd449336399", new Class[]{ButterKnife.Finder.class, QuickAccountLoginFragment.class, Object.class}, Void.TYPE);
            return;
        }
        target.accountNameInput = (EditText) finder.findRequiredView(source, R.id.account_name, "field 'accountName'");
        target.accountPasswordInput = (EditText) finder.findRequiredView(source, R.id.account_password, "field 'accountPassword'");
        target.usernamePasswordView = (LinearLayout) finder.findRequiredView(source, R.id.username_password_view, "field 'usernamePasswordView'");
        target.verifyCodeInput = (EditText) finder.findRequiredView(source, R.id.verify_code, "field 'verifyCode'");
        // One lookup serves both the imageVerifyCode field and the click listener attached below.
        View view = finder.findRequiredView(source, R.id.image_verify_code, "field 'imageVerifyCode' and method 'onChangeImageCode'");
        target.imageVerifyCode = (ImageView) view;
        // The listener holds target and is never removed, so after reset a tap still reaches the
        // same fragment; tapping the image asks for a new captcha through refreshCaptcha.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cb07c1eb0a64c6d22bf357367fa5151b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cb07c1eb0a64c6d22bf357367fa5151b", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.refreshCaptcha();
                }
            }
        });
        target.verifyView = (LinearLayout) finder.findRequiredView(source, R.id.verify_view, "field 'verifyView'");
        target.errorText = (TextView) finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
        // Tapping the login button runs target.quickLogin, which validates the fields before any
        // login request is made.
        View accountLoginView = finder.findRequiredView(source, R.id.account_login, "field 'accountLogin' and method 'onQuickLogin'");
        target.accountLogin = (TextView) accountLoginView;
        accountLoginView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3e625ea44b06e5d76461f64f0e3cbf5d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3e625ea44b06e5d76461f64f0e3cbf5d", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.quickLogin();
                }
            }
        });
    }

    /**
     * Drops the eight view references set by inject; the listeners stay on the views themselves,
     * and non-view fields such as publishModel, account and password are left as they are.
     */
    public static void reset(QuickAccountLoginFragment target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "1bf9cc018c662afe7060cbcd9756805a", 4611686018427387904L, new Class[]{QuickAccountLoginFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "1bf9cc018c662afe7060cbcd9756805a", new Class[]{QuickAccountLoginFragment.class}, Void.TYPE);
            return;
        }
        target.accountNameInput = null;
        target.accountPasswordInput = null;
        target.usernamePasswordView = null;
        target.verifyCodeInput = null;
        target.imageVerifyCode = null;
        target.verifyView = null;
        target.errorText = null;
        target.accountLogin = null;
    }
}
