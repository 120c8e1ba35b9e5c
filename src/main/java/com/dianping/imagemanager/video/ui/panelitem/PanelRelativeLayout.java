/*
 * A RelativeLayout that applies per-status visibility rules from its parent control panel to
 * itself. The constructor creates a PanelItemAttributes of type 2000 and fills its normal and
 * fullscreen tables from XML. Once setControlPanelParent has stored the panel, status changes and
 * the setPanelItemVisibility calls choose a table by fullscreen state and apply the entry for the
 * given status. The logic matches PanelLinearLayout; only the base class and the type value
 * differ.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelRelativeLayout extends RelativeLayout implements BasicControlPanelItem {
    /**
     * Methods guarded by PatchProxy hand the call to accessDispatch when a redirect is present. In
     * the one- and two-argument constructors the check follows this(...), so the full setup has
     * already run by then.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the normal path of the three-argument constructor; every other method reads its
     * tables and parent through this field.
     */
    protected PanelItemAttributes attributes;

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public int getType() {
        // Kept equal to the value passed to PanelItemAttributes in the constructor.
        return 2000;
    }

    public PanelRelativeLayout(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c36d7ff9bfb85e555f89c156e310b7a9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c36d7ff9bfb85e555f89c156e310b7a9", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PanelRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "fb341a70fcd05c0e02a8c31a60753041", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "fb341a70fcd05c0e02a8c31a60753041", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PanelRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "1cb280d8075d467eb3673716358910ea", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "1cb280d8075d467eb3673716358910ea", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // applyAttributes writes into the tables this constructor allocated. If the XML sets
        // neither visibility attribute, every status becomes visible.
        this.attributes = new PanelItemAttributes(2000);
        this.attributes.applyAttributes(context, attributeSet);
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // Stores the reference without re-evaluating visibility; the item keeps its current state
        // until the next status change.
        this.attributes.controlPanel = simpleControlPanel;
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus panelStatus, SimpleControlPanel.PanelStatus panelStatus2) {
        if (PatchProxy.isSupport(new Object[]{panelStatus, panelStatus2}, this, changeQuickRedirect, false, "05d1f270c72797925850589942a7cd3c", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelStatus, panelStatus2}, this, changeQuickRedirect, false, "05d1f270c72797925850589942a7cd3c", new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE);
            return;
        }
        // When no panel or no media player control is attached, fullscreen is treated as false and
        // the normal table decides.
        updateVisibility(panelStatus, this.attributes.controlPanel != null && this.attributes.controlPanel.getMediaPlayerControl() != null && this.attributes.controlPanel.getMediaPlayerControl().isFullscreen());
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void updateVisibility(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "470731b8352022046c913095ffd3cf86", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "470731b8352022046c913095ffd3cf86", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The status comes from controlPanel, so a parent must already be set when this is called.
        updateVisibility(this.attributes.controlPanel.getPanelStatus(), z);
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus panelStatus, boolean z) {
        if (PatchProxy.isSupport(new Object[]{panelStatus, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c3ccfc08b85a91793776ca33411ecb4", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelStatus, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c3ccfc08b85a91793776ca33411ecb4", new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For example, if the fullscreen string was "10" and z is true, status 0 shows the view
        // (0, VISIBLE) and status 1 hides it (8, GONE).
        setVisibility((z ? this.attributes.fullscreenVisibility : this.attributes.normalVisibility)[panelStatus.ordinal()] ? 0 : 8);
    }

    public void setPanelItemVisibility(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "ad8b5eac46d789d81805f645ef1c77fa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "ad8b5eac46d789d81805f645ef1c77fa", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Passing the same string for both tables makes the fullscreen state irrelevant to this
        // item.
        this.attributes.applyVisibilityStrings(str, str);
        // The refresh is skipped when there is no parent, and the stored tables apply at the next
        // status change. Here fullscreen comes from controlPanel.isFullscreen().
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(), this.attributes.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "0b87e11f6f39b68195820f7161335f1c", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "0b87e11f6f39b68195820f7161335f1c", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The two strings are parsed separately, so a null second string leaves every fullscreen
        // status visible.
        this.attributes.applyVisibilityStrings(str, str2);
        // Same refresh rule as the one-string form: the tables are applied at once only when a
        // parent is attached.
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(), this.attributes.controlPanel.isFullscreen());
        }
    }
}
