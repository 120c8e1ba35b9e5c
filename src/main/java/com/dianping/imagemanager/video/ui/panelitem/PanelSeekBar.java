/*
 * A seek bar for a video control panel that can refuse touch input and shows or hides itself
 * according to the panel's status. Its type is read from an XML attribute at construction, and
 * type 310 makes it non-seekable. Once a panel is attached through setControlPanelParent, each
 * status change picks visibility from the normal or the fullscreen table, and an IDLE status
 * resets progress. Visibility strings can be replaced at runtime and are reapplied at once when a
 * panel is attached. Most methods first ask PatchProxy whether a replacement is registered and, if
 * one is, delegate to it and skip the rest of their body.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dianping.imagemanager.R;
import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelSeekBar extends AppCompatSeekBar implements BasicControlPanelItem {
    /**
     * Static hook consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the type, both visibility tables and the owning panel; it is created in the
     * three-argument constructor, which the other constructors chain to.
     */
    protected PanelItemAttributes attributes;
    /**
     * When false, touch input is ignored, while progress can still be set from code.
     */
    protected boolean seekable;

    public PanelSeekBar(Context context) {
        this(context, null);
        // This check runs after the chained constructor has already built the view, so a
        // dispatched call adds to construction rather than replacing it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "24deaa9e7f1c365294f51037b46c000f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "24deaa9e7f1c365294f51037b46c000f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PanelSeekBar(Context context, AttributeSet attributeSet) {
        // Passing the platform seekBarStyle keeps the theme's seek bar look when no style is
        // given.
        this(context, attributeSet, android.R.attr.seekBarStyle);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d6ec702319e17c0ed83f6476d4050f7e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d6ec702319e17c0ed83f6476d4050f7e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Overrides the value derived from the type at construction and applies from the next touch
     * event.
     */
    public void setSeekable(boolean z) {
        this.seekable = z;
    }

    public boolean isSeekable() {
        return this.seekable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "e15fc21e3fe34e5a3ad06720e03d12ff", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "e15fc21e3fe34e5a3ad06720e03d12ff", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning false without calling super leaves the gesture unconsumed, so the thumb does
        // not move and the events can reach parent views.
        if (this.seekable) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public PanelSeekBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a41a8a0c17f8fc1247e089ad4c116985", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a41a8a0c17f8fc1247e089ad4c116985", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Default before the type is known; it is replaced below once the type has been read.
        this.seekable = true;
        this.attributes = new PanelItemAttributes(2000);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PanelSeekBar);
        // Falls back to type 300 when the layout sets no seekBarType; the TypedArray must be
        // recycled straight after reading.
        this.attributes.type = obtainStyledAttributes.getInt(R.styleable.PanelSeekBar_seekBarType, 300);
        obtainStyledAttributes.recycle();
        // Only type 310 starts non-seekable; for example, the default 300 gives seekable true.
        this.seekable = this.attributes.type != 310;
        // The remaining XML attributes are applied only after the type has been set.
        this.attributes.applyAttributes(context, attributeSet);
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public int getType() {
        return this.attributes.type;
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // Must be called before updateVisibility(boolean), which reads the panel without a null
        // check; the setPanelItemVisibility methods tolerate its absence.
        this.attributes.controlPanel = simpleControlPanel;
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus panelStatus, SimpleControlPanel.PanelStatus panelStatus2) {
        if (PatchProxy.isSupport(new Object[]{panelStatus, panelStatus2}, this, changeQuickRedirect, false, "cddf52a1455b7f2d1931f4cb8dcbbd15", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelStatus, panelStatus2}, this, changeQuickRedirect, false, "cddf52a1455b7f2d1931f4cb8dcbbd15", new Class[]{SimpleControlPanel.PanelStatus.class, SimpleControlPanel.PanelStatus.class}, Void.TYPE);
            return;
        }
        // Fullscreen counts as false whenever no panel or player control is attached, so with no
        // panel an IDLE status reads normalVisibility at IDLE's ordinal.
        updateVisibility(panelStatus, this.attributes.controlPanel != null && this.attributes.controlPanel.getMediaPlayerControl() != null && this.attributes.controlPanel.getMediaPlayerControl().isFullscreen());
        // Progress is cleared only after visibility has been updated, so leftover progress from
        // earlier playback does not show on an idle panel.
        if (panelStatus == SimpleControlPanel.PanelStatus.IDLE) {
            setProgress(0);
        }
    }

    @Override // com.dianping.imagemanager.video.ui.panelitem.BasicControlPanelItem
    public void updateVisibility(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ecf92c17c31d54d0ff1ad0fa2d36472d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ecf92c17c31d54d0ff1ad0fa2d36472d", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Keeps the panel's current status and only chooses between the normal and the fullscreen
        // table.
        updateVisibility(this.attributes.controlPanel.getPanelStatus(), z);
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus panelStatus, boolean z) {
        if (PatchProxy.isSupport(new Object[]{panelStatus, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e40877313773c2128114829eecdbab65", 4611686018427387904L, new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelStatus, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e40877313773c2128114829eecdbab65", new Class[]{SimpleControlPanel.PanelStatus.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each table is indexed by PanelStatus ordinal, so it needs one entry per status; true
        // maps to VISIBLE (0) and false to GONE (8), so a hidden bar takes no layout space.
        setVisibility((z ? this.attributes.fullscreenVisibility : this.attributes.normalVisibility)[panelStatus.ordinal()] ? 0 : 8);
    }

    public void setPanelItemVisibility(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "5cca6747a02165eee30ff3a57df7134f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "5cca6747a02165eee30ff3a57df7134f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The same string is applied to both the normal and the fullscreen table.
        this.attributes.applyVisibilityStrings(str, str);
        // Without a panel the new tables wait for the next status change; this path reads
        // fullscreen from the panel itself, not from its media player control as
        // onPanelStatusChanged does.
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(), this.attributes.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "595de41e92f959ff1ec347a39c0085c5", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "595de41e92f959ff1ec347a39c0085c5", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike the single-string overload, the two tables can differ; the strings pass to
        // applyVisibilityStrings in the order given.
        this.attributes.applyVisibilityStrings(str, str2);
        if (this.attributes.controlPanel != null) {
            updateVisibility(this.attributes.controlPanel.getPanelStatus(), this.attributes.controlPanel.isFullscreen());
        }
    }
}
