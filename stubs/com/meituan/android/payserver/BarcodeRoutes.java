/* Stand-in for the pay server's pay code endpoints (part cashier), on the pay server stand-in:
 * the pay code page asks to bind a card while none is bound (PayAccountRoutes.bindCard), then for
 * the pay password once one is set, and answers a fresh 18-digit pay code with the bound cards to
 * pay with (the one the request names chosen, else the first) when the password is right or
 * unset, and the times at which the page asks for an order made with it: the order that a shop
 * made by scanning the code (a test's shopScans; the shop's scanner is outside), once there is
 * one, paid by the user's first bound card (pay type quickbank) through the wallet pay steps,
 * where it waits as a wallet order (WalletPayRoutes); the pay code settings show the user's WeChat no-password pay state (open only after WeChat signed it). */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class BarcodeRoutes {
    /** The query token of the page that showed each pay code, and the order made per token. */
    private final Map<String, String> pageOfCode = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private PayServerStandIn server;

    /** For a test, in place of a shop's scanner: the shop scanned the pay code for an amount. */
    public void shopScans(String payCode, String shop, String amount) {
        JsonObject detail = new JsonObject();
        detail.addProperty("page_title", "确认付款");
        detail.addProperty("subject", shop);
        detail.add("total_amount", item("订单金额", amount));
        detail.add("needpay_amount", item("需付款", amount));
        detail.addProperty("button_txt", "付款");
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("trans_id", "t" + payCode);
        payInfo.addProperty("pay_token", "p" + payCode);
        String card = server.account.payLimits.keySet().stream().sorted().findFirst().orElse(null);
        server.walletPay.addOrder("t" + payCode, "p" + payCode, shop, card == null ? null : "银行卡(" + card + ")",
                Float.parseFloat(amount));
        JsonObject order = new JsonObject();
        order.addProperty("pay_type", "quickbank");
        order.addProperty("url", java.util.Base64.getEncoder().encodeToString(
                payInfo.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        order.addProperty("trade_no", "t" + payCode);
        order.add("order_detail", detail);
        String page = pageOfCode.get(payCode);
        if (page != null) {
            orders.put(page, order);
        }
    }

    private static JsonObject item(String message, String tip) {
        JsonObject item = new JsonObject();
        item.addProperty("message", message);
        item.addProperty("tip", tip);
        return item;
    }

    void register(PayServerStandIn server) {
        this.server = server;
        Random random = new Random();
        server.route("/api/barcode/info", form -> {
            JsonObject page = new JsonObject();
            page.addProperty("page_title", "付款码");
            String queryToken = "q" + Math.abs(random.nextLong());
            page.addProperty("query_token", queryToken);
            String password = server.getPayPassword();
            String typed = form.getOrDefault("pay_password", "");
            if (server.account.payLimits.isEmpty()) {
                page.addProperty("page_action", "cardbin");
                page.addProperty("button_text", "绑定银行卡");
            } else if (password != null && typed.isEmpty()) {
                page.addProperty("page_action", "paypassword");
            } else if (password != null && !password.equals(typed)) {
                throw new PayAccountRoutes.Fail(118012, "支付密码错误", 5);
            } else {
                page.addProperty("page_action", "barcode");
                JsonArray codes = new JsonArray();
                String code = String.format("28%08d%08d", random.nextInt(100000000), random.nextInt(100000000));
                pageOfCode.put(code, queryToken);
                codes.add(code);
                page.add("paycode_tokens", codes);
                JsonArray steps = new JsonArray();
                for (int seconds : new int[]{1, 2, 3, 5, 10, 30}) {
                    steps.add(seconds);
                }
                page.add("query_steps", steps);
                page.addProperty("help_url", server.baseUrl() + "barcode/help");
                JsonArray ways = new JsonArray();
                java.util.List<String> cards = server.account.payLimits.keySet().stream().sorted().toList();
                String asked = form.getOrDefault("bank_card", "");
                String chosen = cards.contains(asked) ? asked : cards.get(0);
                for (String cardId : cards) {
                    JsonObject way = new JsonObject();
                    way.addProperty("pay_type", "quickbank");
                    way.addProperty("name", "银行卡(" + cardId + ")");
                    way.addProperty("enable", true);
                    way.addProperty("selected", cardId.equals(chosen));
                    JsonObject card = new JsonObject();
                    card.addProperty("bank_card", cardId);
                    way.add("card_info", card);
                    ways.add(way);
                }
                page.add("pay_info", ways);
            }
            return page;
        });
        server.route("/api/barcode/query", form -> {
            JsonObject order = orders.remove(form.getOrDefault("query_token", ""));
            return order == null ? new JsonObject() : order;
        });
        server.route("/api/barcode/setting", form -> {
            boolean on = server.isNoPassOn(form.getOrDefault("token", ""));
            JsonObject wxNoPassPay = new JsonObject();
            wxNoPassPay.addProperty("ifShow", true);
            wxNoPassPay.addProperty("title", "微信免密支付");
            wxNoPassPay.addProperty("tip", on ? "已开通" : "未开通");
            JsonObject data = new JsonObject();
            data.add("wxNoPassPay", wxNoPassPay);
            return data;
        });
    }
}
