/*
 * Gzips a log string and posts it as an octet-stream body through a Retrofit service built in the
 * constructor, retrying when the HTTP code is not 200. uploadLog drives the flow.
 * resolveRetryCount and sleepBeforeRetry take the attempt count and delay from fallbackStrategy
 * when it is set, and otherwise from this class's own NetStrategy values. Success needs both HTTP
 * 200 and a JSON body whose status field is 200. The call blocks its thread for network I/O and
 * for the pauses between attempts.
 */
package com.meituan.android.common.babel.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class LogUploader implements NetStrategy {

    /**
     * Response body parsed by Gson; statusCode keeps -1 when the JSON has no status field, which
     * uploadLog treats as failure.
     */
    static class ReportResponse {
        @SerializedName("status")
        int statusCode = -1;
    }
    /**
     * When set, any method whose patch index PatchProxy supports runs the installed patch instead
     * of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final LogUploadService uploadService;

    /**
     * When non-null, its retry count and delay replace this class's own values.
     */
    private NetStrategy fallbackStrategy;

    /**
     * Builds the service once per instance, with URLConnection as transport and Gson to parse
     * responses.
     */
    public LogUploader() {
        UrlConnectionCallFactory callFactory = UrlConnectionCallFactory.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://report.example/")
                .callFactory(callFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        uploadService = retrofit.create(LogUploadService.class);
    }

    /**
     * 上传Log
     *
     * @param logContent 日志内容
     * @return 上传结果
     */
    public boolean uploadLog(String logContent){
        if(changeQuickRedirect!= null && PatchProxy.isSupport(new Object[]{logContent},this,changeQuickRedirect,false,1469)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{logContent},this,changeQuickRedirect,false,1469);
        }
        // Null or empty input returns false before any compression or network work.
        if(TextUtils.isEmpty(logContent)){
            return false;
        }
        // Stays null if compression throws, which skips the upload and makes the method return
        // false.
        byte[] data = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(logContent.getBytes("UTF-8"));
            gzip.flush();
            // Closing the gzip stream writes its trailer, so toByteArray must come after it or the
            // payload would be incomplete.
            gzip.close();
            bos.close();
            data = bos.toByteArray();
        } catch (Throwable e) {
        } finally {
            // Closes both streams again in case the try block threw before reaching its own close
            // calls.
            try {
                bos.close();
                if (gzip != null) {
                    gzip.close();
                }
            } catch (IOException e) {
            }
        }
        if (data != null) {
            RequestBody requestBody = RequestBodyBuilder.build(data, "application/octet-stream");
            Call<ReportResponse> call = uploadService.postLogData(requestBody);
            if (call != null) {
                int retryCount = resolveRetryCount();
                int statusCode = -1;
                int bodyStatusCode = -1;
                while (true) {
                    try {
                        // A Call can be executed only once, so each pass runs a fresh clone.
                        call = call.clone();
                        Response<ReportResponse> response = call.execute();
                        // A null response, like an exception below, leaves the loop without
                        // retrying and ends in a false result.
                        if (response == null) {
                            break;
                        }
                        statusCode = response.code();
                        if (statusCode == 200) {
                            if (response.body() != null) {
                                ReportResponse reportResponse = response.body();
                                bodyStatusCode = reportResponse.statusCode;
                            }
                            break;
                        }
                    } catch (Throwable e) {
                        break;
                    }
                    // only a non-200 HTTP code is retried
                    retryCount--;
                    sleepBeforeRetry();
                    // With the default count of 3 and every reply non-200, the count goes 2, 1, 0,
                    // so three requests and three 200 ms pauses happen before false.
                    if (retryCount <= 0) {
                        return false;
                    }
                }
                // An HTTP 200 whose body is missing or reports a status other than 200 still
                // counts as failure.
                if (statusCode == 200 && bodyStatusCode == 200) {
                    return true;
                }
                // Paths that left the loop by break pause once more before returning false.
                sleepBeforeRetry();
                return false;
            }
        }
        return false;
    }

    /**
     * Attempt budget for uploadLog's loop; a value of 1 or less still allows exactly one request.
     */
    private int resolveRetryCount() {
        if(changeQuickRedirect!= null && PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,1470)){
            return (int)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,1470);
        }
        return fallbackStrategy != null ? fallbackStrategy.getRetryCount() : getRetryCount();
    }

    /**
     * An interrupt cuts the pause short and is only printed, so the caller carries on.
     */
    private void sleepBeforeRetry() {
        if(changeQuickRedirect!= null && PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,1471)){
            PatchProxy.accessDispatchVoid(new Object[]{},this,changeQuickRedirect,false,1471);
            return;
        }
        try {
            long delay = fallbackStrategy != null ? fallbackStrategy.getRetryDelay() : getRetryDelay();
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Attempts used when no fallback strategy is set.
     */
    @Override
    public int getRetryCount() {
        return 3;
    }

    /**
     * Pause in milliseconds between attempts, passed to Thread.sleep.
     */
    @Override
    public long getRetryDelay() {
        return 200;
    }
}
