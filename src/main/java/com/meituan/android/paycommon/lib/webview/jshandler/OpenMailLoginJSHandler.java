/*
 * Starts the mail-login flow for a web page's JS call and returns its outcome to the page. exec
 * stores the shared DbMailLogin instance in webTransactionBorder and hands it the host and JS
 * bean; onActivityResult later turns a matching result Intent into JSON through that same object
 * and sends it back with jsCallback, so exec must have run first.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.DbMailLogin;
import com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.WebTransactionBorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 调起邮箱验证流程
 */
public class OpenMailLoginJSHandler extends PayBaseJSHandler {

    public static final boolean DEBUG = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    public WebTransactionBorder webTransactionBorder;

    @Override
    public void exec() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OpenMailLoginJSHandler.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "78c72aec3fd778faf768a207d98ba2fe",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "78c72aec3fd778faf768a207d98ba2fe");
            return;
        }
        webTransactionBorder = DbMailLogin.getInstance();
        webTransactionBorder.dispatchJsBean(jsHost(), jsBean());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] os = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect = OpenMailLoginJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5f130dbc82362226ae53d0802f2feff0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5f130dbc82362226ae53d0802f2feff0");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only for request code 402 with RESULT_OK and non-null data; a null
        // webTransactionBorder means exec never ran, so nothing is sent.
        if (requestCode == 402 && resultCode == Activity.RESULT_OK && data != null && webTransactionBorder != null) {
            String route = webTransactionBorder.buildJsonFromIntent(data).toString();
            //回传H5
            jsCallback(route);

        }
    }
}
