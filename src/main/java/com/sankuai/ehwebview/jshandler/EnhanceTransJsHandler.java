/*
 * Moves the module to the step sent from JS and answers the page with an empty callback, even when
 * onStateChanged throws, since that exception is caught and printed first.
 */
package com.sankuai.ehwebview.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehwebview.JsDispatcher;
import com.sankuai.ehwebview.module.EHModule;

public class EnhanceTransJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        EHModule ehModule = JsDispatcher.createEHModule(this);
        if (ehModule == null) {
            return;
        }

        // A missing step key reads as 0.
        int nextTransStep = jsBean().d.optInt("step");
        try {
            ehModule.onStateChanged(nextTransStep);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsCallback();
    }
}
