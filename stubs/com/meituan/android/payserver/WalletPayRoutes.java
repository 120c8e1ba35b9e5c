/* Stand-in for the pay server's wallet pay steps (part pay-core), on the pay server stand-in: an
 * order that a test sets up (addOrder) opens its cash desk when its trade id and pay token match.
 * A user who has not agreed to the real-name agreement gets it first (agreeing goes on to the cash
 * desk); an order with a card within the quota of the no-password pay that the user opened (pay
 * manager) is offered without the password; an order of a user without a bound card asks for a
 * card first (its number, the user's name and phone; a number of 12 to 19 digits binds it, the card
 * the user's from then on, named by its last four digits as they are, else it is refused at
 * level 2) and then for the password, while a card to
 * bind with no order (addBinding) ends there; else the cash desk asks for the pay password, with the
 * user's bound card (or the balance, balancepay, when the order pays with it: paying takes the amount
 * from the account's balance, refused when it is short). The pay password that the user set (setPayPassword) pays it, a wrong one is refused
 * (level 1, typed again). An unknown or paid order is refused (level 3), and an order stays unpaid
 * until its password or the no-password confirmation comes. With fingerprint pay open the
 * cash desk leaves the way to verify to the user (verify type 2; this stand-in takes no
 * fingerprint, so the way left is the password). Past the password: a user with bonus points
 * (points, 100 to the yuan) is asked whether they go to the order; a card whose balance a test set
 * (balances) below what is due is offered the platform's advance (prepay, which pays the order) or
 * another of the user's cards with enough; a user who chose the automatic advance (autoPrepay)
 * is paid for at once and told so (plan 2). A payment by password, while no-password pay is closed,
 * offers to open it (accepting opens it at the pay manager's quota; opening it, and opening
 * fingerprint pay, takes only a payment that was offered it); while it is open and the order
 * was above its quota, offers to raise the quota to the next hundred above the order. After paying:
 * a card bound in this payment is told, a phone that reported a fingerprint (fingerprint_types 1)
 * while fingerprint pay is closed is offered to open it, and an order that reaches the amount of
 * the reward campaign that a test set (rewardOrdersFrom) earns its coupon (coupons); a campaign drawn
 * from a dynamic layout sends its layout's name and path with the promotion as the layout's data. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WalletPayRoutes {
    public static final String PATH_CASH_DESK = "/qdbdisplay/cashdesk";
    public static final String PATH_PAY = "/qdbpay/paybypassword";
    public static final String PATH_NO_PASSWORD_PAY = "/qdbpay/nopasswordpay";
    public static final String PATH_AGREE_REAL_NAME = "/qdbsign/agreerealname";
    public static final String PATH_BIND_CARD = "/qdbsign/bindcard";
    public static final String PATH_OPEN_NO_PASSWORD = "/qdbsign/opennopassword";
    public static final String PATH_CONFIRM_PAY = "/qdbpay/confirmpay";
    public static final String PATH_OTHER_CARDS = "/qdbdisplay/banklist";
    public static final String PATH_OPEN_FINGERPRINT = "/qdbsign/openfingerprintpay";
    public static final String PATH_ADJUST_CREDIT = "/qdbsign/adjustnopasswordcredit";
    static final String POINTS_SWITCH = "bonus_points_switch";
    /** The name of an order's card when it pays with the account's balance (PayAccountRoutes.balance). */
    static final String BALANCE = "余额";

    private static final class Order {
        final String payToken;
        final String name;
        volatile String card;
        final float amount;
        volatile boolean cardBoundNow;
        /** Verified in this payment (by the password, or the no-password confirmation). */
        volatile boolean verified;
        volatile boolean byPassword;

        Order(String payToken, String name, String card, float amount) {
            this.payToken = payToken;
            this.name = name;
            this.card = card;
            this.amount = amount;
        }
    }

    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Set<String> bindings = ConcurrentHashMap.newKeySet();
    public final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Whether the user agreed to the real-name agreement; agreed unless a test says otherwise. */
    public volatile boolean realNameAgreed = true;
    /** The user's bonus points, 100 to the yuan. */
    public volatile int points;
    /** The balance of each of the user's cards that a test set; a card not named here has enough. */
    public final Map<String, Float> balances = new ConcurrentHashMap<>();
    /** Whether the user chose the platform's advance to pay at once, without being asked. */
    public volatile boolean autoPrepay;
    /** The orders paid by the platform's advance, and the coupons that the user earned. */
    public final Set<String> prepaid = ConcurrentHashMap.newKeySet();
    public final List<String> coupons = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> offeredQuotas = new ConcurrentHashMap<>();
    /** The payments offered to open no-password pay and fingerprint pay (trade id to pay token), each taken once. */
    private final Map<String, String> offeredNoPassword = new ConcurrentHashMap<>();
    private final Map<String, String> offeredFingerprint = new ConcurrentHashMap<>();
    private volatile float rewardMinimum = Float.MAX_VALUE;
    private volatile String rewardCoupon;
    private volatile String rewardLayoutName;
    private volatile String rewardLayoutPath;

    /** The reward campaign: an order of at least this amount earns the coupon. */
    public void rewardOrdersFrom(float minimum, String coupon) {
        rewardOrdersFrom(minimum, coupon, null, null);
    }

    /** The reward campaign drawn from the dynamic layout of this name and path (null: none). */
    public void rewardOrdersFrom(float minimum, String coupon, String layoutName, String layoutPath) {
        rewardMinimum = minimum;
        rewardCoupon = coupon;
        rewardLayoutName = layoutName;
        rewardLayoutPath = layoutPath;
    }

    /** An order to pay by the wallet, with the name of the card that it pays with (null: none bound). */
    public void addOrder(String transId, String payToken, String name, String card, float amount) {
        orders.put(transId, new Order(payToken, name, card, amount));
    }

    /** A card to bind, with no order to pay: the cash desk asks for the card, whose binding ends it. */
    public void addBinding(String transId, String payToken) {
        orders.put(transId, new Order(payToken, "绑定银行卡", null, 0));
        bindings.add(transId);
    }

    /** The pay screen's order info (its orderInfo extra): the order's trade id and pay token, in Base64. */
    static String orderUrl(String transId, String payToken) {
        JsonObject order = new JsonObject();
        order.addProperty("trans_id", transId);
        order.addProperty("pay_token", payToken);
        return java.util.Base64.getEncoder().encodeToString(order.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Order order(Map<String, String> form) {
        Order order = orders.get(form.getOrDefault("trans_id", ""));
        if (order == null || !order.payToken.equals(form.getOrDefault("pay_token", ""))) {
            throw new PayAccountRoutes.Fail(117003, "订单不存在或已支付", 3);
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

    private static JsonObject alert(String title, String tip, String left, String right, String submitUrl) {
        JsonObject alert = new JsonObject();
        alert.addProperty("pageTitle", title);
        alert.addProperty("pageTip", tip);
        alert.addProperty("leftButton", left);
        alert.addProperty("rightButton", right);
        alert.addProperty("submitUrl", submitUrl);
        return alert;
    }

    private static String money(float amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The order's payment past its verification: the points question and the card's balance come
     * first, then it is paid, with the offers that the user's state calls for.
     */
    private JsonObject pay(PayServerStandIn server, Map<String, String> form, Order order) {
        boolean byPassword = order.byPassword;
        String transId = form.get("trans_id");
        JsonObject answer = new JsonObject();
        if (points > 0 && !form.containsKey(POINTS_SWITCH)) {
            answer.add("pointDeductAlert", alert("使用积分？", "使用" + points + "积分，少付"
                    + money(Math.min(points / 100f, order.amount)) + "元", "暂不", "使用", null));
            answer.addProperty("submitUrl", PATH_CONFIRM_PAY);
            return answer;
        }
        int pointsUsed = pointsUsed(form, order);
        float due = order.amount - pointsUsed / 100f;
        String card = form.getOrDefault("card", order.card);
        if (card != null && !card.equals(order.card) && !balances.containsKey(card)) {
            throw new PayAccountRoutes.Fail(118001, "该银行卡不属于您", 3);
        }
        Float balance = card == null ? null : balances.get(card);
        boolean advanced = "1".equals(form.get("plan"));
        boolean advancedNow = balance != null && balance < due && !advanced && autoPrepay;
        if (balance != null && balance < due && !advanced && !autoPrepay) {
            answer.add("prepay", prepay(card, due, pointsUsed));
            return answer;
        }
        if (BALANCE.equals(card)) {
            server.account.payFromBalance(due);
        }
        points -= pointsUsed;
        if (advanced || advancedNow) {
            prepaid.add(transId);
        } else if (balance != null) {
            balances.put(card, balance - due);
        }
        orders.remove(transId);
        paid.add(transId);
        server.account.deposited(transId);
        answer.addProperty("payed", true);
        if (advancedNow) {
            answer.add("prepay", advancedPrepay(card, due));
            return answer;
        }
        if (byPassword && !server.payManager.noPassOn) {
            JsonObject guide = new JsonObject();
            guide.addProperty("pageTitle", "支付成功");
            guide.addProperty("pageTip", "下次" + server.payManager.noPassQuota + "元以内免密支付？");
            guide.addProperty("rightButton", "开通");
            guide.addProperty("submitUrl", PATH_OPEN_NO_PASSWORD);
            answer.add("noPasswordGuice", guide);
            offeredNoPassword.put(transId, order.payToken);
        } else if (byPassword && order.amount > server.payManager.noPassQuota) {
            int quota = ((int) order.amount / 100 + 1) * 100;
            offeredQuotas.put(transId, quota);
            answer.add("adjustNoPasswordCredit", alert("支付成功", "免密支付额度提高到" + quota
                    + "元？", "暂不", "提额", PATH_ADJUST_CREDIT));
        }
        if (order.cardBoundNow) {
            answer.addProperty("bindCardMessage", order.card + "已绑定，已支付" + money(due) + "元");
        }
        if (!server.payManager.open && form.getOrDefault("fingerprint_types", "").contains("1")) {
            JsonObject fingerprintPay = new JsonObject();
            fingerprintPay.add("openFingerprintPayGuideResponse", alert("支付成功", "下次使用指纹支付？",
                    "暂不", "开通", PATH_OPEN_FINGERPRINT));
            answer.add("fingerprintPay", fingerprintPay);
            offeredFingerprint.put(transId, order.payToken);
        }
        if (order.amount >= rewardMinimum) {
            coupons.add(rewardCoupon);
            JsonObject promotion = promotion(order.name, due, rewardCoupon);
            if (rewardLayoutName != null) {
                JsonObject layout = new JsonObject();
                layout.addProperty("jsName", rewardLayoutName);
                layout.addProperty("jsPath", rewardLayoutPath);
                layout.add("jsData", promotion.deepCopy());
                promotion.add("dynamicLayout", layout);
            }
            answer.add("promotion", promotion);
        }
        return answer;
    }

    /** The points that go to the order when the user said so (bonus_points_switch 1), at most its amount. */
    private int pointsUsed(Map<String, String> form, Order order) {
        return "1".equals(form.get(POINTS_SWITCH)) ? Math.min(points, Math.round(order.amount * 100)) : 0;
    }

    private static JsonObject promotion(String name, float due, String coupon) {
        JsonObject info = new JsonObject();
        info.addProperty("pageTitle", "已支付：" + name);
        info.addProperty("finalMoney", money(due));
        JsonObject detail = new JsonObject();
        detail.addProperty("tips", coupon);
        JsonArray rewards = new JsonArray();
        rewards.add(detail);
        JsonObject reward = new JsonObject();
        reward.addProperty("haveReward", true);
        reward.addProperty("rewardTag", "奖励");
        reward.add("rewards", rewards);
        JsonObject promotion = new JsonObject();
        promotion.add("transInfo", info);
        promotion.add("reward", reward);
        return promotion;
    }

    /** The platform's advance of what a card lacks (plan 1: asked first), or another card. */
    private static JsonObject prepay(String card, float due, int pointsUsed) {
        JsonObject alert = new JsonObject();
        alert.addProperty("alert_text", card + "余额不足" + money(due) + "元");
        alert.addProperty("button_text", "选择其他方式");
        JsonObject title = new JsonObject();
        title.addProperty("firstLine", "为您垫付" + money(due) + "元");
        JsonObject buttons = new JsonObject();
        buttons.addProperty("dianfu_pay_button_tips", "帮我垫付");
        buttons.addProperty("dianfu_pay_button_money", due);
        buttons.addProperty("dianfu_pay_button_submit_url", PATH_CONFIRM_PAY + "?" + POINTS_SWITCH + "="
                + (pointsUsed > 0 ? 1 : 0));
        buttons.addProperty("hellopay_button_tips", "使用其他银行卡支付");
        buttons.addProperty("hellopay_button_submit_url", PATH_OTHER_CARDS + "?" + POINTS_SWITCH + "="
                + (pointsUsed > 0 ? 1 : 0));
        JsonObject prepay = new JsonObject();
        prepay.addProperty("plan", 1);
        prepay.add("title", title);
        prepay.addProperty("repayment_tips", "30天内还款即可");
        prepay.add("button_info_A", buttons);
        prepay.add("pay_err_alert", alert);
        return prepay;
    }

    /** The advance already made for what a card lacked (plan 2: told after). */
    private static JsonObject advancedPrepay(String card, float due) {
        JsonObject alert = new JsonObject();
        alert.addProperty("alert_text", card + "余额不足" + money(due) + "元");
        alert.addProperty("button_text", "查看支付详情");
        JsonObject title = new JsonObject();
        title.addProperty("firstLine", "已为您垫付" + money(due) + "元");
        JsonObject buttons = new JsonObject();
        buttons.addProperty("result_display_button_tips", "稍后还款");
        JsonObject prepay = new JsonObject();
        prepay.addProperty("plan", 2);
        prepay.add("title", title);
        prepay.addProperty("repayment_tips", "30天内还款即可");
        prepay.add("button_info_B", buttons);
        prepay.add("pay_err_alert", alert);
        return prepay;
    }

    /** The offer that this payment got, taken; a request without one is refused. */
    private static void offered(Map<String, String> offers, Map<String, String> form) {
        if (!form.getOrDefault("pay_token", "").equals(offers.remove(form.getOrDefault("trans_id", "")))) {
            throw new PayAccountRoutes.Fail(1150020, "请先验证支付密码", 3);
        }
    }

    private Order checkedOrder(Map<String, String> form) {
        Order order = order(form);
        if (!order.verified) {
            throw new PayAccountRoutes.Fail(1150020, "本次支付需要输入支付密码", 3);
        }
        return order;
    }

    void register(PayServerStandIn server) {
        server.route(PATH_CASH_DESK, form -> {
            Order order = order(form);
            JsonObject answer = new JsonObject();
            if (!realNameAgreed) {
                JsonObject guide = new JsonObject();
                guide.addProperty("pageTitle", "确认实名信息");
                guide.addProperty("pageTip", "支付前请同意");
                guide.addProperty("agreementName", "《实名认证协议》");
                guide.addProperty("agreementUrl", "https://pay.example/agreement/realname");
                guide.addProperty("buttonText", "同意并支付");
                guide.addProperty("submitUrl", PATH_AGREE_REAL_NAME);
                answer.add("realNameGuide", guide);
                return answer;
            }
            if (server.payManager.noPassOn && order.card != null && order.amount <= server.payManager.noPassQuota) {
                JsonObject noPassword = new JsonObject();
                noPassword.addProperty("title", "支付" + order.name);
                noPassword.addProperty("tip", "使用" + order.card + "免密支付");
                noPassword.addProperty("confirmText", "支付");
                noPassword.addProperty("checkboxText", "不再提示");
                answer.add("noPasswordPay", noPassword);
                answer.addProperty("submitUrl", PATH_NO_PASSWORD_PAY + "?trans_id=" + form.get("trans_id")
                        + "&pay_token=" + order.payToken);
                return answer;
            }
            if (order.card == null) {
                answer.addProperty("pageTitle", "添加银行卡支付" + order.name);
                answer.addProperty("buttonText", "下一步");
                answer.addProperty("submitUrl", PATH_BIND_CARD);
                answer.addProperty("cardBinPage", true);
                JsonArray factors = new JsonArray();
                factors.add(factor("bankcard_no", "卡号", null));
                factors.add(factor("user_name", "姓名", "张三"));
                factors.add(factor("mobile", "手机号", "13812345678"));
                JsonArray groups = new JsonArray();
                groups.add(factors);
                answer.add("factors", groups);
                return answer;
            }
            JsonObject card = new JsonObject();
            card.addProperty("name", order.card);
            card.addProperty("pay_type", BALANCE.equals(order.card) ? "balancepay" : "quickbank");
            card.addProperty("submit_url", PATH_PAY);
            JsonObject cards = new JsonObject();
            cards.add("hung_card", card);
            JsonObject desk = new JsonObject();
            desk.addProperty("verifyType", server.payManager.open ? 2 : 1);
            desk.addProperty("pageTitle", server.payManager.open ? "支付" + order.name : "请输入支付密码");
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
                throw new PayAccountRoutes.Fail(1150010, "支付密码错误", 1);
            }
            order.verified = true;
            order.byPassword = true;
            return pay(server, form, order);
        });
        server.route(PATH_CONFIRM_PAY, form -> pay(server, form, checkedOrder(form)));
        server.route(PATH_OTHER_CARDS, form -> {
            Order order = checkedOrder(form);
            float due = order.amount - pointsUsed(form, order) / 100f;
            JsonArray list = new JsonArray();
            balances.forEach((card, balance) -> {
                if (!card.equals(order.card) && balance >= due) {
                    JsonObject payment = new JsonObject();
                    payment.addProperty("name", card);
                    payment.addProperty("pay_type", "quickbank");
                    payment.addProperty("submit_url", PATH_CONFIRM_PAY + "?card=" + encode(card) + "&"
                            + POINTS_SWITCH + "=" + form.getOrDefault(POINTS_SWITCH, "0"));
                    list.add(payment);
                }
            });
            JsonObject banks = new JsonObject();
            banks.addProperty("page_title", "使用其他银行卡支付");
            banks.add("bank_list", list);
            JsonObject answer = new JsonObject();
            answer.add("banks", banks);
            return answer;
        });
        server.route(PATH_OPEN_FINGERPRINT, form -> {
            offered(offeredFingerprint, form);
            JsonObject answer = new JsonObject();
            server.payManager.open |= "1".equals(form.get("finger_type"));
            answer.addProperty("open", server.payManager.open);
            answer.addProperty("pageMessage", server.payManager.open ? "指纹支付已开通" : "暂不支持该指纹方式");
            return answer;
        });
        server.route(PATH_ADJUST_CREDIT, form -> {
            Integer quota = offeredQuotas.remove(form.getOrDefault("trans_id", ""));
            if (quota == null) {
                throw new PayAccountRoutes.Fail(1150030, "没有可提升的额度", 3);
            }
            server.payManager.noPassQuota = quota;
            JsonObject answer = new JsonObject();
            answer.addProperty("payed", true);
            answer.addProperty("adjustNoPasswordPaySuccess", true);
            answer.addProperty("pageMessage", "免密支付额度已提高至" + quota + "元");
            return answer;
        });
        server.route(PATH_NO_PASSWORD_PAY, form -> {
            Order order = order(form);
            if (!server.payManager.noPassOn || order.amount > server.payManager.noPassQuota
                    || !"1".equals(form.get("use_no_password"))) {
                throw new PayAccountRoutes.Fail(1150020, "本次支付需要输入支付密码", 3);
            }
            order.verified = true;
            return pay(server, form, order);
        });
        server.route(PATH_BIND_CARD, form -> {
            Order order = order(form);
            String number = form.getOrDefault("bankcard_no", "");
            if (!number.matches("\\d{12,19}")) {
                throw new PayAccountRoutes.Fail(118000, "卡号有误", 2);
            }
            order.card = "银行卡(" + number.substring(number.length() - 4) + ")";
            order.cardBoundNow = true;
            server.account.payLimits.put(number.substring(number.length() - 4), new JsonArray());
            if (bindings.remove(form.get("trans_id"))) {
                orders.remove(form.get("trans_id"));
                JsonObject bound = new JsonObject();
                bound.addProperty("payed", true);
                return bound;
            }
            JsonObject desk = new JsonObject();
            desk.addProperty("verifyType", 1);
            desk.addProperty("pageTitle", "请输入支付密码");
            desk.addProperty("pageTip", order.name + "，" + order.card);
            desk.addProperty("submitUrl", PATH_PAY);
            JsonObject answer = new JsonObject();
            answer.add("cashDesk", desk);
            return answer;
        });
        server.route(PATH_OPEN_NO_PASSWORD, form -> {
            offered(offeredNoPassword, form);
            server.payManager.noPassOn = true;
            JsonObject answer = new JsonObject();
            answer.addProperty("payed", true);
            answer.addProperty("openNoPasswordPaySuccess", true);
            answer.addProperty("pageMessage", "免密支付已开通");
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
