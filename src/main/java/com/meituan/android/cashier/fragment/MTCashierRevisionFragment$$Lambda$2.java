/*
 * Click listener that binds a fragment, a HashMap and a HeadNotice when it is created and forwards
 * every click, with the clicked view, to the static onHeadNoticeClick. The three values stay fixed
 * for the listener's life, so a different notice or map needs a new listener from
 * createClickListener.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class MTCashierRevisionFragment$$Lambda$2 implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$2(MTCashierRevisionFragment fragment, HashMap map, HeadNotice notice) {
        this.fragment = fragment;
        this.map = map;
        this.notice = notice;
    }

    public static View.OnClickListener createClickListener(MTCashierRevisionFragment fragment, HashMap map, HeadNotice notice) {
        return new MTCashierRevisionFragment$$Lambda$2(fragment, map, notice);
    }

    public final MTCashierRevisionFragment fragment;
    /**
     * Passed through as the same reference on every click; this class never reads it.
     */
    public final HashMap map;
    public final HeadNotice notice;

    @Override
    public void onClick(View view) {
       if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,"cc46ba171159f8accd46584e7847ce1e",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,"cc46ba171159f8accd46584e7847ce1e");
            return;
        }
        MTCashierRevisionFragment.onHeadNoticeClick(this.fragment, this.map, this.notice, view);
    }
}
