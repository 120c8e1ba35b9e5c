/*
 * Base for commands tied to a WebView. setBridge keeps a weak reference to the bridge and records
 * the WebView's hashCode as a string id. fillResult tags each result that has a non-null payload
 * with that id inside an InnerData extra, then runs the normal fill and listener notification, so
 * response handlers can compare the id with their own WebView. It uses its own static hook field,
 * changeQuickRedirect2, separate from the parent's.
 */
package com.meituan.android.mtnb;

import android.webkit.WebView;

import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 基于webview的command
 */
public abstract class JsAbstractWebviewCodeCommand extends JsAbstractNativeCommand {

    public static ChangeQuickRedirect changeQuickRedirect2;

    protected WeakReference<JsBridge> bridgeRef;

    protected String webviewId;

    @Override
    public void setBridge(JsNativeBridge bridge) {

        if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect2, false, 4090)) {
            PatchProxy.accessDispatchVoid(new Object[]{bridge}, this, changeQuickRedirect2, false, 4090);
            return;
        }

        if (bridge != null) {
            // The cast to JsBridge throws ClassCastException for any other JsNativeBridge
            // implementation.
            bridgeRef = new WeakReference<>((JsBridge) bridge);
            WebView webView = bridge.getWebView();
            if (webView != null) {
                // The id is updated only when a WebView exists, so a bridge without one leaves the
                // previous id in place, or null if none was set.
                webviewId = "" + webView.hashCode();
            }
        }
    }

    protected JsBridge getBridge() {
        if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 4091)) {
            return (JsBridge) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 4091);
        }

        // Returns null when setBridge was never called or the bridge has been garbage collected.
        return bridgeRef == null ? null : bridgeRef.get();
    }

    @Override
    protected void fillResult(JsNativeCommandResult mtResult, Object data) {
        if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[]{mtResult, data}, this, changeQuickRedirect2, false, 4092)) {
            PatchProxy.accessDispatchVoid(new Object[]{mtResult, data}, this, changeQuickRedirect2, false, 4092);
            return;
        }

        // Unlike the parent, a null payload skips everything here, including listener
        // notification.
        if (mtResult != null && data != null) {
            if(mtResult.getExtra() == null) {
                mtResult.setExtra(new InnerData());
            }
            // An extra already set to another type is left untouched and gets no webview id.
            if(mtResult.getExtra() instanceof InnerData) {
                ((InnerData)mtResult.getExtra()).setWebviewId(webviewId);
            }
            super.fillResult(mtResult, data);
        }
    }

    public static class InnerData {
        // 字段名即序列化后JSON中的键名
        String a;

        public String getWebviewId() {
            return a;
        }

        public void setWebviewId(String webviewId) {
            this.a = webviewId;
        }
    }
}
