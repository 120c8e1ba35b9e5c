/*
 * Forces the module into the state given by dr, with animation unless useAnimation is explicitly
 * false, by posting the change to mHandler instead of running it inside exec. The page gets no
 * callback.
 */
package com.sankuai.ehwebview.jshandler;

import android.os.Handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehwebview.JsDispatcher;
import com.sankuai.ehwebview.module.EHModule;

public class EnhanceTransCompleteJsHandler extends BaseJsHandler {

    public Handler mHandler;

    public EnhanceTransCompleteJsHandler() {
        // new Handler() binds to the looper of the thread that constructs this handler, so the
        // delayed state change runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void exec() {
        final EHModule ehModule = JsDispatcher.createEHModule(this);
        if (ehModule == null) {
            return;
        }

        final int dr = jsBean().d.optInt("dr");
        final boolean useAnimation = jsBean().d.optBoolean("useAnimation", true);

        //延迟 20ms 后再切换状态
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ehModule.onStateChangedForced(dr, useAnimation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20);
    }
}
