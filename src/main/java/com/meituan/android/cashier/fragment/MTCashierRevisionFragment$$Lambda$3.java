/*
 * Finish callback for RemainingCountDownTimer that keeps one fragment and, when onTimerFinish
 * fires, calls the static onCountDownFinished with it. The fragment is held by a strong reference,
 * so it stays reachable for as long as the timer holds this callback.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.base.view.revision.RemainingCountDownTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$3 implements RemainingCountDownTimer.ITimerFinishCallback {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$3(MTCashierRevisionFragment fragment) {
        this.fragment = fragment;
    }

    public static RemainingCountDownTimer.ITimerFinishCallback createTimerCallback(MTCashierRevisionFragment fragment) {
        return new MTCashierRevisionFragment$$Lambda$3(fragment);
    }

    public final MTCashierRevisionFragment fragment;

    @Override
    public void onTimerFinish() {
       // A redirect from PatchProxy replaces the forwarding call entirely.
       if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"2f8a54f78c711a47d3b43e6f66afa92c",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"2f8a54f78c711a47d3b43e6f66afa92c");
            return;
        }
        MTCashierRevisionFragment.onCountDownFinished(this.fragment);
    }
}
