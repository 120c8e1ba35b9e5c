/*
 * Click listener that binds a WalletFragment to one ServiceGuideInfo. A tap on the service-guide
 * detail view reaches the fragment's onServiceGuideClick for that info, which opens its link and
 * reports a click event. showServiceGuide creates one through lambdaFactory$ only when the info
 * has a non-empty link.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.android.wallet.base.model.bean.ServiceGuideInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletFragment$$Lambda$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final WalletFragment arg$1;
    public final ServiceGuideInfo arg$2;

    public WalletFragment$$Lambda$4(WalletFragment walletFragment, ServiceGuideInfo serviceGuideInfo) {
        this.arg$1 = walletFragment;
        this.arg$2 = serviceGuideInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If PatchProxy supplies a patch for onClick, it runs instead and the fragment is not
        // called.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "454ad5763a64825e9c6114a229291569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "454ad5763a64825e9c6114a229291569");
            return;
        }
        WalletFragment.onServiceGuideItemClick(this.arg$1, this.arg$2, view);
    }

    /**
     * Each call wraps the fragment and info in a new listener.
     */
    public static View.OnClickListener lambdaFactory$(WalletFragment walletFragment, ServiceGuideInfo serviceGuideInfo) {
        return new WalletFragment$$Lambda$4(walletFragment, serviceGuideInfo);
    }
}
