/*
 * Carries a fragment and a request code into a dialog button callback. create builds the instance,
 * and a button click forwards both values plus the clicked dialog to
 * VoiceRecordBaseFragment.callGoToAppSettings.
 */
package com.meituan.android.paybase.voiceprint.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoiceRecordBaseFragment$$Lambda$4 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VoiceRecordBaseFragment fragment;
    public final int requestCode;

    public VoiceRecordBaseFragment$$Lambda$4(VoiceRecordBaseFragment voiceRecordBaseFragment, int requestCode) {
        this.fragment = voiceRecordBaseFragment;
        this.requestCode = requestCode;
    }

    public static BasePayDialog.OnClickDialogButton create(VoiceRecordBaseFragment voiceRecordBaseFragment, int requestCode) {
        return new VoiceRecordBaseFragment$$Lambda$4(voiceRecordBaseFragment, requestCode);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the settings step is skipped. Otherwise the stored request code reaches goToAppSettings
        // unchanged.
        if (!PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "6caab4fb3e21a8bae481a4ba0964bd07", 4611686018427387904L)) {
            VoiceRecordBaseFragment.callGoToAppSettings(this.fragment, this.requestCode, dialog);
        } else {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "6caab4fb3e21a8bae481a4ba0964bd07");
        }
    }
}
