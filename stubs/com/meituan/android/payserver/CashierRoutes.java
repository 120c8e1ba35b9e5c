/* Stand-in for the pay server's cashier endpoints (part cashier), on the pay server stand-in: the
 * orders that a test sets up (addOrder) are dispatched to the cashier page (name, money, 15 minutes
 * to pay, the ways to pay: QQ wallet and bank card, the latter with the user's bound cards, the
 * account's balance and a new card) when their trade number and pay token match. The balance is
 * offered unavailable (status 1, 余额不足) while it is short of the order's amount; a payment with it
 * goes straight to the wallet pay steps (WalletPayRoutes), whose pay password takes the amount from it.
 * A QQ wallet payment answers the signed QQ pay request that the QQ app then pays (the order stays
 * unpaid here until then); a bank card payment (the hello-pay request, or a direct one) without an
 * SMS code gets a fresh code sent (error 118021, the cashier then asks for it), a wrong code is
 * refused, and the right one hands the order to the wallet pay steps (quickbank: the wallet's order,
 * WalletPayRoutes, on the chosen card or a card to bind), which pay it. Once the user opened
 * flash pay (flashPayOn: the no-password settings' switch, PayManagerRoutes, or a test's call),
 * orders go by flash pay instead: its first step sends an SMS code and asks for it, a wrong code
 * is refused (118015), the right one pays.
 * What the user did with the WeChat no-password offer (1 declined, 2 opened) is kept for an order
 * that was set up (wxnpActions). */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CashierRoutes {
    static final String QQ_APP_ID = "payserver_qq_app";
    static final String QQ_MERCHANT = "payserver_merchant";
    private static final int SECONDS_TO_PAY = 15 * 60;

    private static final class Order {
        final String payToken;
        final String name;
        final float fee;
        final long created = System.currentTimeMillis() / 1000;

        Order(String payToken, String name, float fee) {
            this.payToken = payToken;
            this.name = name;
            this.fee = fee;
        }
    }

    /** Each order still to pay, by trade number. */
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Set<String> paid = ConcurrentHashMap.newKeySet();
    public volatile boolean flashPayOn;
    /** The pay token of each order set up, paid or not, and what the user did with the WeChat no-password offer. */
    private final Map<String, String> tradeTokens = new ConcurrentHashMap<>();
    public final Map<String, String> wxnpActions = new ConcurrentHashMap<>();

    public void addOrder(String tradeNo, String payToken, String name, float fee) {
        orders.put(tradeNo, new Order(payToken, name, fee));
        tradeTokens.put(tradeNo, payToken);
    }

    private Order order(Map<String, String> form) {
        Order order = orders.get(form.getOrDefault("trade_no", ""));
        if (order == null || !order.payToken.equals(form.getOrDefault("pay_token", ""))) {
            throw new PayAccountRoutes.Fail(117003, "订单不存在或已支付", 2);
        }
        return order;
    }

    void register(PayServerStandIn server) {
        Random random = new Random();
        server.route("/api/cashier/sendsms", form -> {
            server.account.smsCode = String.format("%06d", random.nextInt(1000000));
            return new JsonObject();
        });
        server.route("/api/cashier/dispatcher", form -> {
            Order order = order(form);
            JsonObject cashier = new JsonObject();
            cashier.addProperty("order_name", order.name);
            cashier.addProperty("total_fee", order.fee);
            cashier.addProperty("expire_time", order.created + SECONDS_TO_PAY);
            cashier.addProperty("current_time", System.currentTimeMillis() / 1000);
            JsonArray payments = new JsonArray();
            payments.add(payment("qqapppay", "QQ钱包"));
            JsonObject bankCard = payment("bankcardpay", "银行卡");
            bankCard.add("banklist_page", bankList(server, order.fee));
            payments.add(bankCard);
            cashier.add("payments", payments);
            JsonObject info = new JsonObject();
            info.add("common", cashier);
            info.add("flashpay", flashPay("极速支付：" + order.name + " " + order.fee,
                    page("正在校验银行卡"), false));
            JsonObject route = new JsonObject();
            route.addProperty("cashier_type", flashPayOn ? "flashpay" : "common");
            route.add("cashier_info", info);
            return route;
        });
        server.route("/api/cashier/flashpay", form -> {
            String tradeNo = form.getOrDefault("trade_no", "");
            order(form);
            String code = form.get("sms_code");
            if (code == null) {
                server.account.smsCode = String.format("%06d", random.nextInt(1000000));
                JsonObject sms = page("短信验证");
                JsonObject risk = new JsonObject();
                risk.addProperty("page_title", "短信验证");
                risk.addProperty("page_text", "请输入发送到您手机的验证码");
                sms.add("verify_pay_risksms", risk);
                return flashPay("短信验证", sms, false);
            }
            if (!code.equals(server.account.smsCode)) {
                throw new PayAccountRoutes.Fail(118015, "短信验证码错误", 1);
            }
            orders.remove(tradeNo);
            paid.add(tradeNo);
            return flashPay("支付成功", null, true);
        });
        server.route("/api/cashier/queryorder", form -> {
            JsonObject result = new JsonObject();
            String tradeNo = form.getOrDefault("trade_no", "");
            result.addProperty("result", paid.contains(tradeNo) || server.walletPay.paid.contains(tradeNo));
            return result;
        });
        server.route("/api/cashier/wxnpaction", form -> {
            String tradeNo = form.getOrDefault("trade_no", "");
            String action = form.getOrDefault("action", "");
            if (!form.getOrDefault("pay_token", "").equals(tradeTokens.get(tradeNo)) || !action.matches("[12]")) {
                throw new PayAccountRoutes.Fail(117003, "订单不存在", 2);
            }
            wxnpActions.put(tradeNo, action);
            JsonObject result = new JsonObject();
            result.addProperty("action", action);
            return result;
        });
        server.route("/cashier/gohellopay", form -> {
            Order order = order(form);
            if ("balancepay".equals(form.get("pay_type"))) {
                String tradeNo = form.getOrDefault("trade_no", "");
                server.walletPay.addOrder(tradeNo, order.payToken, order.name, WalletPayRoutes.BALANCE, order.fee);
                JsonObject result = new JsonObject();
                result.addProperty("url", WalletPayRoutes.orderUrl(tradeNo, order.payToken));
                return result;
            }
            throw askForSmsCode(server, random);
        });
        server.route("/api/cashier/directpay", form -> {
            String tradeNo = form.getOrDefault("trade_no", "");
            Order order = order(form);
            String payType = form.getOrDefault("pay_type", "");
            JsonObject result = new JsonObject();
            result.addProperty("pay_type", payType);
            if ("qqapppay".equals(payType)) {
                result.addProperty("url", qqPay(tradeNo, random).toString());
                return result;
            }
            String code = form.get("sms_code");
            if (code == null) {
                throw askForSmsCode(server, random);
            }
            if (!code.equals(server.account.smsCode)) {
                throw new PayAccountRoutes.Fail(1180, "短信验证码错误", 1);
            }
            String card = form.getOrDefault("bank_card", "");
            server.walletPay.addOrder(tradeNo, order.payToken, order.name,
                    server.account.payLimits.containsKey(card) ? "银行卡(" + card + ")" : null, order.fee);
            result.addProperty("pay_type", "quickbank");
            result.addProperty("url", WalletPayRoutes.orderUrl(tradeNo, order.payToken));
            return result;
        });
    }

    /** Sends a fresh SMS code to the user's phone; the refusal asks the cashier for it. */
    private static PayAccountRoutes.Fail askForSmsCode(PayServerStandIn server, Random random) {
        server.account.smsCode = String.format("%06d", random.nextInt(1000000));
        return new PayAccountRoutes.Fail(118021, "请输入发送到您手机的短信验证码", 1);
    }

    private static JsonObject page(String text) {
        JsonObject page = new JsonObject();
        page.addProperty("text", text);
        return page;
    }

    /** A flash pay step: the page it shows, the page it goes to next (none: it ends), paid or not. */
    private static JsonObject flashPay(String text, JsonObject next, boolean paid) {
        JsonObject flashPay = new JsonObject();
        flashPay.add("current_page", page(text));
        if (next != null) {
            flashPay.add("next_page", next);
        }
        flashPay.addProperty("is_payed", paid);
        return flashPay;
    }

    /**
     * The wallet's ways by bank card: the user's bound cards (the first one chosen), the balance
     * (chosen when no card is bound and it is enough), then a new card.
     */
    private static JsonObject bankList(PayServerStandIn server, float fee) {
        JsonArray cards = server.account.boundCards();
        JsonObject page = new JsonObject();
        if (cards.size() > 0) {
            page.add("hung_card", cards.get(0));
        }
        JsonObject balance = payment("balancepay", WalletPayRoutes.BALANCE);
        if (server.account.balance.compareTo(new java.math.BigDecimal(Float.toString(fee))) < 0) {
            balance.addProperty("status", 1);
            balance.addProperty("status_info", "余额不足");
        } else if (cards.size() == 0) {
            page.add("hung_card", balance);
        }
        cards.add(balance);
        cards.add(payment("cardpay", "添加银行卡"));
        page.add("bank_list", cards);
        return page;
    }

    private static JsonObject payment(String payType, String name) {
        JsonObject payment = new JsonObject();
        payment.addProperty("pay_type", payType);
        payment.addProperty("name", name);
        return payment;
    }

    /** The QQ wallet request for an order, signed over its fields. */
    private static JsonObject qqPay(String tradeNo, Random random) {
        JsonObject pay = new JsonObject();
        pay.addProperty("appId", QQ_APP_ID);
        pay.addProperty("bargainorId", QQ_MERCHANT);
        pay.addProperty("tokenId", "qq-" + tradeNo);
        pay.addProperty("nonce", Long.toHexString(random.nextLong()));
        pay.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        pay.addProperty("serialNumber", tradeNo);
        pay.addProperty("sigType", "SHA-256");
        pay.addProperty("sig", sign(pay.toString()));
        return pay;
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
