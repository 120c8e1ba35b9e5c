/* Stand-in for the pay server's wallet pay steps (part pay-core), on the pay server stand-in: an
 * order that a test sets up (addOrder) opens its cash desk when its trade id and pay token match.
 * A user who has not agreed to the real-name agreement gets it first (agreeing goes on to the cash
 * desk); an order within the quota of the no-password pay that the user opened (pay manager) is
 * offered without the password; an order of a user without a bound card asks for a card first (its
 * number, the user's name and phone; a number of 12 to 19 digits binds it, else it is refused at
 * level 2) and then for the password; else the cash desk asks for the pay password, with the
 * user's bound card. The pay password that the user set (setPayPassword) pays it, a wrong one is refused
 * (level 1, typed again). An unknown or paid order is refused (level 3), and an order stays unpaid
 * until its password or the no-password confirmation comes. With fingerprint pay open the
 * cash desk leaves the way to verify to the user (verify type 2; this stand-in takes no
 * fingerprint, so the way left is the password). A payment by password, while
 * no-password pay is closed, offers to open it (accepting opens it at the pay manager's quota).
 * A card whose balance (cardBalance) cannot cover the order makes the password payment a prepay:
 * a user who chose automatic prepay (autoPrepay) is prepaid at once and told so (plan 2), anyone
 * else is asked first (plan 1), where using the prepay pays the order by it (prepaid) and changing
 * the card goes back to the cash desk. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletPayRoutes {
    public static final String PATH_CASH_DESK = "/qdbdisplay/cashdesk";
    public static final String PATH_PAY = "/qdbpay/paybypassword";
    public static final String PATH_NO_PASSWORD_PAY = "/qdbpay/nopasswordpay";
    public static final String PATH_AGREE_REAL_NAME = "/qdbsign/agreerealname";
    public static final String PATH_BIND_CARD = "/qdbsign/bindcard";
    public static final String PATH_OPEN_NO_PASSWORD = "/qdbsign/opennopassword";
    public static final String PATH_PREPAY = "/qdbpay/prepay";

    private static final class Order {
        final String payToken;
        final String name;
        volatile String card;
        final float amount;

        Order(String payToken, String name, String card, float amount) {
            this.payToken = payToken;
            this.name = name;
            this.card = card;
            this.amount = amount;
        }
    }

    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Whether the user agreed to the real-name agreement; agreed unless a test says otherwise. */
    public volatile boolean realNameAgreed = true;
    /** What the user's card can pay; an order above it is offered a prepay. */
    public volatile float cardBalance = Float.MAX_VALUE;
    /** Whether the user chose to be prepaid without being asked. */
    public volatile boolean autoPrepay;
    public final Set<String> prepaid = ConcurrentHashMap.newKeySet();

    /** An order to pay by the wallet, with the name of the card that it pays with (null: none bound). */
    public void addOrder(String transId, String payToken, String name, String card, float amount) {
        orders.put(transId, new Order(payToken, name, card, amount));
    }

    private Order order(Map<String, String> form) {
        Order order = orders.get(form.getOrDefault("trans_id", ""));
        if (order == null || !order.payToken.equals(form.getOrDefault("pay_token", ""))) {
            throw new PayAccountRoutes.Fail(117003, "The order does not exist or was paid", 3);
        }
        return order;
    }

    private static JsonObject factor(String key, String name, String value) {
        JsonObject display = new JsonObject();
        display.addProperty("factorName", name);
        JsonObject factor = new JsonObject();
        factor.addProperty("factorKey", key);
        factor.addProperty("defaultValue", value);
        factor.add("display", display);
        return factor;
    }

    private JsonObject paid(String transId) {
        orders.remove(transId);
        paid.add(transId);
        JsonObject answer = new JsonObject();
        answer.addProperty("payed", true);
        return answer;
    }

    /** The prepay of an order that the card cannot cover: asked first (plan 1) or done at once (plan 2). */
    private JsonObject prepay(Order order, boolean done) {
        JsonObject alert = new JsonObject();
        alert.addProperty("alert_text", order.card + " cannot pay " + order.name);
        alert.addProperty("button_text", done ? "See the prepay" : "Pay another way");
        JsonObject title = new JsonObject();
        title.addProperty("firstLine", done ? "Prepaid " + order.amount : "Prepay " + order.amount);
        title.addProperty("secondLine", order.name);
        JsonObject prepay = new JsonObject();
        prepay.addProperty("plan", done ? 2 : 1);
        prepay.add("title", title);
        prepay.addProperty("repayment_tips", "Repay " + order.amount + " within 30 days");
        prepay.add("pay_err_alert", alert);
        JsonObject buttons = new JsonObject();
        if (done) {
            buttons.addProperty("result_display_button_tips", "Repay later");
            prepay.add("button_info_B", buttons);
            return prepay;
        }
        JsonObject agreement = new JsonObject();
        agreement.addProperty("is_display", "1");
        agreement.addProperty("is_permit_checkbox", "1");
        agreement.addProperty("agreement_prefix", "Agree to the ");
        agreement.addProperty("agreement_name", "prepay agreement");
        agreement.addProperty("agreement_launch_url", "https://pay.example/agreement/prepay");
        prepay.add("agreements", agreement);
        buttons.addProperty("dianfu_pay_button_tips", "Use the prepay");
        buttons.addProperty("dianfu_pay_button_submit_url", PATH_PREPAY);
        buttons.addProperty("hellopay_button_tips", "Change the card");
        buttons.addProperty("hellopay_button_submit_url", PATH_CASH_DESK);
        prepay.add("button_info_A", buttons);
        return prepay;
    }

    void register(PayServerStandIn server) {
        server.route(PATH_CASH_DESK, form -> {
            Order order = order(form);
            JsonObject answer = new JsonObject();
            if (!realNameAgreed) {
                JsonObject guide = new JsonObject();
                guide.addProperty("pageTitle", "Confirm your real name");
                guide.addProperty("pageTip", "Paying needs your consent to the ");
                guide.addProperty("agreementName", "real-name agreement");
                guide.addProperty("agreementUrl", "https://pay.example/agreement/realname");
                guide.addProperty("buttonText", "Agree and pay");
                guide.addProperty("submitUrl", PATH_AGREE_REAL_NAME);
                answer.add("realNameGuide", guide);
                return answer;
            }
            if (server.payManager.noPassOn && order.amount <= server.payManager.noPassQuota) {
                JsonObject noPassword = new JsonObject();
                noPassword.addProperty("title", "Pay " + order.name);
                noPassword.addProperty("tip", "Paid by " + order.card + " without the pay password");
                noPassword.addProperty("confirmText", "Pay");
                noPassword.addProperty("checkboxText", "Don't ask again");
                answer.add("noPasswordPay", noPassword);
                answer.addProperty("submitUrl", PATH_NO_PASSWORD_PAY + "?trans_id=" + form.get("trans_id")
                        + "&pay_token=" + order.payToken);
                return answer;
            }
            if (order.card == null) {
                answer.addProperty("pageTitle", "Add a bank card to pay " + order.name);
                answer.addProperty("buttonText", "Next");
                answer.addProperty("submitUrl", PATH_BIND_CARD);
                answer.addProperty("cardBinPage", true);
                JsonArray factors = new JsonArray();
                factors.add(factor("bankcard_no", "Card number", null));
                factors.add(factor("user_name", "Name", "Zhang San"));
                factors.add(factor("mobile", "Phone", "13812345678"));
                JsonArray groups = new JsonArray();
                groups.add(factors);
                answer.add("factors", groups);
                return answer;
            }
            JsonObject card = new JsonObject();
            card.addProperty("name", order.card);
            card.addProperty("pay_type", "quickbank");
            card.addProperty("submit_url", PATH_PAY);
            JsonObject cards = new JsonObject();
            cards.add("hung_card", card);
            JsonObject desk = new JsonObject();
            desk.addProperty("verifyType", server.payManager.open ? 2 : 1);
            desk.addProperty("pageTitle", server.payManager.open ? "Pay " + order.name : "Enter the pay password");
            desk.addProperty("pageTip", order.name);
            desk.addProperty("submitUrl", PATH_PAY);
            desk.add("mtPaymentListPage", cards);
            answer.add("cashDesk", desk);
            return answer;
        });
        server.route(PATH_PAY, form -> {
            Order order = order(form);
            String password = server.getPayPassword();
            if (password == null || !password.equals(form.get("pay_password"))) {
                throw new PayAccountRoutes.Fail(1150010, "The pay password is wrong", 1);
            }
            if (order.amount > cardBalance) {
                JsonObject answer = autoPrepay ? paid(form.get("trans_id")) : new JsonObject();
                if (autoPrepay) {
                    prepaid.add(form.get("trans_id"));
                }
                answer.add("prepay", prepay(order, autoPrepay));
                return answer;
            }
            JsonObject answer = paid(form.get("trans_id"));
            if (!server.payManager.noPassOn) {
                JsonObject guide = new JsonObject();
                guide.addProperty("pageTitle", "Paid");
                guide.addProperty("pageTip", "Pay up to " + server.payManager.noPassQuota + " without the pay password next time?");
                guide.addProperty("rightButton", "Open");
                guide.addProperty("submitUrl", PATH_OPEN_NO_PASSWORD);
                answer.add("noPasswordGuice", guide);
            }
            return answer;
        });
        server.route(PATH_NO_PASSWORD_PAY, form -> {
            Order order = order(form);
            if (!server.payManager.noPassOn || order.amount > server.payManager.noPassQuota
                    || !"1".equals(form.get("use_no_password"))) {
                throw new PayAccountRoutes.Fail(1150020, "This payment needs the pay password", 3);
            }
            return paid(form.get("trans_id"));
        });
        server.route(PATH_PREPAY, form -> {
            order(form);
            if (!"1".equals(form.get("plan"))) {
                throw new PayAccountRoutes.Fail(1150030, "This order has no prepay", 3);
            }
            prepaid.add(form.get("trans_id"));
            return paid(form.get("trans_id"));
        });
        server.route(PATH_BIND_CARD, form -> {
            Order order = order(form);
            String number = form.getOrDefault("bankcard_no", "");
            if (!number.matches("\\d{12,19}")) {
                throw new PayAccountRoutes.Fail(118000, "The card number is wrong", 2);
            }
            order.card = "Bank card (" + number.substring(number.length() - 4) + ")";
            JsonObject desk = new JsonObject();
            desk.addProperty("verifyType", 1);
            desk.addProperty("pageTitle", "Enter the pay password");
            desk.addProperty("pageTip", order.name + ", " + order.card);
            desk.addProperty("submitUrl", PATH_PAY);
            JsonObject answer = new JsonObject();
            answer.add("cashDesk", desk);
            return answer;
        });
        server.route(PATH_OPEN_NO_PASSWORD, form -> {
            server.payManager.noPassOn = true;
            JsonObject answer = new JsonObject();
            answer.addProperty("payed", true);
            answer.addProperty("openNoPasswordPaySuccess", true);
            answer.addProperty("pageMessage", "No-password pay is open");
            return answer;
        });
        server.route(PATH_AGREE_REAL_NAME, form -> {
            realNameAgreed = true;
            JsonObject answer = new JsonObject();
            answer.addProperty("submitUrl", PATH_CASH_DESK);
            return answer;
        });
    }
}
