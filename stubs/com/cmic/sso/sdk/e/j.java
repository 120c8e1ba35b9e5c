// Stand-in for China Mobile's one-key sign-in SDK: its SIM operator lookup. There is no SIM here:
// it answers "-1" (unknown) unless a test sets the operator ("1" mobile, "2" unicom, "3" telecom).
package com.cmic.sso.sdk.e;

public class j {
    public static volatile String operator = "-1";
    private static final j INSTANCE = new j();

    public static j a() {
        return INSTANCE;
    }

    public String a(String subscriptionId) {
        return operator;
    }
}
