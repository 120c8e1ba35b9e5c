/*
 * Cancel-button handler for the record page's quit dialog. It keeps no state, so a single shared
 * instance serves every dialog. A click dispatches to a registered PatchProxy replacement if there
 * is one, and otherwise closes the dialog through the activity's static handler.
 */
package com.meituan.android.payaccount.voiceprint;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoicePrintRecordActivity$$Lambda$5 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final VoicePrintRecordActivity$$Lambda$5 instance = new VoicePrintRecordActivity$$Lambda$5();

    public static BasePayDialog.OnClickDialogButton getInstance() {
        return instance;
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "da15037f6ce073de89e28da1fa94e133", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "da15037f6ce073de89e28da1fa94e133");
        } else {
            VoicePrintRecordActivity._lambda$onRecordPageBackPressed$51(dialog);
        }
    }
}
