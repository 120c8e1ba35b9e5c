/*
 * Exposes an API named openWxMiniProgram that opens a WeChat mini program through the WeChat open
 * SDK. It reads the host app's WeChat app id from the manifest, checks that id and the request
 * fields, builds a launch request and reports the send outcome through the caller's MsiContext.
 * Every rejected input ends with error code 500 and returns before any request is sent.
 */
package com.meituan.msi.api.router;

import android.text.TextUtils;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.ManifestUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OpenWxMiniProgram implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "openWxMiniProgram", request = OpenWxMiniProgramParam.class)
    public void openWxMiniProgram(OpenWxMiniProgramParam param, MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = OpenWxMiniProgram.changeQuickRedirect;
        // Hot-patch hook: a patched implementation takes over when present
        if (PatchProxy.isSupport(args, this, redirect, 1315159)) {
            PatchProxy.accessDispatch(args, this, redirect, 1315159);
            return;
        }
        // The app id is checked before the param null check, so a missing manifest id is reported
        // even when param is also null.
        String wxAppId = ManifestUtil.getWxAppId(ApiPortalGlobalEnv.getContext());
        if (TextUtils.isEmpty(wxAppId)) {
            context.onError(500, "wxAppId is empty");
            return;
        }
        if (param == null) {
            context.onError(500, "params is null");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(ApiPortalGlobalEnv.getContext(), wxAppId);
        if (TextUtils.isEmpty(param.miniProgramId)) {
            context.onError(500, "no mini program id");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //拉起的小程序的username
        req.userName = param.miniProgramId;
        // Only 0, 1 and 2 pass; for example, type 3 or -1 is rejected here, before anything
        // reaches WeChat.
        if (param.type > 2 || param.type < 0) {
            context.onError(500, "type setting is out of range ");
            return;
        }
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = param.type;
        req.path = param.path;
        boolean sendResult;
        // A thrown exception and a false return are reported with the same message, so the caller
        // cannot tell them apart.
        try {
            sendResult = api.sendReq(req);
        } catch (Exception e) {
            context.onError(500, "微信跳转失败");
            return;
        }
        if (sendResult) {
            // Success only means sendReq returned true; no response data is passed back.
            context.onSuccess(null);
        } else {
            context.onError(500, "微信跳转失败");
        }
    }
}
