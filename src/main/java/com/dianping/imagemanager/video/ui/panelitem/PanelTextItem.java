/*
 * Turns a TextView into a video control panel item that shows or hides itself as the panel changes
 * state. Construction reads the item type and layout settings into a PanelItemAttributes holder.
 * The panel then hands itself in through setControlPanelParent and drives visibility through
 * onPanelStatusChanged or updateVisibility. Both paths end in setVisibleForStatus, which picks the
 * normal or fullscreen table and reads the entry for the status. Apart from getType and
 * setControlPanelParent, each method first asks PatchProxy whether a patched version should run in
 * its place, and skips or ends its own body when one does.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dianping.imagemanager.R;
import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelTextItem extends TextView implements BasicControlPanelItem {
    /**
     * Patch hook passed to every PatchProxy check in this class; being static, one value covers
     * all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the item's type, its parent panel and the two visibility tables. It is created only in
     * the three-argument constructor, so the other constructors reach that one through this(...)
     * before anything reads it.
     */
    protected PanelItemAttributes attributes;

    /**
     * Delegates with a null AttributeSet and style 0, so no layout type is found and getType falls
     * back to its default.
     */
    public PanelTextItem(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2f7848be05e3b293ff7492b3dc22ddbc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2f7848be05e3b293ff7492b3dc22ddbc", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Layout inflation entry point; passes style 0 so only the given attributes and the theme
     * apply.
     */
    public PanelTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "14ac5e760faf34aac2936b5163795937", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "14ac5e760faf34aac2936b5163795937", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PanelTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "2d758feea0d033ffdcfdda17f5a9388e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "2d758feea0d033ffdcfdda17f5a9388e", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Allocated before any attribute is read because both the type read and applyAttributes
        // write into it.
        attributes = new PanelItemAttributes();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PanelTextItem);
        // -1 means no type was given in the layout
        attributes.type = typedArray.getInt(R.styleable.PanelTextItem_panelItemType, -1);
        // Recycled right after the single read, since a TypedArray must not be touched after
        // recycle.
        typedArray.recycle();

        // Lets PanelItemAttributes read its own settings from the same attribute set once the type
        // is stored.
        attributes.applyAttributes(context, attrs);
    }

    @Override
    public int getType() {
        // A layout that left the type at -1 gets 400 here; any other value, including 0, is
        // returned unchanged.
        return attributes.type == -1 ?
                400 :
                attributes.type;
    }

    /**
     * Visibility is chosen from lastStatus, while currentStatus only goes to the patch dispatch.
     * The player counts as not fullscreen when the panel or its media player control is missing,
     * so the normal table is used then.
     */
    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus lastStatus, SimpleControlPanel.PanelStatus currentStatus) {
        if (PatchProxy.isSupport(new Object[]{lastStatus, currentStatus}, this, changeQuickRedirect, false, "ad8c4933bb7f46abe248ac9e4eb9224d", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastStatus, currentStatus}, this, changeQuickRedirect, false, "ad8c4933bb7f46abe248ac9e4eb9224d", new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE);
            return;
        }
        setVisibleForStatus(lastStatus,
                (attributes.controlPanel != null && attributes.controlPanel.getMediaPlayerControl() != null)
                && attributes.controlPanel.getMediaPlayerControl().isFullscreen());
    }

    /**
     * Takes the fullscreen flag from the caller and pairs it with the panel's current status.
     * controlPanel is read here without a null check, so setControlPanelParent must have run
     * before this is called.
     */
    @Override
    public void updateVisibility(boolean fullscreen) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch check and dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1116717ea5a925a375ab68390443201", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1116717ea5a925a375ab68390443201", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            setVisibleForStatus(attributes.controlPanel.getPanelStatus(), fullscreen);
        }
    }

    /**
     * Maps a status and a fullscreen flag to VISIBLE or GONE using the tables in attributes. It is
     * public, so callers outside the panel callbacks can force a recompute.
     */
    public void setVisibleForStatus(SimpleControlPanel.PanelStatus lastStatus, boolean fullscreen) {
        if (PatchProxy.isSupport(new Object[]{lastStatus, new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4b60f9419fcbfb4496383d38eb0508e", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastStatus, new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4b60f9419fcbfb4496383d38eb0508e", new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Example: with fullscreen true and a status whose ordinal is 2, the view shows only
            // if fullscreenVisibility[2] is true. Otherwise it becomes GONE and takes no layout
            // space.
            setVisibility(
                    (fullscreen ? attributes.fullscreenVisibility : attributes.normalVisibility)[lastStatus.ordinal()] ?
                            View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies one visibility string to both normal and fullscreen modes. It refreshes at once only
     * if a panel is attached; without one, the new rules wait for the next status callback.
     */
    public void setPanelItemVisibility(String visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "3589024e996c2ce2a754b47aadbaed9a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "3589024e996c2ce2a754b47aadbaed9a", new Class[]{String.class}, Void.TYPE);
            return;
        }
        attributes.applyVisibilityStrings(visibility, visibility);
        // Here the panel's own isFullscreen decides the table, whereas onPanelStatusChanged asks
        // the media player control.
        if (attributes.controlPanel != null) {
            setVisibleForStatus(attributes.controlPanel.getPanelStatus(), attributes.controlPanel.isFullscreen());
        }
    }

    /**
     * Same as the one-argument form, but with separate strings for normal and fullscreen mode.
     */
    public void setPanelItemVisibility(String visibility, String fullscreenVisibility) {
        if (PatchProxy.isSupport(new Object[]{visibility, fullscreenVisibility}, this, changeQuickRedirect, false, "3ca91e06121d3a113686b8f560237e81", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility, fullscreenVisibility}, this, changeQuickRedirect, false, "3ca91e06121d3a113686b8f560237e81", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        attributes.applyVisibilityStrings(visibility, fullscreenVisibility);
        if (attributes.controlPanel != null) {
            setVisibleForStatus(attributes.controlPanel.getPanelStatus(), attributes.controlPanel.isFullscreen());
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel controlPanel) {
        // Stores the parent that later refreshes read. It has no patch check and does not itself
        // refresh visibility.
        this.attributes.controlPanel = controlPanel;
    }
}
