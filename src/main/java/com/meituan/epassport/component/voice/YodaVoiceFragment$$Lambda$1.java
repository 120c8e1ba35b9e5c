/*
 * Wraps a YodaVoiceFragment as a View.OnClickListener. Each click goes to a PatchProxy redirect
 * when one is reported for this method, or else to YodaVoiceFragment.onCloseClicked, which closes
 * the dialog.
 */
package com.meituan.epassport.component.voice;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class YodaVoiceFragment$$Lambda$1 implements View.OnClickListener {
    /**
     * Static hook shared by all instances and passed to both PatchProxy calls so a redirect can
     * replace onClick.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final YodaVoiceFragment fragment;

    public YodaVoiceFragment$$Lambda$1(YodaVoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(YodaVoiceFragment fragment) {
        return new YodaVoiceFragment$$Lambda$1(fragment);
    }

    @Override
    public void onClick(View view) {
        // The constant string and flag identify this method to PatchProxy, and both calls must
        // pass the same arguments.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "236ec6b3a4b2e5268e7f2d17f055c514", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "236ec6b3a4b2e5268e7f2d17f055c514");
        } else {
            YodaVoiceFragment.onCloseClicked(fragment, view);
        }
    }
}
