/*
 * Asks the module to open the URL from the call and, once the module reports back through
 * OnEHOpenListener, sends that openStatus to the page in the callback.
 */
package com.sankuai.ehwebview.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehwebview.JsDispatcher;
import com.sankuai.ehwebview.enhanceInterface.OnEHOpenListener;
import com.sankuai.ehwebview.module.EHModule;

import org.json.JSONException;
import org.json.JSONObject;

public class EnhanceOpenJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        EHModule ehModule = JsDispatcher.createEHModule(this);
        if (ehModule == null) {
            return;
        }

        // A missing url key is read as an empty string and passed on unchanged.
        String openUrl = jsBean().d.optString("url");
        ehModule.open(openUrl, new OnEHOpenListener() {
            @Override
            public void onOpened(int openStatus) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("openStatus", openStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback(ret);
            }
        });
    }
}
