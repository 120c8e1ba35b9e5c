/* Stand-in for the pay server's account endpoints (part pay-account), on the pay server stand-in:
 * the automatic deductions that a test signs for a user. With none signed, the deduction page
 * answers its no-item block. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PayAccountRoutes {
    /** The signed deductions: each {type, deductCode, deductName, quotaMsg, tip}. */
    public final List<JsonObject> deductions = new CopyOnWriteArrayList<>();

    void register(PayServerStandIn server) {
        server.route("/api/deductpay/page", form -> deductPage());
    }

    /** For a test: the user signs an automatic deduction. */
    public void signDeduction(String type, String code, String name, String quota) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("deductCode", code);
        item.addProperty("deductName", name);
        item.addProperty("quotaMsg", quota);
        deductions.add(item);
    }

    private JsonObject deductPage() {
        JsonObject page = new JsonObject();
        if (deductions.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("text", "No automatic deductions yet");
            page.add("noDeductInfo", none);
            return page;
        }
        JsonObject group = new JsonObject();
        JsonObject title = new JsonObject();
        title.addProperty("title", "Automatic deductions");
        group.add("titleInfo", title);
        JsonArray list = new JsonArray();
        deductions.forEach(list::add);
        group.add("deductList", list);
        JsonArray groups = new JsonArray();
        groups.add(group);
        page.add("deductGrouptList", groups);
        return page;
    }
}
