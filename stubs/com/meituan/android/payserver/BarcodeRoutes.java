/* Stand-in for the pay server's pay code endpoints (part cashier), on the pay server stand-in:
 * the pay code page asks to bind a card while none is bound (PayAccountRoutes.bindCard), then for
 * the pay password once one is set, and answers a fresh 18-digit pay code with the bound cards to
 * pay with (the first one chosen) when the password is right or unset; the pay code settings show
 * the user's WeChat no-password pay state (open only after WeChat signed it). */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

final class BarcodeRoutes {

    private BarcodeRoutes() {
    }

    static void register(PayServerStandIn server) {
        Random random = new Random();
        server.route("/api/barcode/info", form -> {
            JsonObject page = new JsonObject();
            page.addProperty("page_title", "Pay code");
            page.addProperty("query_token", "q" + Math.abs(random.nextLong()));
            String password = server.getPayPassword();
            String typed = form.getOrDefault("pay_password", "");
            if (server.account.payLimits.isEmpty()) {
                page.addProperty("page_action", "cardbin");
                page.addProperty("button_text", "Bind a card");
            } else if (password != null && typed.isEmpty()) {
                page.addProperty("page_action", "paypassword");
            } else if (password != null && !password.equals(typed)) {
                throw new PayAccountRoutes.Fail(118012, "The pay password is wrong", 5);
            } else {
                page.addProperty("page_action", "barcode");
                JsonArray codes = new JsonArray();
                codes.add(String.format("28%08d%08d", random.nextInt(100000000), random.nextInt(100000000)));
                page.add("paycode_tokens", codes);
                JsonArray ways = new JsonArray();
                for (String cardId : server.account.payLimits.keySet()) {
                    JsonObject way = new JsonObject();
                    way.addProperty("pay_type", "bankpay");
                    way.addProperty("name", "Card " + cardId);
                    way.addProperty("enable", true);
                    way.addProperty("selected", ways.size() == 0);
                    ways.add(way);
                }
                page.add("pay_info", ways);
            }
            return page;
        });
        server.route("/api/barcode/setting", form -> {
            boolean on = server.isNoPassOn(form.getOrDefault("token", ""));
            JsonObject wxNoPassPay = new JsonObject();
            wxNoPassPay.addProperty("ifShow", true);
            wxNoPassPay.addProperty("title", "WeChat no-password pay");
            wxNoPassPay.addProperty("tip", on ? "Opened" : "Not opened");
            JsonObject data = new JsonObject();
            data.add("wxNoPassPay", wxNoPassPay);
            return data;
        });
    }
}
