/*
 * JS bridge handler that lets a page subscribe to pull-to-refresh. It installs a refresh listener
 * on the host and acknowledges the call at once with a success callback. Later, each time a pull
 * triggers a refresh, it sends the page a further callback whose JSON is {"status":"action"}.
 * Nothing here ends the refresh; StopPullDownJsHandler does that through jsHost().stopPullDown().
 */
package com.dianping.titans.js.jshandler;

import android.webkit.WebView;

import com.dianping.titans.pulltorefresh.PullToRefreshBase;
import com.dianping.titans.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPullDownJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1155)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1155);
            return;
        } else {
            // The listener outlives this call: success is reported right after registering, while
            // refresh events reach the page later through this handler's jsCallback.
            jsHost().setOnRefreshListener(new OnRefreshListener<WebView>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                    if (changeQuickRedirect != null
                            && PatchProxy.isSupport(new Object[] { refreshView }, this,
                                    changeQuickRedirect, false, 1156)) {
                        PatchProxy.accessDispatchVoid(new Object[] { refreshView }, this,
                                changeQuickRedirect, false, 1156);
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        // JSONObject.put with a non-null key and a String value does not throw, so
                        // the empty catch is not reached here.
                        try {
                            json.put("status", "action");
                        } catch (JSONException e) {
                        }
                        // Qualified with the outer class so the callback is sent by the handler
                        // rather than looked up on the anonymous listener.
                        SetPullDownJsHandler.this.jsCallback(json);
                    }
                }
            });
            successCallback();
        }
    }

}
