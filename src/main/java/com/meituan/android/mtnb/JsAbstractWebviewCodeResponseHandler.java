/*
 * Response handler base that checks whether a result belongs to its bridge's WebView and casts
 * result extras. matchesBridge compares the hashCode string of the current WebView with the id
 * that the webview command stored in InnerData, so both sides must build the id the same way.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基于webview的结果处理类
 */
public abstract class JsAbstractWebviewCodeResponseHandler extends JsAbstractResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect3;

    public JsAbstractWebviewCodeResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    protected boolean matchesBridge(JsNativeCommandResult mtResult) {

        if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{mtResult}, this, changeQuickRedirect3, false, 3929)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{mtResult}, this, changeQuickRedirect3, false, 3929);
        }

        // A missing result, bridge or WebView means no match.
        if (mtResult == null || bridge == null || bridge.getWebView() == null) {
            return false;
        }
        Object extra = mtResult.getExtra();
        if (extra != null && extra instanceof JsAbstractWebviewCodeCommand.InnerData) {
            JsAbstractWebviewCodeCommand.InnerData resultExtra = (JsAbstractWebviewCodeCommand.InnerData) extra;
            String currentWebviewId = "" + bridge.getWebView().hashCode();
            // For example, a command set up on a WebView with hashCode 123 stores "123" and
            // matches only while this bridge's WebView also hashes to 123; a result without
            // InnerData never matches.
            return TextUtils.equals(currentWebviewId, resultExtra.getWebviewId());
        }
        return false;
    }

    protected <T> T castData(JsNativeCommandResult mtResult, Class<T> toClass) {
        if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{mtResult, toClass}, this, changeQuickRedirect3, false, 3928)) {
            return (T) PatchProxy.accessDispatch(new Object[]{mtResult, toClass}, this, changeQuickRedirect3, false, 3928);
        }

        // Casts the extra, not the data, under castIfAssignable's rule that the extra's class must
        // be toClass or a supertype of it.
        return mtResult == null ? null : castIfAssignable(mtResult.getExtra(), toClass);
    }

}
