/*
 * A toggle image item that starts or pauses video playback through the parent panel's media player
 * control whenever its toggle state changes. Type, visibility and toggle handling come from
 * ToggleImageItem. This class only changes the fallback type and adds the playback call after the
 * inherited status handling.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayControlItem extends ToggleImageItem {
    /**
     * Static patch hook read by this class's PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Each constructor hands everything to ToggleImageItem; this class adds no construction state
     * of its own.
     */
    public PlayControlItem(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a666b2aa877805da6f249a804b175198", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a666b2aa877805da6f249a804b175198", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PlayControlItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9e431bd9f2c3f7de06b1a629108c7c30", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9e431bd9f2c3f7de06b1a629108c7c30", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PlayControlItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "7ecc3c0f577914627babe8832012d177", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "7ecc3c0f577914627babe8832012d177", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public int getType() {
        // Falls back to 210 when the layout left the type at -1.
        return attributes.type == -1 ?
                210 :
                attributes.type;
    }

    /**
     * The toggle state still changes when there is no panel or no media player control; only the
     * playback call is skipped.
     */
    @Override
    public void notifyStatusChanged(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "341fcc5832af93896d6664dfb9925f51", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "341fcc5832af93896d6664dfb9925f51", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The inherited handling runs before the player call, so it happens even when the player
        // is absent.
        super.notifyStatusChanged(status);
        if (attributes.controlPanel != null && attributes.controlPanel.getMediaPlayerControl() != null) {
            // toggle state 1 starts playback, any other state pauses it
            if (status == 1) {
                // Passes true and 2 to start, while the pause branch passes only true.
                attributes.controlPanel.getMediaPlayerControl().start(true, 2);
            } else {
                attributes.controlPanel.getMediaPlayerControl().pause(true);
            }
        }
    }
}
