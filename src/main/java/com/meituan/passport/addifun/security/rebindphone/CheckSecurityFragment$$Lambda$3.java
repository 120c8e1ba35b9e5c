/*
 * Adapts a fragment to a click listener, forwarding each click and its view to
 * onRebindButtonClick.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.view.View;

final /* synthetic */ class CheckSecurityFragment$$Lambda$3 implements View.OnClickListener {

    private final CheckSecurityFragment arg$1;

    private CheckSecurityFragment$$Lambda$3(CheckSecurityFragment fragment) {
        this.arg$1 = fragment;
    }

    /**
     * Each call builds a new listener bound to the given fragment.
     */
    public static View.OnClickListener lambdaFactory$(CheckSecurityFragment fragment) {
        return new CheckSecurityFragment$$Lambda$3(fragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onRebindButtonClick(view);
    }
}
