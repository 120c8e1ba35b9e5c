/*
 * Copies the page's "text" argument to the system clipboard and calls back to the page on success,
 * or sends a pay error when the host has no Context.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * H5 页面中复制到剪切板的JSB.
 */

public class CopyToClipboardManagerJsHandler extends PayBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CopyToClipboardManagerJsHandler.changeQuickRedirect;
        // When PatchProxy reports support for this call, the call is dispatched there and the
        // clipboard logic below does not run.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f987804815da6661f2bbf8dca2d183b2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f987804815da6661f2bbf8dca2d183b2");
            return;
        }
        if (jsHost().getContext() != null) {
            String content = jsBean().argsJson.optString("text");
            ClipboardManager clipboard = (ClipboardManager) jsHost().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The same string serves as both the clip label and the copied text, and a missing
            // "text" key gives an empty string.
            ClipData clip = ClipData.newPlainText(content, content);
            clipboard.setPrimaryClip(clip);
            jsCallback();
        } else {
            jsCallbackPayError();
        }
    }
}
