package com.meituan.banma.paotui.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.banma.paotui.net.CatMonitorService;

import org.json.JSONObject;

/**
 * paotuib.uploadInfoToCat: reports the page's CAT pv (command, code, requestBytes, responseBytes,
 * responseTime) through the app's CatMonitorService; command is required.
 */
public class H5UploadInfoToCatHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
        String command = args == null ? "" : args.optString("command");
        if (command.isEmpty()) {
            jsCallbackErrorMsg("command is empty");
            return;
        }
        CatMonitorService.getInstance().pv(System.currentTimeMillis(), command, 0, 0, args.optInt("code"),
                args.optInt("requestBytes"), args.optInt("responseBytes"), args.optInt("responseTime"));
        jsCallback();
    }
}
