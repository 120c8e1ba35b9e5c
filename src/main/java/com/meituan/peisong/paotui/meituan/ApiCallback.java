/*
 * Adapts a Retrofit callback for responses wrapped in MyResponse to the platform Callback.
 * Retrofit calls onResponse or onFailure; onResponse checks the HTTP status and then the
 * envelope's code. Only code 0 reaches the subclass's onSuccess, with the unwrapped data. Every
 * other outcome goes straight to the stored platform callback as an error, so each request ends in
 * exactly one platform callback call.
 */
package com.meituan.peisong.paotui.meituan;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.meituan.bean.MyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<MyResponse<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw-typed so it accepts any platform Callback; errors go here directly, while successes go
     * through the subclass's onSuccess, which chooses what to forward.
     */
    public com.meituan.peisong.paotui.capture.platform.Callback platformCallback;

    public ApiCallback(com.meituan.peisong.paotui.capture.platform.Callback platformCallback) {
        // When a patch is installed for this method, PatchProxy runs the patch instead and the
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{platformCallback}, this, changeQuickRedirect, false, "8bbe8a1c589944592cfc6e19fd43cb42", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{platformCallback}, this, changeQuickRedirect, false, "8bbe8a1c589944592cfc6e19fd43cb42");
            return;
        }
        this.platformCallback = platformCallback;
    }

    @Override
    public void onResponse(Call<MyResponse<T>> call, Response<MyResponse<T>> response) {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "1e0951a5803d6325bd4015e99ca24735", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "1e0951a5803d6325bd4015e99ca24735");
            return;
        }
        // A missing body counts as a network error even when the HTTP status is a success.
        if (response.isSuccessful() && response.body() != null) {
            MyResponse<T> bodyMeituan = response.body();
            if (bodyMeituan.code == 0) {
                // data may be null even with code 0, so implementations must handle null.
                onSuccess(bodyMeituan.data);
            } else if (bodyMeituan.code == 1001 || bodyMeituan.code == 1005 || bodyMeituan.code == 1002 || bodyMeituan.code == 1008) {
                platformCallback.onError(10002, bodyMeituan.msg);
            } else {
                // Any other code is reported with the code in the text; for example, code 500
                // gives "服务端发生错误[500]".
                platformCallback.onError(10003, "服务端发生错误[" + bodyMeituan.code +"]");
            }
        } else {
            platformCallback.onError(10003, "网络错误，请稍后重试");
        }

    }

    @Override
    public void onFailure(Call<MyResponse<T>> call, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "6a1ae5fb384c6f3c4e6012becf1a110d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "6a1ae5fb384c6f3c4e6012becf1a110d");
            return;
        }
        // The text comes from the shared mapping, so an IOException, or one wrapped as the cause,
        // shows as the network message.
        String msg = AbstractPlatform.getErrorMessage(t);
        CLogUtils.logError("ApiCallback", t);
        platformCallback.onError(10003, msg);
    }

    /**
     * Called only for an envelope whose code is 0; receives its data field, which may be null.
     */
    public abstract void onSuccess(T result);
}
