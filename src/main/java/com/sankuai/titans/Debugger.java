/*
 * Posts debug log events to a remote HTTP endpoint through a lazily created singleton. Callers get
 * the instance from getInstance. sendLog first checks isEnabled, which turns the flag off once
 * four hours have passed since timestamp. It then reads app and device identity from Mainboard,
 * picks a base URL from the app id, and synchronously posts a JSON envelope that wraps the
 * caller's payload. Any failure is logged and returns null.
 */
package com.sankuai.titans;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import org.json.JSONObject;

/**
 * Sending debug information to server.
 */
public final class Debugger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;// 标记当前是否打开了debug开关
    public long timestamp; // 标记上一次打开debug的时间
    public @interface Level {
    }

    public interface HttpAPI {

        @POST
        Call<Object> postLog(@Url String paths, @Body JSONObject jsonObject);

    }

    public String apiBaseUrl;
    public String gatewayUrl;

    private Debugger() {
        // When PatchProxy reports a patch for this method, the call is handed to it and the
        // default field setup below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f32470337fc56ebf6de81a27745f13a0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f32470337fc56ebf6de81a27745f13a0");
            return;
        }
        enabled = false;
        timestamp = 0;
        apiBaseUrl = "https://m.host.example/api/";
        gatewayUrl = "https://portal.gateway.example/knb/gateway/";
    }

    /**
     * The nested holder class is initialized only on the first getInstance call, and the JVM runs
     * that initialization once, so exactly one Debugger is built.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Debugger instance = new Debugger();
    }

    public static Debugger getInstance() {
        return Holder.instance;
    }

    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "474f55305feb21c37ff6b6c3573ce1dd", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "474f55305feb21c37ff6b6c3573ce1dd");
        }
        // The limit is 4 × 3600 × 1000 = 14,400,000 ms. With the initial timestamp of 0, the
        // difference is always larger, so the switch stays off until timestamp is set to a recent
        // time.
        if (System.currentTimeMillis() - timestamp >= 4 * 3600 * 1000) {
            // 超过4个小时，debug自动关闭
            enabled = false;
        }
        return enabled;
    }

    /**
     * 发送日志.
     *
     * @param level   - 日志等级
     * @param event   - 日志事件名称
     * @param jsonObj - 事件主体
     * @return 发送成功返回Response；反之，返回null
     */
    public Response sendLog(@Level final int level, String event, JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{level, event, jsonObj}, this, changeQuickRedirect, false, "aa44861cefb207754ab5cea646c69a7c", 4611686018427387904L)){
            return (Response) PatchProxy.accessDispatch(new Object[]{level, event, jsonObj}, this, changeQuickRedirect, false, "aa44861cefb207754ab5cea646c69a7c");
        }
        if (!isEnabled()) {
            return null;
        }

        Mainboard mainboard = Mainboard.getInstance();
        String appId = mainboard.getAppId();
        String deviceId = mainboard.getDeviceId();
        String appVersion = mainboard.getAppVersion();

        try {
            String baseUrl;
            // A null appId throws here inside the try, so it is logged and yields null. For
            // example, appId "120" goes to the gateway host and "121" to the api host.
            if (appId.endsWith("0")) {
                // App ids ending in 0 go through the gateway host
                baseUrl = "https://portal.gateway.example/knb/gateway/";
            } else {
                baseUrl = "https://m.host.example/api/";
            }

            Retrofit retrofit = RetrofitFactory.createRetrofit(baseUrl);
            JSONObject param = new JSONObject();
            param.put("deviceId", deviceId);
            param.put("level", level);
            param.put("event", event);
            param.put("appId", appId);
            param.put("appVersion", appVersion);
            param.put("payload", jsonObj);
            // The path is resolved against the chosen base URL, and param becomes the request
            // body.
            Call<Object> call = retrofit.create(HttpAPI.class).postLog("debug/log", param);

            // execute runs the request synchronously, so the calling thread blocks until the
            // server responds or the call fails.
            return call.execute();
        } catch (Throwable e) {
            // String.valueOf turns a null exception message into the text "null", so the log call
            // gets a non-null string.
            Log.e("Network Error", String.valueOf(e.getMessage()));
        }

        return null;
    }
}
