/*
 * Gzip-compresses JSON strings and POSTs them through StatisticsApiRetrofit calls. A send counts
 * as sent only when the HTTP code is 200 and the parsed body's status field is also 200.
 * sendReport is the monitored path: it makes three attempts and reports each one, and the final
 * outcome, to CatMonitor with a log object from buildLogObject. If those attempts fail, it turns
 * off ReportStrategyController and hands the same compressed bytes to retryUntilSent, which keeps
 * retrying with growing pauses. sendCompressed is a lighter path with two attempts and no
 * monitoring. Every method blocks its calling thread for all its attempts and sleeps.
 */
package com.meituan.android.common.statistics.network;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.report.ReportStrategyController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 网络请求管理类,负责压缩并上报数据
 */
public final class NetworkController {
    /**
     * Shared by every method here: each one passes it with its own numeric id to
     * PatchProxy.isSupport, and on a match returns the dispatched result instead of running its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Body model for both send endpoints; success needs status to be 200 on top of the HTTP code.
     */
    public static class RealResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 自定义响应码
         */
        @SerializedName("status")
        public int status;

        public RealResponse() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7154096)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7154096);
                return;
            }
            // Starts at -1, so a body whose status never gets set can never pass the 200 check.
            status = -1;
        }
    }

    /**
     * 压缩数据并上报,失败时最多尝试3次,之后转入持续重试
     *
     * @param uploadUrl         上传url
     * @param json              json数据
     * @param n                 写入日志的num字段
     * @return boolean
     */
    public static boolean sendReport(String uploadUrl, String json, int n) throws Exception {
        if (PatchProxy.isSupport(new Object[]{uploadUrl, json, Integer.valueOf(n)}, null, changeQuickRedirect,
                13400285)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uploadUrl, json, Integer.valueOf(n)}, null,
                    changeQuickRedirect, 13400285);
        }
        // Unlike sendCompressed, bad input throws here instead of returning false.
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(json)) {
            throw new Exception("NetworkController --- url or body is null  ");
        }
        boolean mainProcess = ProcessUtils.isMainProcess(Statistics.getContext());
        // Only adds a log line for non-main processes; the sending that follows is the same in
        // every process.
        if (!mainProcess) {
            LogUtil.log("independence:subProcess report, jsonStr=" + json + ", process=" + ProcessUtils
                    .getCurrentProcessName(Statistics.getContext()));
        }
        byte[] bytes = gzipCompress(json, null);
        // A compression failure returns false at once, with no CatMonitor report and no long
        // retry.
        if (bytes == null) {
            return false;
        }
        boolean isSuccess = false;
        RequestBody requestBody = RequestBodyBuilder.a(bytes, "application/json;charset=UTF-8");
        Call<RealResponse> call;
        Response<RealResponse> response = null;
        // The loop test retryNum++ < 3 passes at 1 and 2 and fails at 3, giving exactly three
        // attempts.
        int retryNum = 1;
        // Set once, so every reported duration counts from the first attempt, including the sleeps
        // between attempts.
        long startTime = System.currentTimeMillis();
        String reason = "";
        try {
            call = StatisticsApiRetrofit.getInstance().sendData(uploadUrl, requestBody);
            do {
                try {
                    // If execute throws, response keeps its earlier value, which is null on the
                    // first attempt.
                    response = call.execute();
                } catch (Throwable ex) {
                    // 请求异常按失败处理,此处不记录日志
                }
                // Each attempt is reported as "send" at the send sample rate, whatever its result.
                com.meituan.android.common.statistics.cat.CatMonitor.getInstance().reportRequest(uploadUrl,
                        requestBody, response, System.currentTimeMillis() - startTime,
                        buildLogObject(uploadUrl, "send", n, ""),
                        ConfigManager.getInstance(Statistics.getContext()).getSendSampleRate());
                if (response == null || response.code() != 200) {
                    // A Call can be executed only once, so a fresh clone is needed for the next
                    // attempt. The pauses are 2^retryNum seconds: 2000, 4000 and 8000 ms,
                    // including a sleep after the third failure before the loop exits.
                    call = call.clone();
                    Thread.sleep((long) (Math.pow(2, retryNum) * 1000));
                } else {
                    if (200 == response.body().status) {
                        isSuccess = true;
                        break;
                    }
                    // HTTP succeeded but the server status did not. The status becomes the reason
                    // in the "fail" log, and the next attempt follows with no pause.
                    reason = "" + response.body().status;
                    call = call.clone();
                }
            } while (retryNum++ < 3);
        } catch (Throwable exception) {
            // Any throw, such as from getInstance, sendData, a null body or an interrupted sleep,
            // ends the attempts and falls through to the failure path.
            LogUtil.logException(exception);
            isSuccess = false;
        }
        if (!isSuccess) {
            com.meituan.android.common.statistics.cat.CatMonitor.getInstance().reportRequest(uploadUrl,
                    requestBody, response, System.currentTimeMillis() - startTime,
                    buildLogObject(uploadUrl, "fail", n, reason),
                    ConfigManager.getInstance(Statistics.getContext()).getFailSampleRate());
            // Reporting stays disabled while retryUntilSent runs. It is switched back on when
            // that call returns.
            ReportStrategyController.setEnabled(false);
            // Blocks until retryUntilSent returns. That happens only on success or when it catches
            // a throw.
            if (retryUntilSent(uploadUrl, bytes, n)) {
                isSuccess = true;
            }
            ReportStrategyController.setEnabled(true);
        }
        // Reached after success in either the three-attempt loop or retryUntilSent. In both cases
        // response is the last one from the loop above.
        if (isSuccess) {
            com.meituan.android.common.statistics.cat.CatMonitor.getInstance()
                    .reportRequest(uploadUrl, requestBody, response, System.currentTimeMillis() - startTime,
                            buildLogObject(uploadUrl, "success", n, ""),
                            ConfigManager.getInstance(Statistics.getContext()).getSuccessSampleRate());
        }
        return isSuccess;
    }

    /**
     * 将数据压缩后用POST发送到指定地址,最多尝试2次,失败后间隔100ms
     * 这里不上传监控埋点
     *
     * @param uploadUrl 目标地址URL
     * @param json      json数据
     * @return true表示发送成功, false表示发送失败
     */
    public static boolean sendCompressed(String uploadUrl, String json) {
        if (PatchProxy.isSupport(new Object[]{uploadUrl, json}, null, changeQuickRedirect, 945544)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uploadUrl, json}, null, changeQuickRedirect,
                    945544);
        }
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(json)) {
            return false;
        }

        byte[] bs = gzipCompress(json, null);
        if (bs == null) {
            return false;
        }
        RequestBody requestBody = RequestBodyBuilder.a(bs, "application/json;charset=UTF-8");
        try {
            // Uses the quick endpoint, not sendData. Nothing here is reported to CatMonitor.
            Call<RealResponse> call = StatisticsApiRetrofit.getInstance().sendQuickData(uploadUrl, requestBody);
            Response<RealResponse> response = null;
            int times = 0;
            do {
                try {
                    response = call.execute();
                } catch (Throwable ex) {
                    LogUtil.logException(ex);
                }
                if (response != null && response.code() == 200 && 200 == response.body().status) {
                    return true;
                }
                call = call.clone();
                // Sleeps 100 ms after every failure. times goes 0→1 and loops once more, then 1→2
                // and stops, giving two attempts.
                Thread.sleep(100);
            } while (++times < 2);
            return false;
        } catch (Throwable exception) {
            LogUtil.logException(exception);
            return false;
        }
    }

    /**
     * 重试发送,直到成功为止,重试间隔按指数增长
     */
    private static boolean retryUntilSent(String uploadUrl, byte[] bytes, int n) {
        if (PatchProxy.isSupport(new Object[]{uploadUrl, bytes, Integer.valueOf(n)}, null, changeQuickRedirect,
                6408273)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[]{uploadUrl, bytes, Integer.valueOf(n)}, null, changeQuickRedirect,
                            6408273);
        }
        // Wraps the bytes already compressed by sendReport, so nothing is compressed again.
        RequestBody requestBody = RequestBodyBuilder.a(bytes, "application/json;charset=UTF-8");
        try {
            Call<RealResponse> call = StatisticsApiRetrofit.getInstance().sendData(uploadUrl, requestBody);
            // 重试的基础间隔(ms)
            int attemptInterval = 5000;
            int num = 0;
            Response<RealResponse> response = null;
            // Exits only by returning true on success or through the outer catch.
            while (true) {
                // Unlike sendReport, the timer restarts for each attempt, so each reported
                // duration covers a single request.
                long startTime = System.currentTimeMillis();
                try {
                    response = call.execute();
                } catch (Throwable ex) {
                    LogUtil.logException(ex);
                }
                com.meituan.android.common.statistics.cat.CatMonitor.getInstance().reportRequest(uploadUrl,
                        requestBody, response, System.currentTimeMillis() - startTime,
                        buildLogObject(uploadUrl, "send", n, ""),
                        ConfigManager.getInstance(Statistics.getContext()).getSendSampleRate());
                if (response != null && response.code() == 200 && 200 == response.body().status) {
                    return true;
                }
                call = call.clone();
                // Pause is 5000·2^num ms: 5 s, 10 s, 20 s and so on up to 320 s once num reaches
                // 6, then stays at 320 s.
                Thread.sleep((long) (Math.pow(2, num) * attemptInterval));
                // 间隔最多增长到基础间隔的64倍
                if (num < 6) {
                    num++;
                }
            }
        } catch (Throwable ex) {
            // Reached when something throws, for example an interrupt during the sleep; the caller
            // then treats the send as failed.
            return false;
        }
    }

    /**
     * Returns GZIP bytes of content, or null for empty content or any failure such as an unknown
     * charset. A null or empty charSet means UTF-8.
     */
    private static byte[] gzipCompress(String content, String charSet) {
        if (PatchProxy.isSupport(new Object[]{content, charSet}, null, changeQuickRedirect, 3323907)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{content, charSet}, null, changeQuickRedirect,
                    3323907);
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (TextUtils.isEmpty(charSet)) {
            charSet = "UTF-8";
        }
        ByteArrayOutputStream baoStream = null;
        GZIPOutputStream gzipStream = null;
        try {
            baoStream = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(baoStream);
            gzipStream.write(content.getBytes(charSet));
            gzipStream.flush();
            baoStream.close();
            // Closing the GZIP stream finishes deflation and writes the trailer, so toByteArray
            // must come after this call. A flush alone would leave the data incomplete. Closing
            // the byte-array stream first has no effect on it.
            gzipStream.close();
            return baoStream.toByteArray();
        } catch (Throwable e) {
            LogUtil.logException(e);
        } finally {
            // Closes both streams a second time; these closes come after the ones in the try block
            // and also run when it fails.
            AppUtil.closeQuietly(baoStream, gzipStream);
        }
        return null;
    }

    /**
     * 建立日志的json对象
     *
     * @param url    上传的url
     * @param status 发送进度
     * @param num    写入num字段的值
     * @param msg    额外信息
     * @return json对象
     */
    private static JSONObject buildLogObject(String url, String status, int num, String msg) {
        // Builds the JSON attached to every CatMonitor report. status is one of "send", "fail" or
        // "success", and msg is added only when non-empty.
        if (PatchProxy
                .isSupport(new Object[]{url, status, Integer.valueOf(num), msg}, null, changeQuickRedirect,
                        5472984)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{url, status, Integer.valueOf(num), msg}, null,
                    changeQuickRedirect, 5472984);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The current time in milliseconds serves as the request id, so two objects built in
            // the same millisecond share one.
            jsonObject.put("requestId", System.currentTimeMillis());
            jsonObject.put("num", num);
            Uri uri = Uri.parse(url);
            if (uri != null) {
                jsonObject.put("domain", uri.getHost());
            }
            jsonObject.put("status", status);
            jsonObject.put("lxVersion", "4.74.target30.0");
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("msg", msg);
            }
            // App name and version come from the default channel's environment keys "appnm" and
            // "app". They are left out when there is no channel or no environment.
            Channel channel = StatisticsDelegate.getInstance().getDefaultChannel();
            if (channel != null) {
                Map<String, String> channelMap = channel.getEnvironment();
                if (channelMap != null) {
                    jsonObject.put("appName", channelMap.get("appnm"));
                    jsonObject.put("appVersion", channelMap.get("app"));
                }
            }
        } catch (Exception ignored) {
        }
        // Any JSON exception is swallowed, so the object may hold only the fields added before it.
        return jsonObject;
    }
}
