/*
 * Exposes the dxsdk.saveFolderDir JS bridge call, which replies with the value IMClient.a().c
 * returns for a positive type. registerJsHandler must run first so JsHandlerFactory routes the
 * call to this class. innerExe then answers with a JSON object holding one field, folder.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;

public class GetMediaFolderJsHandler extends BaseIMJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册IMsg系列JSBridge实现
     */
    public static void registerJsHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9763000)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9763000);
            return;
        }
        // 获取媒体文件缓存目录
        JsHandlerFactory.registerJsHandler("dxsdk.saveFolderDir", "O9EfpgclrnpCb5EKLoOBkMqi1Jy/CpZ+8fJg37V2sw7qcFWhG8yoV4+ONSwiXmum1uleCoBHNOQSNaabtXhj+w==", GetMediaFolderJsHandler.class);
    }

    @Override
    public void innerExe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2955733)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2955733);
            return;
        }
        // A missing or non-numeric type reads as 0, so type 0 or -1 fails here with error 10011
        // before IMClient is called.
        int category = jsBean().argsJson.optInt("type", 0);
        if (category <= 0) {
            jsCallbackError(10011, "type param error");
            return;
        }
        String folder = IMClient.a().c(category);
        jsCallback("{\"folder\": \"" + folder + "\"}");
    }
}
