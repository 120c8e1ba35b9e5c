/*
 * Adapts a PeopleOcrDemoActivity to the dialog button callback, so a button click hands the
 * clicked dialog to that activity's onExitConfirmed. The create factory builds one bound to the
 * given activity.
 */
package com.meituan.android.paybase.idcard;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PeopleOcrDemoActivity$$Lambda$1 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PeopleOcrDemoActivity activity;

    public PeopleOcrDemoActivity$$Lambda$1(PeopleOcrDemoActivity peopleOcrDemoActivity) {
        this.activity = peopleOcrDemoActivity;
    }

    public static BasePayDialog.OnClickDialogButton create(PeopleOcrDemoActivity peopleOcrDemoActivity) {
        return new PeopleOcrDemoActivity$$Lambda$1(peopleOcrDemoActivity);
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        // When PatchProxy reports a redirect for this method, the patched implementation receives
        // the dialog and the activity is never called.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "fcff85a2a15b702caf401622d58d40ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "fcff85a2a15b702caf401622d58d40ff");
        } else {
            this.activity.onExitConfirmed(dialog);
        }
    }
}
