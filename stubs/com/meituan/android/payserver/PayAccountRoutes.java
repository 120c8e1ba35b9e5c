/* Stand-in for the pay server's account endpoints (part pay-account), on the pay server stand-in:
 * the automatic deductions that a test signs for a user (with none, the deduction page answers its
 * no-item block) and the pay limits of the cards that a test binds (another card fails); the SMS
 * code that the phone got (smsCode, a new one each send) and the code last checked right, which
 * setting the first pay password needs. A deduction pays with the first bound card until the user
 * picks another; closing one removes it. The account's balance (balance, none at first) shows on
 * the balance page; a deposit from a bound card is a wallet pay order (WalletPayRoutes) whose
 * payment adds it to the balance. A withdrawal to a bound card takes from the balance (no more
 * than it) and needs the pay password, and one of 1,000.00 or more the SMS code too; each one done
 * is kept (withdrawals) and answers its result page, a web page that this server serves
 * (withdraw/result: the withdrawal's amount and state). The balance's deposit and withdrawal pages
 * offer the bound cards, up to 50,000.00 a time, with the balance's agreement to tick; without a
 * card they lead to binding one. The card screens name a card by its id as a number (716 for the
 * card 0716). Unbinding a card takes the pay password and takes it off the list. After a card is
 * bound, the card list's campaign is the bind success note with the number of cards. A voice print
 * check (the voice print service is outside) passes only when a test says the recorded voice
 * matches (voiceMatches) and then gives a pay token for the order. Binding a card (the bank card
 * page's link) answers the wallet pay screen's card page (WalletPayRoutes.addBinding). */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PayAccountRoutes {
    /** The signed deductions: each {type, deductCode, deductName, quotaMsg, tip}. */
    public final List<JsonObject> deductions = new CopyOnWriteArrayList<>();

    /** The pay limits of each card: card id to its {name, desc} rows. */
    public final Map<String, JsonArray> payLimits = new ConcurrentHashMap<>();

    /** The withdrawals done (their numbers), and those waiting for the SMS code. */
    public final List<String> withdrawals = new CopyOnWriteArrayList<>();
    private final Map<String, BigDecimal> withdrawn = new ConcurrentHashMap<>();
    private final Map<String, BigDecimal> awaitingSms = new ConcurrentHashMap<>();

    /** The account's balance, and the deposits whose payment is awaited (trade id to amount). */
    public volatile BigDecimal balance = BigDecimal.ZERO;
    private final Map<String, BigDecimal> deposits = new ConcurrentHashMap<>();
    private static final String CARD_LIMIT = "50000.00";

    /** The last code sent to the phone, and the last one checked right. */
    public volatile String smsCode;
    public volatile String verifiedCode;
    public volatile boolean voiceMatches;
    private final java.util.Random random = new java.util.Random();

    /** A failed answer: the pay server's error code, message and level (1 toast, 2 dialog). */
    public static final class Fail extends RuntimeException {
        final int code;
        final int level;

        public Fail(int code, String message, int level) {
            super(message);
            this.code = code;
            this.level = level;
        }
    }

    void register(PayServerStandIn server) {
        server.route("/api/balance/withdraw_confirm", form -> {
            if (!payLimits.containsKey(form.getOrDefault("bankcard_id", ""))) {
                throw new Fail(1191, "该银行卡未绑定", 2);
            }
            if (server.getPayPassword() == null || !server.getPayPassword().equals(form.get("pay_password"))) {
                throw new Fail(118012, "支付密码错误", 5);
            }
            String withdrawNo = form.getOrDefault("withdraw_no", "");
            BigDecimal amount = new BigDecimal(form.getOrDefault("amount", "0").replace(",", ""));
            if (amount.compareTo(balance) > 0) {
                throw new Fail(1192, "余额不足", 2);
            }
            if (amount.compareTo(BigDecimal.valueOf(1000)) < 0) {
                return withdrawn(server, withdrawNo, amount);
            }
            awaitingSms.put(withdrawNo, amount);
            smsCode = String.format("%06d", random.nextInt(1000000));
            JsonObject page = new JsonObject();
            page.addProperty("page_title", "验证手机号");
            page.addProperty("mobile", "138****0000");
            return page;
        });
        server.route("/api/balance/withdraw_sms_resend", form -> {
            smsCode = String.format("%06d", random.nextInt(1000000));
            JsonObject data = new JsonObject();
            data.addProperty("result", "sent");
            return data;
        });
        server.route("/api/balance/withdraw_sms_verify", form -> {
            String withdrawNo = form.getOrDefault("withdraw_no", "");
            BigDecimal amount = awaitingSms.get(withdrawNo);
            if (amount == null || smsCode == null || !smsCode.equals(form.get("verifycode"))) {
                throw new Fail(1180, "短信验证码错误", 1);
            }
            awaitingSms.remove(withdrawNo);
            return withdrawn(server, withdrawNo, amount);
        });
        server.page("/withdraw/result", form -> {
            BigDecimal amount = withdrawn.get(form.getOrDefault("withdraw_no", ""));
            return "<html><head><meta charset=\"utf-8\"><title>提现结果</title></head><body>"
                    + (amount == null ? "<p>没有这笔提现</p>" : "<h1>提现成功</h1><p>提现金额："
                    + amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元</p><p>状态：已到账</p>")
                    + "</body></html>";
        });
        server.route("/api/balance/page", form -> {
            JsonObject page = new JsonObject();
            page.addProperty("amount", money());
            page.addProperty("rechargeButtonFlag", 1);
            page.addProperty("withdrawButtonFlag", balance.signum() > 0 ? 1 : 0);
            return page;
        });
        server.route("/api/balance/deposit_route", form -> balanceRoute("充值"));
        server.route("/api/balance/withdraw_route", form -> balanceRoute("提现"));
        server.route("/api/balance/deposit_cards", form -> cardList("充值", card(form.getOrDefault("bankcard_id", ""))));
        server.route("/api/balance/withdraw_cards", form -> cardList("提现", card(form.getOrDefault("bankcard_id", ""))));
        server.route("/api/balance/deposit", form -> {
            String card = card(form.getOrDefault("bankcard_id", ""));
            BigDecimal amount = new BigDecimal(form.getOrDefault("amount", "0"));
            String transId = "deposit" + Math.abs(random.nextLong());
            String payToken = Long.toHexString(random.nextLong());
            server.walletPay.addOrder(transId, payToken, "余额充值", "银行卡(" + card + ")", amount.floatValue());
            deposits.put(transId, amount);
            JsonObject data = new JsonObject();
            data.addProperty("url", WalletPayRoutes.orderUrl(transId, payToken));
            return data;
        });
        server.route("/api/voiceprint/verify", form -> {
            if (form.getOrDefault("voice", "").isEmpty()) {
                throw new Fail(1220, "未录到声音", 5);
            }
            if (!voiceMatches) {
                throw new Fail(122006, "声纹不匹配", 2);
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            String payToken = "vp" + form.getOrDefault("merchant_no", "") + random.nextInt(1000000);
            server.payManager.payTokens.add(payToken);
            result.addProperty("payToken", payToken);
            return result;
        });
        server.route("/api/password/sms_send", form -> {
            smsCode = String.format("%06d", random.nextInt(1000000));
            return new JsonObject();
        });
        server.route("/api/password/sms_verify", form -> {
            String code = form.get("verifycode");
            if (smsCode == null || !smsCode.equals(code)) {
                throw new Fail(1180, "短信验证码错误", 1);
            }
            verifiedCode = code;
            JsonObject page = new JsonObject();
            page.addProperty("pageTip", "请设置6位数字支付密码");
            page.addProperty("nextPageTip", "请再次输入");
            return page;
        });
        server.route("/api/deductpay/page", form -> deductPage());
        server.route("/api/deductpay/detail", form -> {
            JsonObject page = new JsonObject();
            page.add("deductDetail", deductDetail(deduction(form)));
            return page;
        });
        server.route("/api/deductpay/close", form -> {
            deductions.remove(deduction(form));
            return deductResult();
        });
        server.route("/api/deductpay/cards", form -> {
            deduction(form);
            JsonObject page = new JsonObject();
            page.add("bank_list", boundCards());
            return page;
        });
        server.route("/api/deductpay/change", form -> {
            JsonObject deduction = deduction(form);
            if (!payLimits.containsKey(form.get("bankcard_id"))) {
                throw new Fail(1180, "该银行卡未绑定", 1);
            }
            deduction.addProperty("payCard", form.get("bankcard_id"));
            return deductResult();
        });
        server.route("/api/bankcard/bind_url", form -> {
            String transId = "bind" + Math.abs(random.nextLong());
            String payToken = Long.toHexString(random.nextLong());
            server.walletPay.addBinding(transId, payToken);
            JsonObject data = new JsonObject();
            data.addProperty("url", WalletPayRoutes.orderUrl(transId, payToken));
            return data;
        });
        server.route("/api/bankcard/pay_limit", form -> {
            JsonObject data = new JsonObject();
            data.add("quota", payLimits.get(card(form.getOrDefault("bankcard_id", ""))));
            return data;
        });
        server.route("/api/bankcard/campaign", form -> {
            JsonObject campaign = new JsonObject();
            campaign.addProperty("content", "绑卡成功，您已绑定" + payLimits.size() + "张银行卡");
            JsonObject data = new JsonObject();
            data.add("campaignInfo", campaign);
            return data;
        });
        server.route("/api/bankcard/pre_unbind", form -> PayManagerRoutes.pageText(
                "请输入支付密码，以解除绑定银行卡(" + card(form.getOrDefault("bankcard_id", "")) + ")"));
        server.route("/api/bankcard/unbind", form -> {
            String card = card(form.getOrDefault("bankcard_id", ""));
            PayManagerRoutes.checkPassword(server, form);
            payLimits.remove(card);
            JsonObject result = new JsonObject();
            result.addProperty("message", "银行卡(" + card + ")已解除绑定");
            return result;
        });
    }

    /** The user's bound cards as ways to pay (quickbank), in the order of their ids. */
    JsonArray boundCards() {
        JsonArray cards = new JsonArray();
        payLimits.keySet().stream().sorted().forEach(id -> {
            JsonObject card = new JsonObject();
            card.addProperty("name", "银行卡(" + id + ")");
            card.addProperty("pay_type", "quickbank");
            JsonObject info = new JsonObject();
            info.addProperty("bank_card", id);
            card.add("card_info", info);
            cards.add(card);
        });
        return cards;
    }

    /** The bound card that an id names; the card screens send it as a number, so 716 names the card 0716. */
    String card(String id) {
        for (String card : payLimits.keySet()) {
            if (card.equals(id) || card.replaceFirst("^0+(?=.)", "").equals(id)) {
                return card;
            }
        }
        throw new Fail(1180, "该银行卡未绑定", 1);
    }

    /** The page of a deposit or withdrawal: the bound cards with the balance's agreement, else the way to bind one. */
    private JsonObject balanceRoute(String action) {
        JsonObject route = payLimits.isEmpty() ? new JsonObject() : cardList(action, null);
        route.addProperty("totalBalance", money());
        route.addProperty("rate", "0");
        route.addProperty("withdrawNo", "W" + Math.abs(random.nextLong()));
        route.addProperty("needSign", true);
        route.addProperty("contractTitle", "《余额服务协议》");
        route.addProperty("contractUrl", "https://pay.example/agreement/balance");
        route.addProperty("bindcardButtonText", "添加银行卡");
        route.addProperty("bindcard_url", "meituanpayment://wallet/bankcardbinding?needReturnToBankList=false");
        return route;
    }

    /** The bound cards to deposit from or withdraw to, each up to the limit of one time; the one named (else the first) chosen. */
    private JsonObject cardList(String action, String chosen) {
        JsonArray cards = boundCards();
        JsonObject page = new JsonObject();
        for (com.google.gson.JsonElement element : cards) {
            JsonObject card = element.getAsJsonObject();
            card.addProperty("amount", CARD_LIMIT);
            card.addProperty("amount_desc", "单次限额" + CARD_LIMIT + "元");
            card.addProperty("exceed_desc", "超出单次限额");
            card.addProperty("confirm_button_text", action);
            if (chosen == null ? !page.has("hung_card") : card.getAsJsonObject("card_info").get("bank_card").getAsString().equals(chosen)) {
                page.add("hung_card", card);
            }
        }
        page.add("bank_list", cards);
        JsonObject list = new JsonObject();
        list.add("banklist_page", page);
        return list;
    }

    private String money() {
        return balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A payment with the balance takes its amount from it; a balance short of it is refused. */
    void payFromBalance(float due) {
        BigDecimal amount = new BigDecimal(Float.toString(due)).setScale(2, RoundingMode.HALF_UP);
        if (amount.compareTo(balance) > 0) {
            throw new Fail(1192, "余额不足", 3);
        }
        balance = balance.subtract(amount);
    }

    /** A deposit's order was paid: its amount joins the balance. */
    void deposited(String transId) {
        BigDecimal amount = deposits.remove(transId);
        if (amount != null) {
            balance = balance.add(amount);
        }
    }

    private JsonObject withdrawn(PayServerStandIn server, String withdrawNo, BigDecimal amount) {
        balance = balance.subtract(amount);
        withdrawals.add(withdrawNo);
        withdrawn.put(withdrawNo, amount);
        JsonObject result = new JsonObject();
        result.addProperty("resultUrl", server.baseUrl() + "withdraw/result?withdraw_no=" + withdrawNo);
        return result;
    }

    /** For a test: a bound card and its limits, each a name and an amount. */
    public void bindCard(int cardId, String... nameAndDesc) {
        JsonArray quota = new JsonArray();
        for (int i = 0; i + 1 < nameAndDesc.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("name", nameAndDesc[i]);
            item.addProperty("desc", nameAndDesc[i + 1]);
            quota.add(item);
        }
        payLimits.put(String.valueOf(cardId), quota);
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

    private JsonObject deduction(Map<String, String> form) {
        for (JsonObject deduction : deductions) {
            if (deduction.get("deductCode").getAsString().equals(form.get("deduct_code"))) {
                return deduction;
            }
        }
        throw new Fail(1190, "该自动扣款不存在", 1);
    }

    private JsonObject deductDetail(JsonObject deduction) {
        JsonObject detail = new JsonObject();
        detail.addProperty("type", deduction.get("type").getAsString());
        detail.addProperty("deductCode", deduction.get("deductCode").getAsString());
        detail.addProperty("deductName", deduction.get("deductName").getAsString());
        detail.addProperty("openTime", "2026-01-01");
        String card = deduction.has("payCard") ? deduction.get("payCard").getAsString()
                : payLimits.keySet().stream().sorted().findFirst().orElse(null);
        detail.addProperty("payModeText", card == null ? "余额" : "银行卡(" + card + ")");
        return detail;
    }

    private static JsonObject deductResult() {
        JsonObject result = new JsonObject();
        result.addProperty("result", "true");
        return result;
    }

    private JsonObject deductPage() {
        JsonObject page = new JsonObject();
        if (deductions.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("text", "暂无自动扣款");
            page.add("noDeductInfo", none);
            return page;
        }
        JsonObject group = new JsonObject();
        JsonObject title = new JsonObject();
        title.addProperty("title", "自动扣款");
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
