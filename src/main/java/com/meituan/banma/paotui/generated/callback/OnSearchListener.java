/*
 * Adapts the address search bar's one-argument search callback to a Listener that also receives a
 * position. The position is fixed when the adapter is built. Several search bars can therefore
 * share one Listener and still be told apart by the index passed as the first argument of
 * onSearch.
 */
package com.meituan.banma.paotui.generated.callback;

import com.meituan.banma.paotui.modules.address.AddressSearchBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OnSearchListener implements AddressSearchBar.OnSearchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int position;
    public Listener searchListener;

    public interface Listener {
        void onSearch(int i, CharSequence charSequence);
    }

    public OnSearchListener(Listener listener, int i) {
        Object[] objArr = new Object[]{listener, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = OnSearchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2877639)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2877639);
            return;
        }
        this.searchListener = listener;
        this.position = i;
    }

    @Override
    public void onSearch(CharSequence charSequence) {
        Object[] objArr = new Object[]{charSequence};
        ChangeQuickRedirect changeQuickRedirect = OnSearchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14265052)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14265052);
            return;
        }
        // The query text is forwarded as given, including null or empty; searchListener is called
        // without a null check.
        this.searchListener.onSearch(this.position, charSequence);
    }
}
