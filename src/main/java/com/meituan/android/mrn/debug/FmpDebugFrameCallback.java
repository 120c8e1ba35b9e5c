/*
 * Drives a per-frame loop that stamps the current wall-clock time into an MRNFmpDebugView while
 * FMP debugging is on. The constructor stores the view and choreographer and passes itself to the
 * choreographer once. Each doFrame writes the time, then passes itself back again only while the
 * view's running flag is set, so clearing that flag ends the loop after the next frame.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.modules.core.ChoreographerCompat;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FmpDebugFrameCallback extends ChoreographerCompat.FrameCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public MRNFmpDebugView fmpView;
    public ChoreographerCompat choreographer;

    public FmpDebugFrameCallback(MRNFmpDebugView fmpView, ChoreographerCompat choreographer) {
        Object[] objArr = {fmpView, choreographer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport returns true, construction is handed to accessDispatch and
        // returns early. Both fields then stay null and this callback is never passed to the
        // choreographer.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89c7363bb58aeb031b3e6bfd3754591f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89c7363bb58aeb031b3e6bfd3754591f");
            return;
        }
        this.fmpView = fmpView;
        this.choreographer = choreographer;
        if (this.choreographer != null) {
            this.choreographer.a(this);
        }
    }

    @Override
    public void doFrame(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "6b8fbdaad8714cbe9fe291b182fe4a10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "6b8fbdaad8714cbe9fe291b182fe4a10");
        } else if (MRNFsTimeLoggerImpl.fmpDebugEnabled && this.fmpView != null && this.choreographer != null) {
            // Reached only when fmpDebugEnabled is set and both fields are non-null. The frame
            // timestamp j is ignored and System.currentTimeMillis is used instead.
            this.fmpView.setRealTime(System.currentTimeMillis());
            if (this.fmpView.running) {
                this.choreographer.a(this);
            }
        }
    }
}
