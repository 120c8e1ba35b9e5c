/* Stand-in for the risk-verification SDK's network layer: posts each request as a form to the
 * verification server (the yoda.host setting; the API server stand-in's YodaApi answers it) on a
 * background thread, and hands the answer to the listener on the main thread. An error carries a
 * request code only when the server asks for a further verification under that code. */
package com.meituan.android.yoda.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkHelper {
    /** The code of an error that the server did not give: the request did not get through. */
    public static final int ERROR_NETWORK = -1;
    private static final NetworkHelper INSTANCE = new NetworkHelper();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    /** Sends one verification of the given method (1 captcha, 71 slider, ...) with its fields. */
    public void verify(String tag, int type, String token, String requestCode, String source,
                       Map<String, String> params, IRequestListener<YodaResult> listener) {
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("type", String.valueOf(type));
        form.put("token", token);
        form.put("request_code", requestCode);
        form.put("source", source);
        post("yoda/verify", form, requestCode, this::result, listener);
    }

    /** Loads the page data of a verification: its confirm mode ("type"), methods and fields. */
    public void getPageData(String requestCode, IRequestListener<YodaResult> listener) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("request_code", requestCode);
        post("yoda/pagedata", form, requestCode, this::result, listener);
    }

    /** Asks the server for what a method's page needs (sends an SMS or voice code, a prompt). */
    public void requestInfo(String tag, int type, String requestCode, Map<String, String> params,
                            IRequestListener<YodaResult> listener) {
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("type", String.valueOf(type));
        form.put("request_code", requestCode);
        post("yoda/info", form, requestCode, this::result, listener);
    }

    /** Loads what the page of a method shows (the nine-diagram picture) for the action. */
    public void request(String tag, int type, String action, String requestCode, Map<String, String> params,
                        Map<String, String> headers, IRequestListener<YodaResult> listener) {
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("action", action);
        requestInfo(tag, type, requestCode, form, listener);
    }

    private YodaResult result(byte[] body) throws YodaException {
        YodaResult result = gson.fromJson(new String(body, StandardCharsets.UTF_8), YodaResult.class);
        if (result == null || result.status != 1) {
            Error error = result == null || result.error == null
                    ? new Error(ERROR_NETWORK, "网络异常，请稍后重试") : result.error;
            throw new YodaException(error);
        }
        return result;
    }

    /** Tells the server that the verification ends, in the environment given by the value. */
    public void request(String requestCode, String value, IRequestListener<ResponseBody> listener) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("request_code", requestCode);
        form.put("env", value);
        post("yoda/request", form, requestCode, NetworkHelper::body, listener);
    }

    private interface Parser<T> {
        T parse(byte[] body) throws IOException;
    }

    private static final class YodaException extends IOException {
        final Error error;

        YodaException(Error error) {
            super(error.message);
            this.error = error;
        }
    }

    private <T> void post(String path, Map<String, String> form, String requestCode, Parser<T> parser,
                          IRequestListener<T> listener) {
        executor.execute(() -> {
            T answer = null;
            Error error = null;
            try {
                answer = parser.parse(send(path, form));
            } catch (YodaException e) {
                error = e.error;
            } catch (IOException | RuntimeException e) {
                error = new Error(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }
            T result = answer;
            Error failure = error;
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onError(requestCode, failure);
                } else {
                    listener.onSuccess(requestCode, result);
                }
            });
        });
    }

    private static byte[] send(String path, Map<String, String> form) throws IOException {
        String host = System.getProperty("yoda.host", "https://verify.example/");
        HttpURLConnection connection = (HttpURLConnection) new URL((host.endsWith("/") ? host : host + "/") + path)
                .openConnection();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getValue() == null) {
                continue;
            }
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    private static ResponseBody body(byte[] bytes) {
        return new ResponseBody() {
            @Override
            public String contentType() {
                return "application/json";
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public InputStream source() {
                return new ByteArrayInputStream(bytes);
            }
        };
    }
}
