/* Stand-in for the pay server, which cannot be had here: a small HTTP server on 127.0.0.1 with
 * in-memory state, answering the pay screens' requests in the pay answer form
 * ({"status":"success","data":...} or {"status":"fail","error":{...}}). WeChat no-password pay
 * stays closed until WeChat signs the contract, which only a test's own call
 * (signWechatContract) does; the WeChat stand-in never signs. The pay password is unset until
 * the app sets it (or a test, setPayPassword); the two entries must match and have six digits,
 * and a first password, or a reset of a forgotten one, needs the SMS code that was checked right
 * (used up by the password it sets). start() points the app's pay host
 * (the pay.host setting) at this server. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class PayServerStandIn {
    private final HttpServer server;
    private final Set<String> noPassOn = ConcurrentHashMap.newKeySet();
    private final Set<String> signed = ConcurrentHashMap.newKeySet();
    public final PayAccountRoutes account = new PayAccountRoutes();
    public final DiscountRoutes discount = new DiscountRoutes();
    public final CashierRoutes cashier = new CashierRoutes();
    public final PayManagerRoutes payManager = new PayManagerRoutes();
    public final BarcodeRoutes barcode = new BarcodeRoutes();
    public final WalletPayRoutes walletPay = new WalletPayRoutes();
    public final DynamicLayoutRoutes dynamicLayout = new DynamicLayoutRoutes();
    public final IdCardRoutes idCard = new IdCardRoutes();
    private volatile String payPassword;

    private PayServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/api/wxnopass/config", this::config);
        route("/api/wxnopass/sign_url", form -> {
            JsonObject data = new JsonObject();
            data.addProperty("sign_url", "weixin://nopass/sign?channel=" + form.getOrDefault("channel_id", ""));
            return data;
        });
        route("/api/wxnopass/query", form -> {
            String token = form.get("token");
            if (signed.remove(token)) {
                noPassOn.add(token);
            }
            boolean on = noPassOn.contains(token);
            return result(on, on ? "已开通" : "未开通",
                    on ? "微信免密支付已开通" : "微信未完成签约");
        });
        route("/api/wxnopass/disable", form -> result(noPassOn.remove(form.get("token")), "已关闭", ""));
        route("/api/password/set", form -> newPassword(form, payPassword == null
                && form.getOrDefault("verifycode", "").equals(account.verifiedCode), payPassword == null
                ? "请先验证手机号" : "支付密码已设置"));
        route("/api/password/modify", form -> newPassword(form, payPassword != null
                && payPassword.equals(form.get("old_pay_password")), "原支付密码错误"));
        route("/api/password/reset", form -> newPassword(form, account.verifiedCode != null, "请先验证手机号"));
        account.register(this);
        discount.register(this);
        barcode.register(this);
        cashier.register(this);
        payManager.register(this);
        walletPay.register(this);
        dynamicLayout.register(this);
        idCard.register(this);
    }

    /** Starts a server on a free port and points the pay host at it. */
    public static PayServerStandIn start() throws IOException {
        PayServerStandIn standIn = new PayServerStandIn();
        standIn.server.start();
        System.setProperty("pay.host", standIn.baseUrl());
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("pay.host");
    }

    /** For a test: WeChat signed the user's no-password contract. */
    public void signWechatContract(String token) {
        signed.add(token);
    }

    public void setPayPassword(String password) {
        payPassword = password;
    }

    public String getPayPassword() {
        return payPassword;
    }

    private JsonObject newPassword(Map<String, String> form, boolean allowed, String refusal) {
        String password = form.getOrDefault("pay_password1", "");
        if (!allowed) {
            throw new PayAccountRoutes.Fail(1170, refusal, 2);
        }
        if (!password.equals(form.get("pay_password2")) || !password.matches("\\d{6}")) {
            throw new PayAccountRoutes.Fail(1171, "请两次输入相同的6位数字支付密码", 2);
        }
        payPassword = password;
        account.verifiedCode = null;
        return result(true, "设置成功", "");
    }

    public boolean isNoPassOn(String token) {
        return noPassOn.contains(token);
    }

    private JsonObject config(Map<String, String> form) {
        boolean on = noPassOn.contains(form.get("token"));
        JsonObject data = new JsonObject();
        data.addProperty("isNoPassOn", on);
        data.addProperty("canOpen", true);
        data.add("noPassOnInfo", info("在微信中小额支付无需输入密码。"));
        data.add("noPassOffInfo", info("开通后，在微信中小额支付无需输入密码。"));
        return data;
    }

    private static JsonObject info(String line) {
        JsonObject info = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(line);
        info.add("description", lines);
        JsonObject agreement = new JsonObject();
        agreement.addProperty("agreementPrefix", "阅读");
        agreement.addProperty("agreementName", "《免密支付协议》");
        agreement.addProperty("agreementUrl", "https://pay.example/agreement/nopass");
        info.add("agreement", agreement);
        return info;
    }

    private static JsonObject result(boolean ok, String title, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("result", ok);
        data.addProperty("title", title);
        data.addProperty("content", content);
        return data;
    }

    /** A web page that the server serves (HTML), from the request's fields. */
    void page(String path, Function<Map<String, String>, String> handler) {
        server.createContext(path, exchange -> {
            byte[] bytes = handler.apply(readForm(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    void route(String path, Function<Map<String, String>, JsonObject> handler) {
        server.createContext(path, exchange -> {
            Map<String, String> form = readForm(exchange);
            JsonObject answer = new JsonObject();
            if (form.containsKey("token") && form.get("token").isEmpty()) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 401);
                error.addProperty("message", "请先登录");
                error.addProperty("level", 2);
                answer.addProperty("status", "fail");
                answer.add("error", error);
            } else {
                try {
                    answer.add("data", handler.apply(form));
                    answer.addProperty("status", "success");
                } catch (PayAccountRoutes.Fail fail) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", fail.code);
                    error.addProperty("message", fail.getMessage());
                    error.addProperty("level", fail.level);
                    answer.addProperty("status", "fail");
                    answer.add("error", error);
                }
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (body.toString("UTF-8") + (query == null ? "" : "&" + query)).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
