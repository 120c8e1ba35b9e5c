/*
 * Confirm-button handler for the quit dialog that the record page shows on back press. create
 * binds it to one activity. A click first checks PatchProxy for a registered replacement;
 * otherwise it calls the activity's handler, which swaps the content back to the agreement page
 * (index 0). The dialog is passed through but not used by that handler.
 */
package com.meituan.android.payaccount.voiceprint;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoicePrintRecordActivity$$Lambda$4 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VoicePrintRecordActivity activity;

    public VoicePrintRecordActivity$$Lambda$4(VoicePrintRecordActivity voicePrintRecordActivity) {
        this.activity = voicePrintRecordActivity;
    }

    public static BasePayDialog.OnClickDialogButton create(VoicePrintRecordActivity voicePrintRecordActivity) {
        return new VoicePrintRecordActivity$$Lambda$4(voicePrintRecordActivity);
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "0a89e29bb77b3e199d0520c594f59d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "0a89e29bb77b3e199d0520c594f59d21");
        } else {
            // The dialog is not dismissed here; the activity builds the dialog with auto-dismiss
            // set.
            this.activity._lambda$onRecordPageBackPressed$50(dialog);
        }
    }
}
