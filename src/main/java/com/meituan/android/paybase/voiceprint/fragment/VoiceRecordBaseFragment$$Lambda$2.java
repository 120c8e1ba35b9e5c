/*
 * Binds a VoiceRecordBaseFragment to a dialog button so that a click passes the dialog to the
 * fragment's private confirm handler through callSettingsDialogConfirm. The fragment uses it as
 * the only button of its permission-rationale dialog, and that click ends in telling the host
 * activity that recording permission was denied.
 */
package com.meituan.android.paybase.voiceprint.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoiceRecordBaseFragment$$Lambda$2 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VoiceRecordBaseFragment fragment;

    public VoiceRecordBaseFragment$$Lambda$2(VoiceRecordBaseFragment voiceRecordBaseFragment) {
        this.fragment = voiceRecordBaseFragment;
    }

    public static BasePayDialog.OnClickDialogButton create(VoiceRecordBaseFragment voiceRecordBaseFragment) {
        return new VoiceRecordBaseFragment$$Lambda$2(voiceRecordBaseFragment);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        // PatchProxy receives the click only when it reports support for this method; otherwise
        // the fragment's confirm handler runs.
        if (!PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "fe7d501cd104297f1212b33bfaa5f652", 4611686018427387904L)) {
            VoiceRecordBaseFragment.callSettingsDialogConfirm(this.fragment, dialog);
        } else {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "fe7d501cd104297f1212b33bfaa5f652");
        }
    }
}
