/* Stand-in for the pay server's wallet home (part pay-core), on the pay server stand-in: its
 * dynamic layout, whose user module carries the user's wallet type (1 the common wallet, 2 the
 * branded one; a test sets it) and whose page version changes when the type does, and the older
 * fixed page: the wallet's name, its head entries and its settings rows. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class DynamicLayoutRoutes {
    public static final String PATH_WALLET_HOME = "/conch/picasso/wallet/walletMain";
    public volatile int walletType = 1;

    void register(PayServerStandIn server) {
        server.route("/api/wallet/home", form -> {
            JsonObject user = new JsonObject();
            user.addProperty("walletType", walletType);
            user.addProperty("walletName", walletType == 2 ? "品牌钱包" : "我的钱包");
            JsonArray funcs = new JsonArray();
            funcs.add(entry("添加银行卡", "meituanpayment://wallet/bankcardbinding", null));
            JsonArray settings = new JsonArray();
            settings.add(entry("支付设置", "meituanpayment://wallet/paymanagement", "密码、免密支付"));
            JsonObject home = new JsonObject();
            home.add("userInfo", user);
            home.add("funcsInfo", funcs);
            home.add("settingsInfo", settings);
            return home;
        });
        server.route(PATH_WALLET_HOME, form -> {
            JsonObject config = new JsonObject();
            config.addProperty("pageVersion", "wallet-" + walletType);
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("walletType", walletType);
            userInfo.addProperty("walletName", walletType == 2 ? "品牌钱包" : "钱包");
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

    private static JsonObject entry(String name, String link, String desc) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("link", link);
        entry.addProperty("desc", desc);
        return entry;
    }
}
