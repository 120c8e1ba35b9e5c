/*
 * Process-wide holder for the enhanced WebView setup: a lazily created single instance that keeps
 * a context and listener hooks. init stores the context and passes each of seven "eh." method
 * names with its handler class to JsHandlerFactory.a. getContext returns null until init has
 * stored a context.
 */
package com.sankuai.ehwebview;

import android.content.Context;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.jshandler.EnhanceActionSheetJsHandler;
import com.sankuai.ehwebview.jshandler.EnhanceConfigJsHandler;
import com.sankuai.ehwebview.jshandler.EnhanceEventJsHandler;
import com.sankuai.ehwebview.jshandler.EnhanceOpenJsHandler;
import com.sankuai.ehwebview.jshandler.EnhanceShowJsHandler;
import com.sankuai.ehwebview.jshandler.EnhanceTransCompleteJsHandler;
import com.sankuai.ehwebview.jshandler.EnhanceTransJsHandler;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class EHWebViewManager {
    public static EHWebViewManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public OnAnalyzeParamsListener analyzeParamsListener;
    public Context context;
    public OnWebClientListener webClientListener;

    public static EHWebViewManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0e5045ea0a1c8c93f2506009d3aa024", 4611686018427387904L)){
            return (EHWebViewManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0e5045ea0a1c8c93f2506009d3aa024");
        }
        // The outer null check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EHWebViewManager.class) {
                if (instance == null) {
                    instance = new EHWebViewManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The argument array is built once for the check and again for the dispatch; when a patch
        // takes the call, the context is not stored and no names are passed on.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "151258542b337d07f912ec54d4e9e37d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "151258542b337d07f912ec54d4e9e37d");
            return;
        }
        this.context = context;
        // Each name is paired with the handler class that matches it, for example
        // "eh.transComplete" with EnhanceTransCompleteJsHandler.
        JsHandlerFactory.a("eh.config", EnhanceConfigJsHandler.class);
        JsHandlerFactory.a("eh.show", EnhanceShowJsHandler.class);
        JsHandlerFactory.a("eh.actionsheet", EnhanceActionSheetJsHandler.class);
        JsHandlerFactory.a("eh.open", EnhanceOpenJsHandler.class);
        JsHandlerFactory.a("eh.event", EnhanceEventJsHandler.class);
        JsHandlerFactory.a("eh.trans", EnhanceTransJsHandler.class);
        JsHandlerFactory.a("eh.transComplete", EnhanceTransCompleteJsHandler.class);
    }

    /**
     * Stored on the shared instance, so the listener set last is the one every caller of
     * getAnalyzeParamsListener receives.
     */
    public void setAnalyzeParamsListener(OnAnalyzeParamsListener onAnalyzeParamsListener) {
        this.analyzeParamsListener = onAnalyzeParamsListener;
    }

    public OnAnalyzeParamsListener getAnalyzeParamsListener() {
        return this.analyzeParamsListener;
    }

    public OnWebClientListener getWebClientListener() {
        return this.webClientListener;
    }

    public Context getContext() {
        return this.context;
    }


}
