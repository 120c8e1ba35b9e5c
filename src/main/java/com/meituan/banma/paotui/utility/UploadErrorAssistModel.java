/*
 * Sends an error report, made of a numeric error type and a message, to a remote alarm endpoint. A
 * caller invokes reportCrash, which stores the type on the shared static instance under a
 * class-wide lock and builds form fields from app, device, network and account values. It then
 * posts those fields with the message as an asynchronous form request. The callback only logs
 * whether the upload was accepted, and the caller never learns the outcome.
 */
package com.meituan.banma.paotui.utility;

import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.service.factory.ApiServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.HashMap;

public class UploadErrorAssistModel extends BaseModel {
    public static final String TAG = "UploadErrorAssistModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The instance is created eagerly, so the constructor and its endpoint choice run when this
     * class is first loaded.
     */
    public static UploadErrorAssistModel instance = new UploadErrorAssistModel();
    /**
     * This field is shared by every report, because buildUploadParams reads it from the static
     * instance whatever object reportCrash was called on.
     */
    public int errorType;
    public UploadService uploadService;

    public interface UploadService {
        @FormUrlEncoded
        @POST("report/alarm")
        Call<ResponseWrapper<String>> uploadCrashMsg(@FieldMap HashMap<String, Object> hashMap, @Field("message") String message);
    }

    public static String getTag() {
        return TAG;
    }

    public static UploadErrorAssistModel getInstance() {
        return instance;
    }

    public UploadErrorAssistModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is handed to
        // accessDispatch and the body below is skipped; each method here opens the same way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15727822)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15727822);
            return;
        }
        // The endpoint is fixed at construction: prod's monitor, else the API server of the chosen
        // environment. For the static instance this is at class load, so a later change of
        // environment does not move it.
        this.uploadService = ApiServiceFactory.create2(UploadService.class, ConfigurationManager.getInstance().isProdConfig() ? "https://monitor.example/ " : ConfigurationManager.getInstance().getDefaultConfig().url);
    }

    private HashMap<String, Object> buildUploadParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8311449)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8311449);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The timestamp is whole seconds, truncated by integer division, so 12345 ms becomes "12".
        hashMap.put("appTime", String.valueOf(System.currentTimeMillis() / 1000));
        hashMap.put("mobile", AppPrefs.getMobile());
        hashMap.put("appType", 12);
        hashMap.put("appVersion", AppInfo.appVersionName);
        hashMap.put("osType", "1");
        hashMap.put("osVersion", AppInfo.osVersionFull);
        hashMap.put("deviceId", AppInfo.getOrCreateUuid());
        hashMap.put("brand", AppInfo.deviceBrand);
        hashMap.put("isp", AppInfo.networkName);
        hashMap.put("net", AppInfo.networkType);
        // This reads instance.errorType and not this.errorType, so it is only correct while
        // reportCrash holds the class lock that pairs the write with this read.
        hashMap.put("errorType", String.valueOf(instance.errorType));
        hashMap.put("accountId", String.valueOf(AppPrefs.getUserId()));
        hashMap.put("accountToken", AppPrefs.getToken());
        return hashMap;
    }

    public void reportCrash(int errorType, String message) {
        Object[] objArr = {Integer.valueOf(errorType), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14854574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14854574);
            return;
        }
        HashMap<String, Object> params;
        // The lock covers both setting the type and building the map; without it, two threads
        // reporting at once could each send the other's error type.
        synchronized (UploadErrorAssistModel.class) {
            instance.errorType = errorType;
            params = buildUploadParams();
        }
        // enqueue returns at once and the request runs in the background; failures are only logged
        // and never retried.
        this.uploadService.uploadCrashMsg(params, message).enqueue(new Callback<ResponseWrapper<String>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<String>> call, Response<ResponseWrapper<String>> response) {
                // A non-2xx status or a missing body counts as failure before the code is checked,
                // which also keeps response.body() from being dereferenced when it is null.
                if (!response.isSuccessful() || response.body() == null) {
                    LogUtils.errorMessage(UploadErrorAssistModel.getTag(), "上传crash信息失败...");
                } else if (UploadErrorAssistModel.this.checkCode(response.body().code)) {
                    LogUtils.errorMessage(UploadErrorAssistModel.getTag(), "上传crash信息成功...");
                } else {
                    LogUtils.errorMessage(UploadErrorAssistModel.getTag(), "上传crash信息失败...");
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper<String>> call, Throwable throwable) {
                LogUtils.errorMessage(UploadErrorAssistModel.getTag(), "上传crash信息失败...");
            }
        });
    }
}
