/*
 * Holds the per-status visibility rules used by the panel items in this package. These are two
 * boolean tables indexed by SimpleControlPanel.PanelStatus ordinal, one for normal mode and one
 * for fullscreen mode. Both applyAttributes (from layout XML) and applyVisibilityStrings (from
 * plain strings) fill the tables through parseVisibilityFlags, and the owning view then reads one
 * entry to decide whether it is shown. The item type and the parent panel are plain fields that
 * the owning view sets and reads.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dianping.imagemanager.R;
import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelItemAttributes {
    /**
     * Every method in this file starts with a PatchProxy.isSupport check. When it reports a
     * redirect, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SimpleControlPanel controlPanel;
    public int type;
    public boolean[] normalVisibility;
    public boolean[] fullscreenVisibility;

    public PanelItemAttributes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0345e01acb67ed3270d1b8fdf35bc625", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0345e01acb67ed3270d1b8fdf35bc625", new Class[0], Void.TYPE);
            return;
        }
        // Both tables are sized to the status count, which parseVisibilityFlags relies on. Until
        // they are parsed, every entry is false, so an item would be hidden in every status.
        this.normalVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
        this.fullscreenVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public PanelItemAttributes(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5e009276cc4839a1d8d47cb55684865b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5e009276cc4839a1d8d47cb55684865b", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.type = i;
        this.normalVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
        this.fullscreenVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public void applyAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "5ad50d3d829a839418bb6fda4379cb6a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "5ad50d3d829a839418bb6fda4379cb6a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else if (context != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PanelItemAttributes);
            try {
                // An absent panelItemVisibility gives null here, which parseVisibilityFlags turns
                // into all-visible.
                String string = obtainStyledAttributes.getString(R.styleable.PanelItemAttributes_panelItemVisibility);
                // The fullscreen string falls back to the normal one only when its own attribute
                // is absent, so an explicit fullscreen value always wins.
                applyVisibilityStrings(string, obtainStyledAttributes.hasValue(R.styleable.PanelItemAttributes_panelItemVisibilityFullscreen) ? obtainStyledAttributes.getString(R.styleable.PanelItemAttributes_panelItemVisibilityFullscreen) : string);
            } finally {
                obtainStyledAttributes.recycle();
            }
        }
    }

    public void applyVisibilityStrings(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "69ee42a8a979b88f27e22067a24f982d", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "69ee42a8a979b88f27e22067a24f982d", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The two tables are parsed independently, so a null or short string leaves the remaining
        // statuses visible in that table only.
        parseVisibilityFlags(str, this.normalVisibility);
        parseVisibilityFlags(str2, this.fullscreenVisibility);
    }

    // Each character '1' marks the item visible for the panel status at that index; missing entries default to visible.
    private static void parseVisibilityFlags(String str, boolean[] zArr) {
        if (PatchProxy.isSupport(new Object[]{str, zArr}, null, changeQuickRedirect, true, "373d6ffb2526b84dac89aad86712a518", 4611686018427387904L, new Class[]{String.class, boolean[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, zArr}, null, changeQuickRedirect, true, "373d6ffb2526b84dac89aad86712a518", new Class[]{String.class, boolean[].class}, Void.TYPE);
            return;
        }
        int i = 0;
        // Any character other than '1' means hidden, and characters beyond the table length are
        // ignored. For example, "01" gives false for status 0 and true for status 1, and the
        // second loop sets true for every later status.
        while (str != null && i < str.length() && i < zArr.length) {
            zArr[i] = str.charAt(i) == '1';
            i++;
        }
        // This loop is bounded by the status count rather than zArr.length. It stays in range only
        // because both constructors size the tables to that count.
        while (i < SimpleControlPanel.PanelStatus.values().length) {
            zArr[i] = true;
            i++;
        }
    }
}
