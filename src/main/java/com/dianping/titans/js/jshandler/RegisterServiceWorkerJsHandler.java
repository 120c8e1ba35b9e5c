/*
 * Answers a page's request to register a service worker. The script and scope are read from the
 * call's arguments, and the worker is looked up by the host page's URL. The page then gets a JSON
 * status of success, or fail with an error message when no worker exists or registration reports a
 * nonzero result.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.service.ServiceWorker;
import com.dianping.titans.service.ServiceWorkerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RegisterServiceWorkerJsHandler extends BaseJsHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override // com.dianping.titans.js.jshandler.BaseJsHandler
  public void exec() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "30ba0a37257669c25c3d27adcc9d4193", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "30ba0a37257669c25c3d27adcc9d4193");
      return;
    }
    // Missing keys give empty strings, which are passed on to register unchanged.
    String script = jsBean().argsJson.optString("script");
    String scope = jsBean().argsJson.optString("scope");
    ServiceWorker worker = ServiceWorkerManager.getServiceWorker(jsHost().getUrl());
    if (worker == null) {
      jsCallback("{\"status\":\"fail\",\"errorMsg\":\"no worker\"}");
    } else {
      worker.register(scope, script, new ServiceWorker.IRegisterListener() {
        // The listener carries its own redirect field, checked separately from the handler's.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.titans.service.ServiceWorker.IRegisterListener
        public void onRegisterResult(String registeredScope, int result, String reason) {
          Object[] listenerArgs = {registeredScope, Integer.valueOf(result), reason};
          ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
          if (PatchProxy.isSupport(listenerArgs, this, listenerRedirect, false, "291779af0658bbb814cde2a52a5e637a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(listenerArgs, this, listenerRedirect, false, "291779af0658bbb814cde2a52a5e637a");
          } else if (result == 0) {
            RegisterServiceWorkerJsHandler.this.jsCallback("{\"status\":\"success\"}");
          } else {
            // quote escapes the reason so the answer stays valid JSON even if the text holds
            // quotes.
            RegisterServiceWorkerJsHandler.this.jsCallback("{\"status\":\"fail\",\"errorMsg\":" + JSONObject.quote(reason) + "}");
          }
        }
      });
    }
  }
}
