/* Stand-in for the pay server's dynamically laid out pages (part pay-core), on the pay server
 * stand-in: the wallet home's layout, whose user module carries the user's wallet type (1 the
 * common wallet, 2 the branded one; a test sets it) and whose page version changes when the
 * type does. An unknown page path is refused. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class DynamicLayoutRoutes {
    public static final String PATH_WALLET_HOME = "/conch/picasso/wallet/walletMain";
    public volatile int walletType = 1;

    void register(PayServerStandIn server) {
        server.route(PATH_WALLET_HOME, form -> {
            JsonObject config = new JsonObject();
            config.addProperty("pageVersion", "wallet-" + walletType);
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("walletType", walletType);
            userInfo.addProperty("walletName", walletType == 2 ? "Branded wallet" : "Wallet");
            JsonObject module = new JsonObject();
            module.addProperty("moduleName", "pay_walletMain_userInfo");
            module.add("moduleData", userInfo);
            JsonArray logic = new JsonArray();
            logic.add(module);
            JsonObject layout = new JsonObject();
            layout.add("config", config);
            layout.add("logicModuleArray", logic);
            layout.add("viewModuleArray", new JsonArray());
            return layout;
        });
    }
}
