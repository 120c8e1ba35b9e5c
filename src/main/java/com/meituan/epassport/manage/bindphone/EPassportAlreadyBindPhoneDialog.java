/*
 * Shows a two-button dialog saying the phone is bound to another account, and lets the user cancel
 * or bind it to the current account. onCreate builds the title, the body text from the "content"
 * argument and both button labels. onViewCreated registers the fragment as the dialog's show
 * listener, and onShow subscribes to both button clicks and forwards them to listener2. Both click
 * subscriptions go into one CompositeSubscription, which is created in the constructor and ended
 * in onDestroy.
 */
package com.meituan.epassport.manage.bindphone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subscriptions.CompositeSubscription;

public class EPassportAlreadyBindPhoneDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {

    /**
     * Checked at the top of each method: when PatchProxy.isSupport reports a redirect for that
     * method's numeric id, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds both button-click subscriptions so onDestroy can end them together; it is built in the
     * constructor so it already exists when onShow adds to it.
     */
    public CompositeSubscription subscriptions;

    public EPassportAlreadyBindPhoneDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4730795)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4730795);
            return;
        }
        subscriptions = new CompositeSubscription();
    }

    /**
     * Set through setOnDialogButtonClickListener and may stay null, in which case a click on
     * either button reaches no listener.
     */
    public OnDialogButtonClickListener listener2;

    @Override
    public void onCreate(Bundle bundle) {

        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 7487829)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 7487829);
            return;
        }
        super.onCreate(bundle);
        // getArguments() must return a Bundle or getString throws, while a missing "content" key
        // only yields null content. Each label is the translation for its key, with the string
        // resource passed as the second argument.
        setBuilder(new Builder()
                .setTitle(EpassportTextUtils.translate("ep_sdk_current_phone_bound_to_another_account", StringUtils.getString(R.string.epassport_bind_phone_alert_dialog_title)))
                .setContent(getArguments().getString("content"))
                .setLeftText(EpassportTextUtils.translate("ep_sdk_cancel", StringUtils.getString(R.string.epassport_dialog_cancel)))
                .setRightText(EpassportTextUtils.translate("ep_sdk_bind_current_account", StringUtils.getString(R.string.epassport_bind_phone_alert_dialog_bind))));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, 5335248)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, 5335248);
            return;
        }
        super.onViewCreated(view, bundle);
        // Click handling is wired in onShow rather than here, so the buttons are subscribed only
        // once the dialog is shown.
        getDialog().setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 3501525)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 3501525);
            return;
        }
        // The right button leads to binding and the left one to cancel. share() would let more
        // subscribers reuse one click stream, but only this one subscribes.
        subscriptions.add(RxView.clicks(getRightButton()).share().subscribe(v -> onBindClicked(v)));
        subscriptions.add(RxView.clicks(getLeftButton()).subscribe(v -> onCancelClicked(v)));

    }

    /**
     * Cancel only notifies the listener; unlike onBindClicked it does not dismiss the dialog.
     */
    private void onCancelClicked(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 5091587)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 5091587);
            return;
        }
        // Copying the field to a local keeps the null check and the call on the same reference.
        OnDialogButtonClickListener listener = listener2;
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onBindClicked(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 6066715)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 6066715);
            return;
        }
        OnDialogButtonClickListener listener = listener2;
        if (listener != null) {
            listener.onBindCurrentAccount();
        }
        // Dismissal allows state loss, so it does not throw if the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15555423)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15555423);
            return;
        }
        super.onDestroy();
        // Ends both click subscriptions so no click reaches listener2 after the fragment is
        // destroyed.
        subscriptions.unsubscribe();
    }

    /**
     * Implemented by the host: onCancel fires for the left button, and onBindCurrentAccount fires
     * for the right one just before the dialog dismisses itself.
     */
    public interface OnDialogButtonClickListener {

        void onCancel();

        void onBindCurrentAccount();
    }
}
