/*
 * Presents a dialog for a refused permission and routes the user's choice to an ISettingAccess:
 * the positive button calls openSettings and the negative button calls cancel. The constructor
 * builds the dialog with a default title, message and both buttons through one shared listener.
 * setNeutralButton and setNegativeButton let a caller add or supply buttons with their own
 * listeners before show displays it. Every method except setNegativeButton starts with a
 * PatchProxy check that can divert the call to a registered replacement.
 */
package com.meituan.banma.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AlertDialog.Builder builder;
    public DialogInterface.OnClickListener clickListener;
    /**
     * Receives the button outcome; it is read through SettingDialog.this only when onClick fires.
     */
    public ISettingAccess settingAccess;

    public SettingDialog(@NonNull Context context, @NonNull ISettingAccess iSettingAccess) {
        Object[] objArr = {context, iSettingAccess};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a replacement applies, the constructor stops here and its three instance fields stay
        // null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94383f02df63f8cfcf56f7afb305ae5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94383f02df63f8cfcf56f7afb305ae5f");
            return;
        }
        this.clickListener = new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Object[] objArr2 = {dialogInterface, new Integer(which)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e16ec6375c2616b9e41735455467cf11", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e16ec6375c2616b9e41735455467cf11");
                    return;
                }
                // Any other button, including the neutral one, does nothing here.
                switch (which) {
                    // The negative button, labelled with the cancel string, defers to
                    // settingAccess.cancel.
                    case DialogInterface.BUTTON_NEGATIVE:
                        SettingDialog.this.settingAccess.cancel();
                        return;
                    // The positive button, labelled with the setting string, asks settingAccess to
                    // open the settings screen.
                    case DialogInterface.BUTTON_POSITIVE:
                        SettingDialog.this.settingAccess.openSettings();
                        return;
                    default:
                        return;
                }
            }
        };
        // Not cancelable, with both standard buttons bound to clickListener, so either choice
        // reaches settingAccess.
        this.builder = AlertDialog.newBuilder(context).setCancelable(false).setTitle(R.string.permission_title_permission_failed).setMessage(R.string.permission_message_permission_failed).setPositiveButton(R.string.permission_setting, this.clickListener).setNegativeButton(R.string.permission_cancel, this.clickListener);
        this.settingAccess = iSettingAccess;
    }

    @NonNull
    public SettingDialog setNeutralButton(@NonNull String text, @Nullable DialogInterface.OnClickListener onClickListener) {
        Object[] objArr = {text, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f11d97eda31724adfbcc6f3f2b2df6a", 4611686018427387904L)) {
            return (SettingDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f11d97eda31724adfbcc6f3f2b2df6a");
        }
        this.builder.setNeutralButton(text, onClickListener);
        return this;
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e5c19681002c6e842a3681f0be2a7ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e5c19681002c6e842a3681f0be2a7ab");
        } else {
            this.builder.show();
        }
    }

    @NonNull
    public SettingDialog setNegativeButton(@NonNull String text, @Nullable DialogInterface.OnClickListener onClickListener) {
        this.builder.setNegativeButton(text, onClickListener);
        return this;
    }
}
