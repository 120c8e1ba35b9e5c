/*
 * Show listener for the captcha AlertDialog. When the dialog appears, it hands the fragment, the
 * dialog and the input field to onDialogShown, which binds the positive button's clicks. Binding
 * waits for show because AlertDialog.getButton returns null until the dialog has been created, so
 * wiring the button inside onCreateDialog would find no button.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CaptchaDialogFragment$$Lambda$13 implements DialogInterface.OnShowListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog whose positive button bindSubmitButton looks up.
     */
    private final AlertDialog alertDialog;
    private final CaptchaDialogFragment fragment;
    /**
     * The field read for the typed captcha on each submit.
     */
    private final EditText editText;

    public CaptchaDialogFragment$$Lambda$13(CaptchaDialogFragment captchaDialogFragment, AlertDialog alertDialog, EditText editText) {
        this.fragment = captchaDialogFragment;
        this.alertDialog = alertDialog;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "6321390fa7cb510f2dec6487357f8524", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "6321390fa7cb510f2dec6487357f8524", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            // dialogInterface is passed along, but bindSubmitButton uses the captured alertDialog
            // to look up the button.
            CaptchaDialogFragment.onDialogShown(this.fragment, this.alertDialog, this.editText, dialogInterface);
        }
    }

    /**
     * onCreateDialog calls this right after builder.create(), before the dialog is shown.
     */
    public static DialogInterface.OnShowListener create(CaptchaDialogFragment captchaDialogFragment, AlertDialog alertDialog, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{captchaDialogFragment, alertDialog, editText}, null, changeQuickRedirect, true, "df56ee609e3cfab4aa5eea06e02df761", 4611686018427387904L, new Class[]{CaptchaDialogFragment.class, AlertDialog.class, EditText.class}, DialogInterface.OnShowListener.class)) {
            return (DialogInterface.OnShowListener) PatchProxy.accessDispatch(new Object[]{captchaDialogFragment, alertDialog, editText}, null, changeQuickRedirect, true, "df56ee609e3cfab4aa5eea06e02df761", new Class[]{CaptchaDialogFragment.class, AlertDialog.class, EditText.class}, DialogInterface.OnShowListener.class);
        }
        return new CaptchaDialogFragment$$Lambda$13(captchaDialogFragment, alertDialog, editText);
    }
}
