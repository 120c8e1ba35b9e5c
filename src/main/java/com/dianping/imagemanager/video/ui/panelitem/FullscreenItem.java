/*
 * A two-state panel control that mirrors and drives fullscreen mode, with status 1 meaning
 * fullscreen and 0 normal. updateVisibility pulls the panel's current fullscreen state into the
 * toggle. notifyStatusChanged pushes a new status out to the player control and asks the panel to
 * refresh. The pull path calls the parent's notifyStatusChanged directly, so syncing from the
 * panel does not write back to the player control. Each method except getType first checks
 * PatchProxy through changeQuickRedirect2 and returns early if the call is dispatched elsewhere.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullscreenItem extends ToggleImageItem {
    public static ChangeQuickRedirect changeQuickRedirect2;

    public FullscreenItem(Context context) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "7f39eb6fbe57e18a77dfb3ca28ee8255", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "7f39eb6fbe57e18a77dfb3ca28ee8255", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public FullscreenItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect2, false, "efcaa05aebbff41b28d9b2590b721134", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect2, false, "efcaa05aebbff41b28d9b2590b721134", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public FullscreenItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect2, false, "33393b2a2fe7851b12be39ab311d283b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect2, false, "33393b2a2fe7851b12be39ab311d283b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public int getType() {
        // An unset type, stored as -1, reports as 220.
        return attributes.type == -1 ? 220 : attributes.type;
    }

    @Override
    public void updateVisibility(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "51f0072d3824d4a5a6b34a68dcd58232", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "51f0072d3824d4a5a6b34a68dcd58232", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.updateVisibility(force);
        if (attributes.controlPanel != null) {
            // Without a parent panel only the inherited visibility update runs, and the toggle
            // status is left as it was.
            setCurrentStatus(attributes.controlPanel.isFullscreen() ? 1 : 0);
            // Calls super rather than this class's override, which would set the player's
            // fullscreen flag and refresh the panel a second time.
            super.notifyStatusChanged(currentStatus);
        }

    }

    @Override
    public void notifyStatusChanged(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect2, false, "986e4c93b7229d5e7ae78028247b7cdf", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect2, false, "986e4c93b7229d5e7ae78028247b7cdf", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.notifyStatusChanged(status);
        if (attributes.controlPanel != null) {
            if (attributes.controlPanel.getMediaPlayerControl() != null) {
                // Any status other than 1 turns fullscreen off. Nothing reaches the player when
                // the panel or its control is missing, though the inherited status handling above
                // has already run.
                attributes.controlPanel.getMediaPlayerControl().setFullscreenEnabled(status == 1);
                attributes.controlPanel.refreshFullscreenState();
            }
        }
    }
}
