/*
 * Wraps a YodaVoiceFragment as a View.OnClickListener. Each click goes to a PatchProxy redirect
 * when one is reported for this method, or else to YodaVoiceFragment.onVoiceClicked, which sends
 * the voice-code login request.
 */
package com.meituan.epassport.component.voice;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class YodaVoiceFragment$$Lambda$2 implements View.OnClickListener {
    /**
     * Static hook shared by all instances and passed to both PatchProxy calls so a redirect can
     * replace onClick.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final YodaVoiceFragment fragment;

    public YodaVoiceFragment$$Lambda$2(YodaVoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(YodaVoiceFragment fragment) {
        return new YodaVoiceFragment$$Lambda$2(fragment);
    }

    @Override
    public void onClick(View view) {
        // The constant string and flag identify this method to PatchProxy, and both calls must
        // pass the same arguments.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cdc35af1a83cdc4075d2d033fb955891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cdc35af1a83cdc4075d2d033fb955891");
        } else {
            YodaVoiceFragment.onVoiceClicked(fragment, view);
        }
    }
}
