/* Stand-in for the pay server's pay code endpoints (part cashier), on the pay server stand-in:
 * the pay code settings show the user's WeChat no-password pay state (open only after WeChat
 * signed it, see PayServerStandIn). */
package com.meituan.android.payserver;

import com.google.gson.JsonObject;

final class BarcodeRoutes {

    private BarcodeRoutes() {
    }

    static void register(PayServerStandIn server) {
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
