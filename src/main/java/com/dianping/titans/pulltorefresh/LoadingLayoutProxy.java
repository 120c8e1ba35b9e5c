/*
 * Fans out ILoadingLayout calls to every registered LoadingLayout, so one call sets the label on
 * several layouts at once.
 */
package com.dianping.titans.pulltorefresh;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class LoadingLayoutProxy implements ILoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A set, so adding the same layout twice keeps one entry; the iteration order is unspecified.
     */
    private final HashSet<LoadingLayout> layouts = new HashSet<LoadingLayout>();

    /**
     * Package-private: only code in this package can create a proxy.
     */
    LoadingLayoutProxy() {
    }

    public void addLayout(LoadingLayout layout) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { layout }, this, changeQuickRedirect, false,
                        989)) {
            PatchProxy
                    .accessDispatchVoid(new Object[] { layout }, this, changeQuickRedirect, false,
                            989);
            return;
        } else {
            // Null layouts are dropped rather than stored, so the loop below never meets null.
            if (null != layout) {
                layouts.add(layout);
            }
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { label }, this, changeQuickRedirect, false,
                        990)) {
            PatchProxy.accessDispatchVoid(new Object[] { label }, this, changeQuickRedirect, false,
                    990);
            return;
        } else {
            // Each layout receives the same label; with no layouts added, this does nothing.
            for (LoadingLayout layout : layouts) {
                layout.setLastUpdatedLabel(label);
            }
        }
    }

}
