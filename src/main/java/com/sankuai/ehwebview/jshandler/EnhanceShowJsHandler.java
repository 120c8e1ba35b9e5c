/*
 * Forwards the call to the module's onBackPressed and then answers the page with an empty
 * callback; no parameters are read.
 */
package com.sankuai.ehwebview.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehwebview.JsDispatcher;
import com.sankuai.ehwebview.module.EHModule;

public class EnhanceShowJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        EHModule ehModule = JsDispatcher.createEHModule(this);
        if (ehModule == null) {
            return;
        }

        ehModule.onBackPressed();
        jsCallback();
    }
}
