/*
 * Handles a web-view command that parses the message data as JSON into SendData and answers at
 * once: code 11 with "data null" if parsing fails, otherwise code 12 with "is sending". The HTTP
 * request then runs on the MTNB thread pool. Its outcome is delivered later through fillResult on
 * a new JsNativeCommandResult whose message is the callback field, wrapped in a SendResponse with
 * code 0 on success or 1 on error.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.proxy.service.SendAdapter;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public class SendCommand extends JsAbstractWebviewCodeCommand {
    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        SendData data = null;
        // Any parse exception is swallowed, so malformed JSON is reported the same way as missing
        // data, with code 11.
        try {
            data = new Gson().fromJson(message.getData(), SendData.class);
        } catch (Exception e) {
        }
        if (data == null) {
            result.setCode(11);
            return "data null";
        } else {
            result.setCode(12);
            sendData(data);
            return "is sending";
        }
    }

    /**
     * Returns immediately; the request is built and enqueued on a pool thread, so the caller's
     * result has already been returned before any response exists.
     */
    public void sendData(final SendData data) {
        MTNB.ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    final JsNativeCommandResult commandResult = new JsNativeCommandResult();
                    commandResult.setMessage(data.callback);
                    SendAdapter adapter = new SendAdapter(data.baseUrl);
                    Call<String> call = null;
                    // Only a method equal to "post", ignoring case, sends the params; any other
                    // value, including null, passes an empty string instead.
                    if ("post".equalsIgnoreCase(data.method)) {
                        call = adapter.sendMessage(data.params);
                    } else {
                        call = adapter.sendMessage("");
                    }
                    final SendResponse response = new SendResponse();
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> returnData) {
                            // A null or unsuccessful response is reported through sendError rather
                            // than with code 0.
                            if (returnData != null && returnData.isSuccessful()) {
                                response.setCode(0);
                                response.setMessage("ok");
                                response.setBody(returnData.body());
                                fillResult(commandResult, response);
                            } else {
                                sendError(commandResult, " data null");
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable e) {
                            sendError(commandResult, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses code 1 and prefixes the message, so both failure paths in sendData reach the page in
     * one shape.
     */
    private void sendError(JsNativeCommandResult result, String errorMessage) {
        SendResponse response = new SendResponse();
        response.setCode(1);
        response.setMessage("http execute error: " + errorMessage);
        fillResult(result, response);
    }

    public static class SendResponse {
        int code;
        String message;
        String body;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Gson fills these fields from the command's JSON by matching field names.
     */
    public static class SendData {
        String baseUrl;
        String method;
        String params;
        String callback;
    }
}
