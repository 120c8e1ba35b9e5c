/*
 * Stand-in for the web container library's shark request (not served by any registry): sends the
 * page's request {url, method, headers, body} through the shark channel on the container's worker
 * thread and answers {statusCode, headers, body} through the handler, or fails with the error.
 */
package com.dianping.titans.shark;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.android.knb.KNBRuntime;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

public class SharkTask {
    private final BaseJsHandler handler;

    public SharkTask(BaseJsHandler handler) {
        this.handler = handler;
    }

    public void execute() {
        JSONObject args = handler.jsBean().d;
        String url = args == null ? null : args.optString("url");
        if (TextUtils.isEmpty(url)) {
            handler.jsCallbackErrorMsg("no url");
            return;
        }
        Request.Builder builder = new Request.Builder().url(url)
                .method(args.optString("method", "GET").toUpperCase());
        JSONObject headers = args.optJSONObject("headers");
        if (headers != null) {
            for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
                String name = names.next();
                builder.addHeaders(name, headers.optString(name));
            }
        }
        if (args.has("body")) {
            builder.input(new ByteArrayInputStream(args.optString("body").getBytes(StandardCharsets.UTF_8)));
        }
        final Request request = builder.build();
        KNBRuntime.a().b(() -> {
            Response response = SharkManager.getSharkService().getClient().execSync(request);
            JSONObject result = new JSONObject();
            try {
                result.put("statusCode", response.statusCode());
                result.put("headers", response.headers() == null ? new JSONObject() : new JSONObject((Map<?, ?>) response.headers()));
                byte[] body = response.result();
                result.put("body", body == null ? "" : new String(body, StandardCharsets.UTF_8));
            } catch (JSONException ignored) {
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (response.error() != null) {
                    handler.jsCallbackErrorMsg(String.valueOf(response.error()));
                } else {
                    handler.jsCallback(result);
                }
            });
        });
    }
}
