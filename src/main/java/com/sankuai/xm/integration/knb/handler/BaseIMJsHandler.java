package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * The base of the IM bridge methods ("dxsdk.*"): exec() runs the method's innerExe(), and
 * getCategory() gives the session category that the page names in its "category" argument.
 */
public abstract class BaseIMJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        innerExe();
    }

    public abstract void innerExe();

    public int getCategory() {
        return jsBean().argsJson.optInt("category");
    }
}
