/* Stand-in for the pay server's cashier endpoints (part cashier), on the pay server stand-in: the
 * orders that a test sets up (addOrder) are paid by a direct payment of their trade number and pay
 * token; one paid without an SMS code gets a fresh code sent (error 118021, the cashier then asks
 * for it), a wrong code is refused, and the right one pays the order with the way it names. */
package com.meituan.android.payserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CashierRoutes {
    /** Pay token of each order still to pay, by trade number. */
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    public final Set<String> paid = ConcurrentHashMap.newKeySet();

    public void addOrder(String tradeNo, String payToken) {
        orders.put(tradeNo, payToken);
    }

    void register(PayServerStandIn server) {
        Random random = new Random();
        server.route("/api/cashier/sendsms", form -> {
            server.account.smsCode = String.format("%06d", random.nextInt(1000000));
            return new JsonObject();
        });
        server.route("/api/cashier/directpay", form -> {
            String tradeNo = form.getOrDefault("trade_no", "");
            if (!form.getOrDefault("pay_token", "").equals(orders.get(tradeNo))) {
                throw new PayAccountRoutes.Fail(117003, "The order does not exist or was paid", 2);
            }
            String code = form.get("sms_code");
            if (code == null) {
                server.account.smsCode = String.format("%06d", random.nextInt(1000000));
                throw new PayAccountRoutes.Fail(118021, "Enter the SMS code sent to your phone", 1);
            }
            if (!code.equals(server.account.smsCode)) {
                throw new PayAccountRoutes.Fail(1180, "The SMS code is wrong", 1);
            }
            orders.remove(tradeNo);
            paid.add(tradeNo);
            JsonObject result = new JsonObject();
            result.addProperty("pay_type", form.getOrDefault("pay_type", ""));
            return result;
        });
    }
}
