/*
 * Exposes the dxsdk.saveFilePath JS bridge call, which answers with a path built from a positive
 * type and a non-empty url. registerJsHandler binds that name to this class through
 * JsHandlerFactory. innerExe checks both arguments, passes the type to IMClient.a().c and the url
 * to FileUtils.c, joins the two results with FileUtils.f, and replies with a JSON object holding
 * one field, path.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.im.IMClient;

public class GetMediaFileSavePathJsHandler extends BaseIMJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册IMsg系列JSBridge实现
     */
    public static void registerJsHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1396520)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1396520);
            return;
        }
        // 获取文件缓存路径
        JsHandlerFactory.registerJsHandler("dxsdk.saveFilePath", "dDwiZOonlOHEDHV/PoNjgYeTmXHkif9jQChcuK+bVA4Ocr33ApVm625NS7I4aa3zqeojiYoMAaSElipR8K4Ntg==", GetMediaFileSavePathJsHandler.class);
    }

    @Override
    public void innerExe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2035792)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2035792);
            return;
        }
        // optInt falls back to 0 when type is absent or not numeric, so a missing type is rejected
        // the same way as 0 or -1, with code 10011.
        int category = jsBean().argsJson.optInt("type", 0);
        if (category <= 0) {
            jsCallbackError(10011, "type param error");
            return;
        }
        String url = jsBean().argsJson.optString("url", "");
        if (TextUtils.a(url)) {
            jsCallbackError(10011, "url param error");
            return;
        }
        String folder = IMClient.a().c(category);
        String filename = FileUtils.c(url);
        String filePath = FileUtils.f(folder, filename);
        jsCallback("{\"path\": \"" + filePath + "\"}");
    }
}
