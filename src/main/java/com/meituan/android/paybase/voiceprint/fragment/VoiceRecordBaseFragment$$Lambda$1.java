/*
 * Adapts a VoiceRecordBaseFragment into a View.OnTouchListener. The create factory wraps the
 * fragment, and each touch event is forwarded to the fragment's private record-touch handler
 * through the static callHandleRecordTouch bridge. The fragment's boolean result decides whether
 * the event is consumed.
 */
package com.meituan.android.paybase.voiceprint.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoiceRecordBaseFragment$$Lambda$1 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VoiceRecordBaseFragment fragment;

    public VoiceRecordBaseFragment$$Lambda$1(VoiceRecordBaseFragment voiceRecordBaseFragment) {
        this.fragment = voiceRecordBaseFragment;
    }

    public static View.OnTouchListener create(VoiceRecordBaseFragment voiceRecordBaseFragment) {
        return new VoiceRecordBaseFragment$$Lambda$1(voiceRecordBaseFragment);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Unless PatchProxy reports support for this method through changeQuickRedirect, the
        // fragment handles the touch. Otherwise the dispatched result is unboxed and returned
        // instead.
        if (!PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "a32db2fec514bed71c6ad4de4de4992c", 4611686018427387904L)) {
            return VoiceRecordBaseFragment.callHandleRecordTouch(this.fragment, view, motionEvent);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "a32db2fec514bed71c6ad4de4de4992c")).booleanValue();
    }
}
