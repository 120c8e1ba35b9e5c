/*
 * Binds a VoiceRecordBaseFragment to the left (cancel) button of its app-settings permission
 * dialog. A click hands the dialog to the fragment's private cancel handler through
 * callSettingsDialogCancel, which reports the denial to the host activity.
 */
package com.meituan.android.paybase.voiceprint.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoiceRecordBaseFragment$$Lambda$3 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VoiceRecordBaseFragment fragment;

    public VoiceRecordBaseFragment$$Lambda$3(VoiceRecordBaseFragment voiceRecordBaseFragment) {
        this.fragment = voiceRecordBaseFragment;
    }

    public static BasePayDialog.OnClickDialogButton create(VoiceRecordBaseFragment voiceRecordBaseFragment) {
        return new VoiceRecordBaseFragment$$Lambda$3(voiceRecordBaseFragment);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        // PatchProxy receives the click only when it reports support for this method; otherwise
        // the fragment's cancel handler runs.
        if (!PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "28983abe28479c9770f067841521d203", 4611686018427387904L)) {
            VoiceRecordBaseFragment.callSettingsDialogCancel(this.fragment, dialog);
        } else {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "28983abe28479c9770f067841521d203");
        }
    }
}
