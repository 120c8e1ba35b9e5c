/*
 * An image control on the video panel whose visibility follows a table of booleans, one per panel
 * status, kept separately for normal and fullscreen modes. The constructor reads the item type
 * from XML and lets PanelItemAttributes handle the rest. setPanelItemVisibility replaces the
 * tables from strings, and the panel calls back through onPanelStatusChanged and updateVisibility.
 * Each of these paths ends in applyVisibility, which picks a table, indexes it by the status
 * ordinal and shows or removes the view. setControlPanelParent must run before updateVisibility,
 * which reads the parent without a null check.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dianping.imagemanager.R;
import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelImageItem extends ImageView implements BasicControlPanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the item type, the two visibility tables and the parent panel; subclasses read and
     * write it directly.
     */
    protected PanelItemAttributes attributes;


    public PanelImageItem(Context context) {
        this(context, null, 0);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bf0d970e1b3837a6a02677f9b2781a15", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bf0d970e1b3837a6a02677f9b2781a15", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PanelImageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a35ffb955f353629eacf638d4988fd74", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a35ffb955f353629eacf638d4988fd74", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PanelImageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "70772aa5ca90315a8f758778c31780fa", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "70772aa5ca90315a8f758778c31780fa", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            // A dispatched call returns before attributes is created.
            return;
        }
        attributes = new PanelItemAttributes();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PanelImageItem);
        // -1 marks the type as unset, so getType falls back to a per-class default.
        attributes.type = ta.getInt(R.styleable.PanelImageItem_panelItemType, -1);
        // The TypedArray is recycled as soon as the one value is read; the remaining attributes
        // are handled by applyAttributes.
        ta.recycle();
        attributes.applyAttributes(context, attrs);

    }

    @Override
    public int getType() {
        return attributes.type == -1 ? 100 : attributes.type;
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus oldStatus, SimpleControlPanel.PanelStatus newStatus) {
        if (PatchProxy.isSupport(new Object[]{oldStatus, newStatus}, this, changeQuickRedirect, false, "400ab89d0527ec44ef9a5855b1f52bf6", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldStatus, newStatus}, this, changeQuickRedirect, false, "400ab89d0527ec44ef9a5855b1f52bf6", new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE);
            return;
        }
        // The fullscreen flag comes from the player control here, and is false when no panel or no
        // player control is attached.
        applyVisibility(oldStatus, attributes.controlPanel != null && attributes.controlPanel.getMediaPlayerControl() != null ? attributes.controlPanel.getMediaPlayerControl().isFullscreenEnabled() : false);
    }

    @Override
    public void updateVisibility(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fcd01781c205f5a767e9fae82de34d15", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fcd01781c205f5a767e9fae82de34d15", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The caller's force flag selects the fullscreen table, as the interface describes.
        applyVisibility(attributes.controlPanel.getPanelStatus(), force);
    }

    /**
     * uses the same visibility string for normal and fullscreen panels
     *
     * @see #setPanelItemVisibility(String, String)
     */
    public void setPanelItemVisibility(String visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "7c7da9ccfe6959ebafce7940d52e2bc6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "7c7da9ccfe6959ebafce7940d52e2bc6", new Class[]{String.class}, Void.TYPE);
            return;
        }
        attributes.applyVisibilityStrings(visibility, visibility);
        // Without a parent the new tables are only stored, and they take effect on the next status
        // callback or updateVisibility call.
        if (attributes.controlPanel != null)
            applyVisibility(attributes.controlPanel.getPanelStatus(), attributes.controlPanel.isFullscreen());
    }

    /**
     * set the visibility of the control item, using strings
     *
     * @param normalPanelVisibility     the visibility string in normal panels
     * @param fullscreenPanelVisibility the visibility string in fullscreen panels
     */

    public void setPanelItemVisibility(String normalPanelVisibility, String fullscreenPanelVisibility) {
        if (PatchProxy.isSupport(new Object[]{normalPanelVisibility, fullscreenPanelVisibility}, this, changeQuickRedirect, false, "31a19849d48acb9d55b08efd52c7217c", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{normalPanelVisibility, fullscreenPanelVisibility}, this, changeQuickRedirect, false, "31a19849d48acb9d55b08efd52c7217c", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        attributes.applyVisibilityStrings(normalPanelVisibility, fullscreenPanelVisibility);
        // Re-applies at once, as above; the fullscreen choice comes from the panel's isFullscreen
        // rather than the player control.
        if (attributes.controlPanel != null)
            applyVisibility(attributes.controlPanel.getPanelStatus(), attributes.controlPanel.isFullscreen());
    }

    public void applyVisibility(SimpleControlPanel.PanelStatus panelStatus, boolean isFullscreenEffective) {
        if (PatchProxy.isSupport(new Object[]{panelStatus, new Byte(isFullscreenEffective ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6dd92c71b06de12c5e274c82cb856875", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelStatus, new Byte(isFullscreenEffective ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6dd92c71b06de12c5e274c82cb856875", new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Hidden items use GONE, so they give up their layout space. Each table needs at least as
        // many entries as PanelStatus has constants; for example, a status with ordinal 2 and
        // false at index 2 of the chosen table hides the view.
        setVisibility((isFullscreenEffective ? attributes.fullscreenVisibility : attributes.normalVisibility)[panelStatus.ordinal()]
                ? VISIBLE : GONE);
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel controlPanel) {
        // No PatchProxy check here. Passing null detaches the item, after which updateVisibility
        // fails on the missing parent.
        attributes.controlPanel = controlPanel;
    }


}
