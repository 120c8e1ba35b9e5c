/*
 * Adapts a fragment to the success-callback interface: each success result is cast to a Ticket and
 * handed to the fragment's onTicketReceived.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.Ticket;

final /* synthetic */ class CheckSecurityFragment$$Lambda$1 implements SuccessCallBacks {

    private final CheckSecurityFragment arg$1;

    private CheckSecurityFragment$$Lambda$1(CheckSecurityFragment fragment) {
        this.arg$1 = fragment;
    }

    public static SuccessCallBacks lambdaFactory$(CheckSecurityFragment fragment) {
        return new CheckSecurityFragment$$Lambda$1(fragment);
    }

    @Override
    public void onSuccess(Object o) {
        // The cast throws ClassCastException if the service delivers anything other than a Ticket.
        this.arg$1.onTicketReceived((Ticket) o);
    }
}
