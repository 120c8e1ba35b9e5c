/* Stand-in for the pay server's fingerprint pay endpoints (part pay-account), on the pay server
 * stand-in: fingerprint pay is closed until the user opens it with the pay password; then the
 * settings answer it open until it is closed. Opening by the system fingerprint way (type 1) opens
 * at once; the Soter way (type 2) answers a challenge to sign, which the phone's Soter keys would
 * sign (the Soter stand-in has none, so it stays closed, and the signed check answers it as it
 * is; a signed check opens it only when it carries the challenge that was answered and its
 * signature). The settings page's fingerprint way is the one the phone reports. Recording a voice print
 * reads two texts; each upload must carry its step's text, and after both the voice print opens
 * with a pay token from the password check. The card list holds the cards that a test bound
 * (PayAccountRoutes.bindCard), as debit cards named by their number's last four digits; with none
 * it offers to add one. A card's detail offers to unbind it. A voice print opens or closes only
 * with a pay token that this server issued (payTokens: the voice print check's, PayAccountRoutes;
 * the password page of the verify link that would issue one on a right password is not in the
 * project); its detail names that link as its auth_url. The pay settings page offers to set the pay
 * password until one is set, then shows the no-password row with its state, and a supplementary
 * agreement that is pending (pendSupplementAgreement) until the user confirms it (kept in
 * confirmedAgreements). No-password pay is closed until the user, past the pay password, opens it at
 * one of the offered quotas (200 by default); its settings also switch flash pay (the cashier's
 * flashPayOn), whose close asks why (feedbacks keeps the reason picked). A change of these settings
 * is taken only after the pay password was checked for them. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

public final class PayManagerRoutes {
    public volatile boolean open;
    public volatile boolean voicePrintOpen;
    public volatile boolean noPassOn;
    public volatile int noPassQuota = 200;
    private final java.util.Set<Integer> recorded = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The pay tokens that this server issued, each taken once. */
    final java.util.Set<String> payTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Whether the pay password was checked for the no-password settings. */
    private volatile boolean noPassPasswordChecked;
    private volatile String challenge;
    private volatile String pendingAgreement;
    public final java.util.List<String> confirmedAgreements = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The reasons that the user gave for closing flash pay. */
    public final java.util.List<String> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final String[] FEEDBACK_REASONS = {"不需要极速支付", "担心资金安全", "其他原因"};

    /** Holds a supplementary agreement for the user to confirm on the pay settings page. */
    public void pendSupplementAgreement(String name) {
        pendingAgreement = name;
    }
    private static final String[] READ_TEXTS = {"2468 1357", "9753 8642"};

    void register(PayServerStandIn server) {
        server.route("/api/fingerprint/touch_item", form -> {
            JsonObject data = new JsonObject();
            data.add("touchPay", touchPay(form.getOrDefault("fingerprint_process", "0")));
            return data;
        });
        server.route("/api/fingerprint/status", form -> {
            boolean enable = "enable".equals(form.get("operation"));
            JsonObject data = new JsonObject();
            data.addProperty("isAllowed", enable != open);
            data.addProperty("pageTip", "请输入支付密码，以开通指纹支付");
            data.addProperty("rejectDesc", open ? "指纹支付已开通" : "指纹支付未开通");
            return data;
        });
        server.route("/api/password/verify_to_modify", form -> {
            checkPassword(server, form);
            JsonObject data = new JsonObject();
            data.addProperty("title", "修改支付密码");
            data.addProperty("pageTip", "请输入新的支付密码");
            data.addProperty("nextPageTip", "请再次输入新的支付密码");
            return data;
        });
        server.route("/api/password/pre_modify", form -> pageText("请输入当前支付密码"));
        server.route("/api/nopasspay/pre_set_tip", form -> pageText("请输入支付密码，以设置免密支付"));
        server.route("/api/nopasspay/verify_psw", form -> {
            checkPassword(server, form);
            noPassPasswordChecked = true;
            JsonObject data = new JsonObject();
            data.add("flashPay", flashPay(server.cashier.flashPayOn));
            data.addProperty("isNoPassOn", noPassOn);
            data.addProperty("defaultQuota", noPassQuota);
            JsonArray quotas = new JsonArray();
            for (int quota : new int[]{100, 200, 500, 1000}) {
                quotas.add(quota);
            }
            data.add("quotas", quotas);
            data.addProperty("noPassOffInfo", "小额支付无需输入支付密码");
            return data;
        });
        server.route("/api/nopasspay/list", form -> {
            JsonObject meituan = new JsonObject();
            meituan.addProperty("if_show", true);
            meituan.addProperty("title", noPassOn ? "美团支付（已开通）" : "美团支付");
            JsonObject wechat = new JsonObject();
            wechat.addProperty("if_show", true);
            wechat.addProperty("title", "微信支付");
            JsonObject data = new JsonObject();
            data.addProperty("title", "免密支付");
            data.add("noPassPay", meituan);
            data.add("wxNoPassPay", wechat);
            return data;
        });
        server.route("/api/nopasspay/set", form -> {
            if (!noPassPasswordChecked) {
                throw new PayAccountRoutes.Fail(118012, "请先验证支付密码", 2);
            }
            if (form.containsKey("flash_pay_operation")) {
                server.cashier.flashPayOn = "1".equals(form.get("flash_pay_operation"));
            }
            noPassOn = !"3".equals(form.get("operation"));
            if (noPassOn) {
                noPassQuota = Integer.parseInt(form.getOrDefault("quota", String.valueOf(noPassQuota)));
            }
            JsonObject state = new JsonObject();
            state.addProperty("isNoPassOn", noPassOn);
            state.addProperty("defaultQuota", noPassQuota);
            state.addProperty("isFlashPayOpen", server.cashier.flashPayOn);
            JsonObject data = new JsonObject();
            data.add("noPwdPay", state);
            data.addProperty("message", "0".equals(form.get("flash_pay_operation")) ? "极速支付已关闭"
                    : noPassOn ? "免密支付已开通" : "免密支付已关闭");
            return data;
        });
        server.route("/api/nopasspay/feedback", form -> {
            int id = Integer.parseInt(form.getOrDefault("feedback_id", "-1"));
            if (id < 0 || id > FEEDBACK_REASONS.length || !"flash_pay_close".equals(form.get("type"))) {
                throw new PayAccountRoutes.Fail(1180, "没有这个反馈选项", 1);
            }
            String reason = id == 0 ? "未选择原因" : FEEDBACK_REASONS[id - 1];
            feedbacks.add(reason);
            JsonObject data = new JsonObject();
            data.addProperty("reason", reason);
            return data;
        });
        server.route("/api/agreement/supplement_confirm", form -> {
            String name = form.get("agreement_name");
            if (name == null || !name.equals(pendingAgreement)) {
                throw new PayAccountRoutes.Fail(1180, "没有待确认的补充协议", 2);
            }
            pendingAgreement = null;
            confirmedAgreements.add(name);
            JsonObject data = new JsonObject();
            data.addProperty("message", name + "已签署");
            return data;
        });
        server.route("/api/fingerprint/open", form -> {
            checkPassword(server, form);
            JsonObject data = new JsonObject();
            if ("2".equals(form.get("finger_type"))) {
                challenge = UUID.randomUUID().toString();
                data.addProperty("challenge", challenge);
            } else {
                open = true;
                data.addProperty("success", true);
                data.addProperty("message", "指纹支付已开通");
            }
            return data;
        });
        server.route("/api/fingerprint/soter_verify", form -> {
            String answered = challenge;
            challenge = null;
            open |= answered != null && "1".equals(form.get("is_fingerprint_verify_ok"))
                    && form.getOrDefault("auth_json", "").contains(answered)
                    && !form.getOrDefault("auth_json_signature", "").isEmpty();
            JsonObject data = new JsonObject();
            data.addProperty("is_open_success", open);
            data.addProperty("page_message", open ? "指纹支付已开通" : "指纹验证未通过");
            return data;
        });
        server.route("/api/fingerprint/close", form -> {
            JsonObject data = new JsonObject();
            data.addProperty("success", open);
            open = false;
            return data;
        });
        server.route("/api/voiceprint/record_init", form -> {
            recorded.clear();
            JsonObject agreement = new JsonObject();
            agreement.addProperty("page_tip", "朗读一段文字即可支付");
            agreement.addProperty("agreement_name", "声纹支付协议");
            agreement.addProperty("agreement_url", "https://pay.example/agreement/voiceprint");
            agreement.addProperty("button", "同意并开始");
            JsonObject detect = new JsonObject();
            detect.addProperty("page_tip", "请保持安静片刻");
            JsonObject noisy = new JsonObject();
            noisy.addProperty("page_tip", "当前环境太吵");
            noisy.addProperty("button", "重新检测");
            detect.add("failure", noisy);
            JsonObject record = new JsonObject();
            record.addProperty("page_tip", "请朗读以下文字");
            record.addProperty("read_text", READ_TEXTS[0]);
            record.addProperty("read_text2", READ_TEXTS[1]);
            record.addProperty("button", "按住录音");
            JsonObject data = new JsonObject();
            data.addProperty("page_title", "声纹支付");
            data.addProperty("record_voiceprint_url", server.baseUrl() + "api/voiceprint/upload");
            data.add("agreement_page", agreement);
            data.add("detection_page", detect);
            data.add("recording_page", record);
            return data;
        });
        server.route("/api/voiceprint/upload", form -> {
            int step = Integer.parseInt(form.getOrDefault("step", "0"));
            if (step < 1 || step > 2 || !READ_TEXTS[step - 1].equals(form.get("read_text"))
                    || form.getOrDefault("voice", "").isEmpty()) {
                throw new PayAccountRoutes.Fail(122001, "录音与文字不符", 5);
            }
            recorded.add(step);
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            if (recorded.size() == 2) {
                data.addProperty("authentication_url", "meituanpayment://auth/verifypassword");
                data.addProperty("open_voiceprintpay_url", server.baseUrl() + "api/voiceprint/open");
            }
            return data;
        });
        server.route("/api/voiceprint/detail", form -> {
            JsonObject verify = new JsonObject();
            verify.addProperty("auth_url", "meituanpayment://auth/verifypassword");
            verify.addProperty("type", 2);
            verify.addProperty("title", "声纹支付");
            verify.addProperty("sub_title", "朗读一段文字即可支付");
            verify.addProperty("status", voicePrintOpen ? "1" : "0");
            verify.addProperty("close_tips", "确定关闭声纹支付？");
            JsonArray voices = new JsonArray();
            voices.add(verify);
            JsonObject data = new JsonObject();
            data.add("voices", voices);
            return data;
        });
        server.route("/api/voiceprint/try_verify", form -> {
            if (!voicePrintOpen) {
                throw new PayAccountRoutes.Fail(122006, "声纹支付未开通", 2);
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("page_title", "试用声纹支付");
            pay.addProperty("read_text", READ_TEXTS[0]);
            JsonObject verify = new JsonObject();
            verify.addProperty("verify_type", "voiceprint");
            verify.add("voiceprintpay", pay);
            JsonObject data = new JsonObject();
            data.add("verify_data", verify);
            return data;
        });
        server.route("/api/voiceprint/close", form -> {
            if (!payTokens.remove(form.getOrDefault("pay_token", ""))) {
                throw new PayAccountRoutes.Fail(122007, "请先验证支付密码", 2);
            }
            voicePrintOpen = false;
            return new JsonObject();
        });
        server.route("/api/voiceprint/open", form -> {
            boolean opened = recorded.size() == 2 && payTokens.remove(form.getOrDefault("pay_token", ""));
            voicePrintOpen |= opened;
            JsonObject data = new JsonObject();
            data.addProperty("open_voiceprintpay_success", opened);
            data.addProperty("page_message", opened ? "声纹支付已开通" : recorded.size() < 2 ? "请先录完两段文字" : "请先验证支付密码");
            return data;
        });
        server.route("/api/paymanager/setting_info", form -> {
            JsonObject data = new JsonObject();
            data.add("touchPay", touchPay(form.getOrDefault("fingerprint_process", "0")));
            if (server.getPayPassword() == null) {
                JsonObject hash = new JsonObject();
                hash.addProperty("title", "设置支付密码");
                hash.addProperty("mobile", "138****0000");
                data.add("payhashInfo", hash);
            } else {
                JsonObject noPassPay = new JsonObject();
                noPassPay.addProperty("show", true);
                noPassPay.addProperty("tip", noPassOn ? noPassQuota + "元以内免密支付" : "未开通");
                data.add("noPassPay", noPassPay);
            }
            if (pendingAgreement != null) {
                JsonObject params = new JsonObject();
                params.addProperty("agreement_name", pendingAgreement);
                JsonObject agreement = new JsonObject();
                agreement.addProperty("title", "补充协议");
                agreement.addProperty("detail", "支付服务新增《" + pendingAgreement + "》，请阅读并确认");
                agreement.addProperty("agreement_name", pendingAgreement);
                agreement.addProperty("agreement_url", "https://pay.example/agreement/supplement");
                agreement.add("params", params);
                data.add("agreement", agreement);
            }
            return data;
        });
        server.route("/api/bankcard/detail", form -> {
            JsonObject unbind = new JsonObject();
            unbind.addProperty("name", "解除绑定");
            unbind.addProperty("specialAction", "unbind_bankcard");
            JsonArray setting = new JsonArray();
            setting.add(unbind);
            JsonObject data = new JsonObject();
            data.add("card", card(server.account.card(form.getOrDefault("bankcard_id", ""))));
            data.add("services", new JsonArray());
            data.add("setting", setting);
            return data;
        });
        server.route("/api/bankcard/list", form -> {
            JsonArray debit = new JsonArray();
            for (String id : new java.util.TreeSet<>(server.account.payLimits.keySet())) {
                debit.add(card(id));
            }
            JsonObject data = new JsonObject();
            data.add("debit", debit);
            return data;
        });
        server.route("/api/paymanager/biometric", form -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", "指纹支付");
            item.addProperty("desc", open ? "已开通" : "已关闭");
            item.addProperty("show_right_arrow", true);
            item.addProperty("link", "meituanpayment://fingerprint/settings");
            JsonArray items = new JsonArray();
            if (!"0".equals(form.getOrDefault("fingerprint_process", "0"))) {
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
    }

    /** Flash pay in the no-password settings: its state, and the reasons asked when it closes. */
    private static JsonObject flashPay(boolean open) {
        JsonArray reasons = new JsonArray();
        for (int i = 0; i < FEEDBACK_REASONS.length; i++) {
            JsonObject reason = new JsonObject();
            reason.addProperty("id", i + 1);
            reason.addProperty("message", FEEDBACK_REASONS[i]);
            reasons.add(reason);
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("tip", "请告诉我们关闭极速支付的原因");
        feedback.addProperty("type", "flash_pay_close");
        feedback.add("selectList", reasons);
        JsonObject flashPay = new JsonObject();
        flashPay.addProperty("showFlashPay", true);
        flashPay.addProperty("isFlashPayOpen", open);
        flashPay.addProperty("message", "极速支付");
        flashPay.addProperty("openContent", "支付时无需选择支付方式，直接付款");
        flashPay.addProperty("closeContent", "开通后，支付时无需选择支付方式");
        flashPay.addProperty("needUserFeedBack", true);
        flashPay.add("userFeedBack", feedback);
        return flashPay;
    }

    static void checkPassword(PayServerStandIn server, java.util.Map<String, String> form) {
        String password = server.getPayPassword();
        if (password == null || !password.equals(form.get("pay_password"))) {
            throw new PayAccountRoutes.Fail(118012, "支付密码错误", 5);
        }
    }

    private static JsonObject card(String id) {
        JsonObject card = new JsonObject();
        card.addProperty("bankcardId", Integer.parseInt(id));
        card.addProperty("bankName", "银行卡");
        card.addProperty("cardType", "储蓄卡");
        card.addProperty("tailNo", String.format("%04d", Integer.parseInt(id) % 10000));
        return card;
    }

    static JsonObject pageText(String tip) {
        JsonObject data = new JsonObject();
        data.addProperty("page_title", "验证支付密码");
        data.addProperty("page_tip", tip);
        return data;
    }

    JsonObject touchPay(String process) {
        JsonObject touchPay = new JsonObject();
        touchPay.addProperty("isOpen", open);
        touchPay.addProperty("finger_type", Integer.parseInt(process));
        touchPay.addProperty("title", "指纹支付");
        touchPay.addProperty("content", "用已录入的指纹代替密码支付");
        return touchPay;
    }
}
