/*
 * Click listener created per grid cell that holds an adapter, a cell position and a link at bind
 * time. When the cell is tapped, it hands all three plus the tapped view to
 * WalletIndexServiceAdapter.dispatchServiceClick. The adapter makes a fresh instance through
 * create on every bind, so a recycled cell never keeps the previous item's position or link.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletIndexServiceAdapter$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final WalletIndexServiceAdapter adapter;
    public final int position;
    public final String link;

    public WalletIndexServiceAdapter$$Lambda$1(WalletIndexServiceAdapter walletIndexServiceAdapter, int position, String link) {
        this.adapter = walletIndexServiceAdapter;
        this.position = position;
        this.link = link;
    }

    public static View.OnClickListener create(WalletIndexServiceAdapter walletIndexServiceAdapter, int position, String link) {
        return new WalletIndexServiceAdapter$$Lambda$1(walletIndexServiceAdapter, position, link);
    }

    /**
     * Unless PatchProxy reports a replacement body for this method, the held values are forwarded.
     * The view is forwarded too, because the adapter reads the bound ServiceItem back from its
     * tag.
     */
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d548d05a39ca5182ec463d70aa1f588b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d548d05a39ca5182ec463d70aa1f588b");
            return;
        }
        WalletIndexServiceAdapter.dispatchServiceClick(this.adapter, this.position, this.link, view);
    }
}
