/*
 * Asks a remote configuration service whether this app build must force an update, and reports the
 * result through a callback. checkForceUpdate builds a fresh Retrofit service against getBaseUrl
 * and sends the params from buildRequestParams. It digs the update block out of the nested JSON
 * reply. When requireUpdate is 1, it sets the static flag and passes the parsed UpdateInfo. A
 * non-200 status, empty body, nonzero code, missing block, network failure or thrown exception
 * gives the callback null instead.
 */
package com.meituan.banma.paotui.init;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.banma.jarvis.api.JarvisApiService;
import com.meituan.banma.jarvis.utils.JsonUtils;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class APIForceUpdate {

    /**
     * Volatile so a write made in the response callback is visible to readers on other threads;
     * this class only ever sets it to true.
     */
    public static volatile boolean updateRequired = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ForceUpdateCallback {
        void onResult(UpdateInfo updateInfo);
    }

    /**
     * 强制更新
     *
     *
     */
    public static void checkForceUpdate(@NonNull final ForceUpdateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 12452679)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 12452679);
            return;
        }
        try {
            // A new Retrofit instance and service are built on every check; nothing is cached
            // between calls.
            JarvisApiService apiService = createApiService();
            Map<String, Object> params = buildRequestParams();
            LogUtils.log("APIForceUpdate", new Object[]{"http request params:\n" + new Gson().toJson(params)});
            Call<ResponseBody> call = apiService.loadJarvisConfig(params);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        int statusCode = response.code();
                        ResponseBody body = response.body();
                        // A null body becomes an empty string, so the isEmpty test below handles
                        // it the same way as an empty reply.
                        String bodyStr = body == null ? "" : body.string();
                        if (statusCode == 200 && !TextUtils.isEmpty(bodyStr)) {
                            // A missing code field yields the default -1, which falls into the
                            // error-log branch.
                            int code = JsonUtils.a(bodyStr, "code", -1);
                            if (code == 0) {
                                // Each level is read as a string and parsed again, e.g.
                                // {"code":0,"data":{"configData":{"AndroidDemotion":{"requireUpdate":1}}}}
                                // walks data, then configData, then AndroidDemotion.
                                String jsonResult = JsonUtils.a(bodyStr, "data", null);
                                String configStr = JsonUtils.a(jsonResult, "configData", null);
                                String updateStr = JsonUtils.a(configStr, "AndroidDemotion", null);
                                // Only requireUpdate equal to 1 counts; a block with 0 falls
                                // through to the null callback below.
                                if (!TextUtils.isEmpty(updateStr) && JsonUtils.a(updateStr, "requireUpdate") == 1) {
                                    LogUtils.log("APIForceUpdate", new Object[]{"update info:", updateStr});
                                    // Set before parsing, so if Gson throws, the flag stays true
                                    // while the catch leads to the null callback.
                                    updateRequired = true;
                                    UpdateInfo updateInfo = new Gson().fromJson(updateStr, UpdateInfo.class);
                                    callback.onResult(updateInfo);
                                    return;
                                }
                            } else {
                                LogUtils.log("APIForceUpdate", new Object[]{"http ret code error:" + code
                                        + "," + JsonUtils.b(bodyStr, "msg")});
                            }
                        } else {
                            LogUtils.log("APIForceUpdate", new Object[]{"http code error:" + statusCode + "," + response.message()});
                        }
                    } catch (Exception ex) {
                        LogUtils.logThrowable("APIForceUpdate", ex);
                    }
                    // Reached on every non-update outcome of a response, including exceptions
                    // caught above.
                    callback.onResult(null);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Failures are logged under a different tag, with the request URL and the
                    // stack trace.
                    LogUtils.e("banma_jarvis", call.request().url(), Log.getStackTraceString(t));
                    callback.onResult(null);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable("APIForceUpdate", e);
            callback.onResult(null);
        }
    }


    private static Map<String, Object> buildRequestParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12105771)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12105771);
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("accessId", 12);
        // The inner map is serialized to a JSON string and stored under "param", so the server
        // receives nested JSON as a string value rather than as separate fields.
        HashMap<String, Object> tempParams = new HashMap<String, Object>() {
            {
                put("appVersion", "3.54.3.1085");
                put("osVersion", Build.VERSION.RELEASE);
                put("osType", 1);
                put("appType", 12);
                put("userType", AppPrefs.getUserType());
                put("poiId", AppPrefs.getPoiId());
                put("cityId", AppPrefs.getCityIdJarvis());
            }
        };
        String paramJsonStr = new JSONObject(tempParams).toString();
        requestParams.put("param", paramJsonStr);
        requestParams.put("keyVersion", "{}");
        return requestParams;
    }

    private static JarvisApiService createApiService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2084987)) {
            return (JarvisApiService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2084987);
        }
        // Responses are read as raw ResponseBody and parsed by hand above, although a Gson
        // converter is registered.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(JarvisApiService.class);
    }


    private static String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2975155)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2975155);
        }
        // Outside prod the check goes to the host of the selected environment.
        ConfigurationManager manager = ConfigurationManager.getInstance();
        Configuration config = manager.getDefaultConfig();
        return manager.isProdConfig() ? "https://config.example" : config.host;
    }

}
