/*
 * Adapts MTCashierRevisionFragment to Runnable by storing one fragment at construction and, on
 * run, passing it to the static runDelayedTask. When PatchProxy reports a redirect for run, the
 * call goes to accessDispatch instead.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$1 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$1(MTCashierRevisionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new instance on each call; nothing is cached or shared between calls.
     */
    public static Runnable createRunnable(MTCashierRevisionFragment fragment) {
        return new MTCashierRevisionFragment$$Lambda$1(fragment);
    }

    public final MTCashierRevisionFragment fragment;

    @Override
    public void run() {
       if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"3a782aab8dc0801c5ec6cab097f1699f",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"3a782aab8dc0801c5ec6cab097f1699f");
            return;
        }
        MTCashierRevisionFragment.runDelayedTask(this.fragment);
    }
}
