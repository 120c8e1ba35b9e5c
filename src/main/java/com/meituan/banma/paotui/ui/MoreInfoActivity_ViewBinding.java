/*
 * Connects MoreInfoActivity to its layout for ButterKnife. The two-argument constructor looks up
 * each view by id, stores it in the activity's public fields, and attaches debounced click
 * listeners that call the activity's handler methods. The four clickable views are also kept here
 * so that unbind can detach their listeners and then null every field on both sides. Construction
 * must happen after the layout is set, because required lookups throw when an id is missing.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MoreInfoActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MoreInfoActivity target;
    public View uploadAppLogView;
    public View feedbackView;
    public View customServicePhoneView;
    public View agreementView;

    @UiThread
    public MoreInfoActivity_ViewBinding(MoreInfoActivity target) {
        // Java requires this(...) to come first, so the patch check below runs only after binding
        // against the window's decor view has finished.
        this(target, target.getWindow().getDecorView());
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 2967154)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 2967154);
        }
    }

    @UiThread
    public MoreInfoActivity_ViewBinding(final MoreInfoActivity target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 2779913)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 2779913);
            return;
        }
        this.target = target;
        // Required lookups throw IllegalStateException when the id is not in the layout or the
        // view has the wrong type; the quoted string names the field or method in that message.
        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field \'appName\'", TextView.class);
        target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field \'versionCode\'", TextView.class);
        // A view that has a click handler is looked up once, cast for the activity field, and also
        // stored on this object so unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.upload_app_log, "field \'uploadAppLog\' and method \'updateAppLog\'");
        target.uploadAppLog = Utils.castView(view, R.id.upload_app_log, "field \'uploadAppLog\'", SettingsItemView.class);
        this.uploadAppLogView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable
        // posted on the first click re-enables them, so a rapid double tap runs updateAppLog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateAppLog();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.feedback, "field \'feedBack\' and method \'jumpToFeedbackActivity\'");
        target.feedBack = Utils.castView(view2, R.id.feedback, "field \'feedBack\'", SettingsItemView.class);
        this.feedbackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToFeedbackActivity();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.custom_service_phone, "field \'customServicePhone\' and method \'onCustomPhoneClicked\'");
        target.customServicePhone = Utils.castView(view3, R.id.custom_service_phone, "field \'customServicePhone\'", TextView.class);
        this.customServicePhoneView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCustomPhoneClicked();
            }
        });
        // These views have no click handler, so they are assigned directly and not kept on this
        // object.
        target.servicePhoneView = Utils.findRequiredView(source, R.id.service_phone_view, "field \'servicePhoneView\'");
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.agreementDivider = Utils.findRequiredView(source, R.id.agreement_divider, "field 'agreementDivider'");
        target.priceForm = Utils.findRequiredView(source, R.id.price_form, "field 'priceForm'");
        target.priceFormDivider = Utils.findRequiredView(source, R.id.price_form_divider, "field 'priceFormDivider'");
        // Agreement row has only a click handler and no activity field, so only its view reference
        // is kept.
        View view4 = Utils.findRequiredView(source, R.id.agreement, "method \'onBindAgreement\'");
        this.agreementView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindAgreement();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9975059)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9975059);
            return;
        }
        MoreInfoActivity target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.appName = null;
        target.versionCode = null;
        target.uploadAppLog = null;
        target.feedBack = null;
        target.customServicePhone = null;
        target.servicePhoneView = null;
        target.ivLogo = null;
        target.agreementDivider = null;
        target.priceForm = null;
        target.priceFormDivider = null;
        // Removing the listeners drops the anonymous callbacks, each of which holds the activity
        // through the final target parameter.
        this.uploadAppLogView.setOnClickListener(null);
        this.uploadAppLogView = null;
        this.feedbackView.setOnClickListener(null);
        this.feedbackView = null;
        this.customServicePhoneView.setOnClickListener(null);
        this.customServicePhoneView = null;
        this.agreementView.setOnClickListener(null);
        this.agreementView = null;
    }
}
