/*
 * Click listener that holds a WalletFragment, the NoticeInfo shown in the notice bar and the
 * analytics map built when that notice was shown. A tap goes through onNoticeItemClick to
 * onNoticeClick, which opens the notice URL. It then reports the click with the same map, so the
 * show and click events carry the same notice text.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.android.wallet.index.bean.NoticeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class WalletFragment$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final WalletFragment arg$1;
    public final NoticeInfo arg$2;
    /**
     * The same map object that showNotice already sent with its VIEW event.
     */
    public final Map arg$3;

    public WalletFragment$$Lambda$5(WalletFragment walletFragment, NoticeInfo noticeInfo, Map map) {
        this.arg$1 = walletFragment;
        this.arg$2 = noticeInfo;
        this.arg$3 = map;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A patch from PatchProxy, when present, replaces the forwarding call.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2b6f5ce7b7d0a572195358f53de4c103", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2b6f5ce7b7d0a572195358f53de4c103");
            return;
        }
        WalletFragment.onNoticeItemClick(this.arg$1, this.arg$2, this.arg$3, view);
    }

    public static View.OnClickListener lambdaFactory$(WalletFragment walletFragment, NoticeInfo noticeInfo, Map map) {
        return new WalletFragment$$Lambda$5(walletFragment, noticeInfo, map);
    }
}
