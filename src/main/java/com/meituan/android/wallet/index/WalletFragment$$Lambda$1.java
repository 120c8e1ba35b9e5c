/*
 * Adapts a WalletFragment to the PicassoViewCallBack interface. Each report from the dynamic view
 * goes to WalletFragment.onPicassoModelClick with the captured fragment, which opens the model's
 * click URL. refreshAttachedView passes lambdaFactory$(this) to DynamicLayoutUtils.loadPicassoView
 * when it renders the attached view.
 */
package com.meituan.android.wallet.index;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoViewCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletFragment$$Lambda$1 implements PicassoViewCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final WalletFragment arg$1;

    public WalletFragment$$Lambda$1(WalletFragment walletFragment) {
        this.arg$1 = walletFragment;
    }

    @Override // com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoViewCallBack
    public void onMgeReport(PicassoMgeModel picassoMgeModel) {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{picassoMgeModel}, this, changeQuickRedirect, false, "b349c0c7a07299a40125d5469317e6c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{picassoMgeModel}, this, changeQuickRedirect, false, "b349c0c7a07299a40125d5469317e6c8");
            return;
        }
        WalletFragment.onPicassoModelClick(this.arg$1, picassoMgeModel);
    }

    /**
     * Each call returns a new instance bound to the given fragment.
     */
    public static PicassoViewCallBack lambdaFactory$(WalletFragment walletFragment) {
        return new WalletFragment$$Lambda$1(walletFragment);
    }
}
