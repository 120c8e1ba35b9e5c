/*
 * Binds SearchBar's child views to its public fields and wires the clear button's click back to
 * the bar. inject looks up four views by id inside source, casts each to the field's type and
 * stores it on target, and reset later drops those four references. Each method and the click
 * handler first asks PatchProxy whether a replacement is registered on changeQuickRedirect and, if
 * one is, runs it instead of their own body.
 */
package com.meituan.banma.paotui.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchBar$$ViewInjector {
    /**
     * Shared by every method in this class as the place where PatchProxy looks for a replacement.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SearchBar$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80d9bab9ecf48964b54cf3aebd7b2dd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80d9bab9ecf48964b54cf3aebd7b2dd9", new Class[0], Void.TYPE);
        }
    }

    public static void inject(ButterKnife.Finder finder, final SearchBar target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "cc1602d2f308801d7b558ffced0ad04b", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, SearchBar.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "cc1602d2f308801d7b558ffced0ad04b", new Class[]{ButterKnife.Finder.class, SearchBar.class, Object.class}, Void.TYPE);
            return;
        }
        // findRequiredView fails with the given description when the id is missing from source, so
        // a layout without this view stops injection here instead of leaving a null field.
        target.searchBox = (EditText) finder.findRequiredView(source, R.id.search_box, "field 'searchBox'");
        // One lookup serves both the field and the click binding, so the stored view is the same
        // object that gets the listener.
        View view = finder.findRequiredView(source, R.id.search_clear, "field 'clearSearchBox' and method 'onClickClearSearchBox'");
        target.clearSearchBox = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a5dafd9e8c32329e63448d23b9da87f9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a5dafd9e8c32329e63448d23b9da87f9", new Class[]{View.class}, Void.TYPE);
                } else {
                    // target is final so the anonymous listener can capture it, and every click is
                    // routed to the bar's own handler.
                    target.onClickClearSearchBox();
                }
            }
        });
        target.searchIconView = (TextView) finder.findRequiredView(source, R.id.search_icon_view, "field 'searchIconView'");
        target.searchIcon = (ImageView) finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon'");
    }

    public static void reset(SearchBar target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "093a11e213df0a00a77a50edd1b9c64c", 4611686018427387904L, new Class[]{SearchBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "093a11e213df0a00a77a50edd1b9c64c", new Class[]{SearchBar.class}, Void.TYPE);
            return;
        }
        // Only the four field references are cleared; the click listener set in inject stays
        // attached to the clear button view.
        target.searchBox = null;
        target.clearSearchBox = null;
        target.searchIconView = null;
        target.searchIcon = null;
    }
}
