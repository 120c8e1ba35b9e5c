/*
 * A LinearLayout that shows or hides itself according to the state of its parent control panel.
 * Its constructor builds a PanelItemAttributes of type 1000 and loads the visibility tables from
 * XML. After setControlPanelParent stores the panel, onPanelStatusChanged, updateVisibility and
 * setPanelItemVisibility pick the normal or fullscreen table and apply the entry for a status.
 * Only this view's own visibility is managed; its children are laid out as in a plain
 * LinearLayout.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelLinearLayout extends LinearLayout implements BasicControlPanelItem {
    /**
     * Each method guarded by PatchProxy forwards to accessDispatch when a redirect is installed.
     * In the shorter constructors the check runs only after the three-argument constructor has
     * finished, so a redirect there runs in addition to the normal setup, not instead of it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on the normal path of the three-argument constructor, which both shorter constructors
     * reach through this(...).
     */
    protected PanelItemAttributes attributes;

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public int getType() {
        // Matches the type given to PanelItemAttributes in the constructor; the two stay in
        // agreement only if both are changed together.
        return 1000;
    }

    public PanelLinearLayout(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6991fa889b1f49f14878f284d56d2551", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6991fa889b1f49f14878f284d56d2551", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PanelLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "8241bad61e14fd70956133cf93c17282", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "8241bad61e14fd70956133cf93c17282", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PanelLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "d0d8a7ce72bb3c2872ddcd64995f0bf7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "d0d8a7ce72bb3c2872ddcd64995f0bf7", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The type is fixed before applyAttributes reads the XML visibility strings into the
        // tables. If the XML sets neither visibility attribute, every status ends up visible.
        this.attributes = new PanelItemAttributes(1000);
        this.attributes.applyAttributes(context, attributeSet);
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // Only stores the reference. Visibility is not re-evaluated until the next status change
        // or setPanelItemVisibility call.
        this.attributes.controlPanel = simpleControlPanel;
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus panelStatus, SimpleControlPanel.PanelStatus panelStatus2) {
        if (PatchProxy.isSupport(new Object[]{panelStatus, panelStatus2}, this, changeQuickRedirect, false, "a5fc67883a766652614a13668f041fc0", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelStatus, panelStatus2}, this, changeQuickRedirect, false, "a5fc67883a766652614a13668f041fc0", new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE);
            return;
        }
        // Fullscreen is read from the panel's media player control and counts as false when the
        // panel or its control is null, so an unattached item uses the normal table.
        updateVisibility(panelStatus, this.attributes.controlPanel != null && this.attributes.controlPanel.getMediaPlayerControl() != null && this.attributes.controlPanel.getMediaPlayerControl().isFullscreen());
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void updateVisibility(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1d743381ac0bf9b52cbb2d5f5b9039ad", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1d743381ac0bf9b52cbb2d5f5b9039ad", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Reads the current status from the parent, so setControlPanelParent must have been called
        // before this.
        updateVisibility(this.attributes.controlPanel.getPanelStatus(), z);
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus panelStatus, boolean z) {
        if (PatchProxy.isSupport(new Object[]{panelStatus, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d485538210842b3edae0294d52e23da", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelStatus, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d485538210842b3edae0294d52e23da", new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The status ordinal indexes a table sized to all statuses, so it is always in range. True
        // maps to 0 (VISIBLE) and false to 8 (GONE), which also gives up the item's layout space.
        setVisibility((z ? this.attributes.fullscreenVisibility : this.attributes.normalVisibility)[panelStatus.ordinal()] ? 0 : 8);
    }

    public void setPanelItemVisibility(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "82244ad613cc3dfbd8de264752b66c42", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "82244ad613cc3dfbd8de264752b66c42", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // One string drives both tables, so the item behaves the same in and out of fullscreen.
        this.attributes.applyVisibilityStrings(str, str);
        // Without a parent, the new tables are stored but not applied until the next status
        // change. This path reads fullscreen from the panel itself rather than from its media
        // player control.
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(), this.attributes.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "b349f049095053264e361e13ccf30b93", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "b349f049095053264e361e13ccf30b93", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The normal and fullscreen strings are parsed separately, so a null second string leaves
        // every fullscreen status visible while the first still applies normally.
        this.attributes.applyVisibilityStrings(str, str2);
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(), this.attributes.controlPanel.isFullscreen());
        }
    }
}
