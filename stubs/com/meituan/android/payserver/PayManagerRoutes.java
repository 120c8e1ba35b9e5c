/* Stand-in for the pay server's fingerprint pay endpoints (part pay-account), on the pay server
 * stand-in: fingerprint pay is closed until the user opens it with the pay password; then the
 * settings answer it open until it is closed. Opening by the system fingerprint way (type 1) opens
 * at once; the Soter way (type 2) answers a challenge to sign, which the phone's Soter keys would
 * sign (the Soter stand-in has none, so it stays closed). The settings page's fingerprint way is the
 * one the phone reports. Recording a voice print reads two texts; each upload must carry its
 * step's text, and after both the voice print opens with a pay token from the password check.
 * The card list holds the cards that a test bound (PayAccountRoutes.bindCard), as debit cards
 * named by their number's last four digits; with none it offers to add one. The pay settings
 * page offers to set the pay password until one is set. No-password pay is closed until the user,
 * past the pay password, opens it at one of the offered quotas (200 by default). */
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
            data.addProperty("pageTip", "Enter the pay password to open fingerprint pay");
            data.addProperty("rejectDesc", open ? "Fingerprint pay is already open" : "Fingerprint pay is not open");
            return data;
        });
        server.route("/api/password/verify_to_modify", form -> {
            checkPassword(server, form);
            JsonObject data = new JsonObject();
            data.addProperty("title", "Change the pay password");
            data.addProperty("pageTip", "Enter the new pay password");
            data.addProperty("nextPageTip", "Enter the new pay password again");
            return data;
        });
        server.route("/api/password/pre_modify", form -> pageText("Enter the current pay password"));
        server.route("/api/nopasspay/pre_set_tip", form -> pageText("Enter the pay password to set no-password pay"));
        server.route("/api/nopasspay/verify_psw", form -> {
            checkPassword(server, form);
            JsonObject data = new JsonObject();
            data.addProperty("isNoPassOn", noPassOn);
            data.addProperty("defaultQuota", noPassQuota);
            JsonArray quotas = new JsonArray();
            for (int quota : new int[]{100, 200, 500, 1000}) {
                quotas.add(quota);
            }
            data.add("quotas", quotas);
            data.addProperty("noPassOffInfo", "Small payments go through without the pay password");
            return data;
        });
        server.route("/api/nopasspay/set", form -> {
            noPassOn = !"3".equals(form.get("operation"));
            if (noPassOn) {
                noPassQuota = Integer.parseInt(form.getOrDefault("quota", String.valueOf(noPassQuota)));
            }
            JsonObject state = new JsonObject();
            state.addProperty("isNoPassOn", noPassOn);
            state.addProperty("defaultQuota", noPassQuota);
            JsonObject data = new JsonObject();
            data.add("noPwdPay", state);
            data.addProperty("message", noPassOn ? "No-password pay is open" : "No-password pay is closed");
            return data;
        });
        server.route("/api/fingerprint/open", form -> {
            checkPassword(server, form);
            JsonObject data = new JsonObject();
            if ("2".equals(form.get("finger_type"))) {
                data.addProperty("challenge", UUID.randomUUID().toString());
            } else {
                open = true;
                data.addProperty("success", true);
                data.addProperty("message", "Fingerprint pay is open");
            }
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
            agreement.addProperty("page_tip", "Pay by reading a text aloud");
            agreement.addProperty("agreement_name", "Voice print pay agreement");
            agreement.addProperty("agreement_url", "https://pay.example/agreement/voiceprint");
            agreement.addProperty("button", "Agree and start");
            JsonObject detect = new JsonObject();
            detect.addProperty("page_tip", "Keep quiet for a moment");
            JsonObject noisy = new JsonObject();
            noisy.addProperty("page_tip", "It is too loud here");
            noisy.addProperty("button", "Check again");
            detect.add("failure", noisy);
            JsonObject record = new JsonObject();
            record.addProperty("page_tip", "Read the text aloud");
            record.addProperty("read_text", READ_TEXTS[0]);
            record.addProperty("read_text2", READ_TEXTS[1]);
            record.addProperty("button", "Hold to record");
            JsonObject data = new JsonObject();
            data.addProperty("page_title", "Voice print pay");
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
                throw new PayAccountRoutes.Fail(122001, "The recording does not read the text", 5);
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
        server.route("/api/voiceprint/try_verify", form -> {
            if (!voicePrintOpen) {
                throw new PayAccountRoutes.Fail(122006, "Voice print pay is not open", 2);
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("page_title", "Try voice print pay");
            pay.addProperty("read_text", READ_TEXTS[0]);
            JsonObject verify = new JsonObject();
            verify.addProperty("verify_type", "voiceprint");
            verify.add("voiceprintpay", pay);
            JsonObject data = new JsonObject();
            data.add("verify_data", verify);
            return data;
        });
        server.route("/api/voiceprint/open", form -> {
            voicePrintOpen = recorded.size() == 2 && !form.getOrDefault("pay_token", "").isEmpty();
            JsonObject data = new JsonObject();
            data.addProperty("open_voiceprintpay_success", voicePrintOpen);
            data.addProperty("page_message", voicePrintOpen ? "Voice print pay is open" : "Record both texts first");
            return data;
        });
        server.route("/api/paymanager/setting_info", form -> {
            JsonObject data = new JsonObject();
            data.add("touchPay", touchPay(form.getOrDefault("fingerprint_process", "0")));
            if (server.getPayPassword() == null) {
                JsonObject hash = new JsonObject();
                hash.addProperty("title", "Set the pay password");
                hash.addProperty("mobile", "138****0000");
                data.add("payhashInfo", hash);
            }
            return data;
        });
        server.route("/api/bankcard/list", form -> {
            JsonArray debit = new JsonArray();
            for (String id : new java.util.TreeSet<>(server.account.payLimits.keySet())) {
                JsonObject card = new JsonObject();
                card.addProperty("bankcardId", Integer.parseInt(id));
                card.addProperty("bankName", "Bank card");
                card.addProperty("cardType", "debit");
                card.addProperty("tailNo", String.format("%04d", Integer.parseInt(id) % 10000));
                debit.add(card);
            }
            JsonObject data = new JsonObject();
            data.add("debit", debit);
            return data;
        });
        server.route("/api/paymanager/biometric", form -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", "Fingerprint pay");
            item.addProperty("desc", open ? "Open" : "Closed");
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

    private static void checkPassword(PayServerStandIn server, java.util.Map<String, String> form) {
        String password = server.getPayPassword();
        if (password == null || !password.equals(form.get("pay_password"))) {
            throw new PayAccountRoutes.Fail(118012, "The pay password is wrong", 5);
        }
    }

    private static JsonObject pageText(String tip) {
        JsonObject data = new JsonObject();
        data.addProperty("page_title", "Verify the pay password");
        data.addProperty("page_tip", tip);
        return data;
    }

    JsonObject touchPay(String process) {
        JsonObject touchPay = new JsonObject();
        touchPay.addProperty("isOpen", open);
        touchPay.addProperty("finger_type", Integer.parseInt(process));
        touchPay.addProperty("title", "Fingerprint pay");
        touchPay.addProperty("content", "Pay with an enrolled finger instead of the password");
        return touchPay;
    }
}
