/*
 * Bridges the network-error view's refresh callback to the voiceprint record activity. create
 * wraps one activity instance. On each refresh click, PatchProxy is asked whether a replacement is
 * registered for this method; if so the call is dispatched there, and otherwise the activity's
 * handler re-sends the verify-data request.
 */
package com.meituan.android.payaccount.voiceprint;

import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoicePrintRecordActivity$$Lambda$1 implements NetErrorView.NetworkErrorRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VoicePrintRecordActivity activity;

    public VoicePrintRecordActivity$$Lambda$1(VoicePrintRecordActivity voicePrintRecordActivity) {
        this.activity = voicePrintRecordActivity;
    }

    public static NetErrorView.NetworkErrorRefreshListener create(VoicePrintRecordActivity voicePrintRecordActivity) {
        return new VoicePrintRecordActivity$$Lambda$1(voicePrintRecordActivity);
    }

    @Override // com.meituan.android.paybase.widgets.neterrorview.NetErrorView.NetworkErrorRefreshListener
    public void clickToRefresh() {
        // The same key string goes to isSupport and to accessDispatch, so the check and the
        // dispatch refer to the same method; with no replacement, control falls through to the
        // activity.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77eb4a3095916aacde5c5e9da9c6e88a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77eb4a3095916aacde5c5e9da9c6e88a");
        } else {
            // Re-sends the REQ_VOICEPRINT_TRY_REQUEST call, so the retried reply goes through
            // onRequestSucc or onRequestException exactly as the first one did.
            this.activity._lambda$onRequestException$49();
        }
    }
}
