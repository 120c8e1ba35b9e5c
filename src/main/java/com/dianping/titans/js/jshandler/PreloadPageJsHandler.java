/*
 * Validates a preload request read from the JSON object in jsBean().d, which must carry a numeric
 * level, a numeric minLevel and a name, plus an optional query object, then hands them to
 * PreloadWebViewManager. Each missing or non-numeric field ends exec with its own error message
 * before the manager is reached. The anonymous PreloadConfigCallback carries the answer back: its
 * PreloadItem overload replies with a plain jsCallback, and its String overload forwards the text
 * as an error.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.preload.PreloadItem;
import com.sankuai.meituan.android.knb.preload.PreloadWebViewManager;

import org.json.JSONObject;

public class PreloadPageJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        // When PatchProxy reports a patch for this method, the call is dispatched there and every
        // check below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51581e85a97f23db2547478ffc28dd96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51581e85a97f23db2547478ffc28dd96");
            return;
        }
        JSONObject args = jsBean().d;
        if (args == null) {
            jsCallbackErrorMsg("no args");
            return;
        }
        int level;
        int minLevel = 0;
        try {
            String levelString = args.optString("level");
            if (TextUtils.isEmpty(levelString)) {
                jsCallbackErrorMsg("no level");
                return;
            }
            // parseInt rejects text such as "2.5", "abc" or " 3" (it does not trim) with
            // NumberFormatException, which the catch turns into "level error".
            level = Integer.parseInt(levelString);
        } catch (Exception e) {
            jsCallbackErrorMsg("level error");
            return;
        }
        try {
            String minLevelString = args.optString("minLevel");
            if (TextUtils.isEmpty(minLevelString)) {
                jsCallbackErrorMsg("no minLevel");
                return;
            }
            minLevel = Integer.parseInt(minLevelString);
        } catch (Exception e) {
            jsCallbackErrorMsg("minLevel error");
            return;
        }
        // optString yields "" for an absent key, so a missing name and an empty one both end here
        // with "no name".
        String name = args.optString("name");
        if (TextUtils.isEmpty(name)) {
            jsCallbackErrorMsg("no name");
            return;
        }
        // query is optional; optJSONObject returns null when the key is absent or is not an
        // object, and that null is passed on as is.
        JSONObject query = args.optJSONObject("query");
        PreloadWebViewManager.a().a(jsHost().g().getApplicationContext(), level, minLevel, name, false, query, new PreloadWebViewManager.PreloadConfigCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(PreloadItem preloadItem) {
                if (PatchProxy.isSupport(new Object[]{preloadItem}, this, changeQuickRedirect, false, "c4f0a78895cf1c5632b74e048b721bb0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{preloadItem}, this, changeQuickRedirect, false, "c4f0a78895cf1c5632b74e048b721bb0");
                } else {
                    PreloadPageJsHandler.this.jsCallback();
                }
            }

            @Override
            public void a(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "c82a59f4c824765b307280a82dd21535", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "c82a59f4c824765b307280a82dd21535");
                } else {
                    PreloadPageJsHandler.this.jsCallbackErrorMsg(message);
                }
            }
        });
    }
}
