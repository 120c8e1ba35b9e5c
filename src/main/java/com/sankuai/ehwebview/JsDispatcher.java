/*
 * Finds an existing EHModule, without creating one, using the object tag of the parent of the view
 * returned by the handler host's v().
 */
package com.sankuai.ehwebview;

import com.dianping.titans.js.jshandler.JsHandler;
import com.sankuai.ehwebview.module.EHModule;
import com.sankuai.ehwebview.util.AppUtils;

public final class JsDispatcher {

    public static EHModule createEHModule(JsHandler jsHandler) {
        return EHModuleFactory.getModule(AppUtils.getObjectTag(jsHandler.jsHost().v().getParent()));
    }
}
