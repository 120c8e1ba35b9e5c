/*
 * Parses an integer style from the JS data and hands it to onStatusBarStyleChanged. The receiver
 * is the activity when it implements OnWebviewChangedListener, and otherwise the bridge's
 * registered listener. The CommonResponse has code 0 and says "success" when parsing gave an
 * object or "failed" when it gave null. Result code 10 is set on both paths so that
 * SetStatusBarStyleResponseHandler sends the reply.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
* 设置statusBar 样式
* */
public class SetStatusBarStyleCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Gson target; style is forwarded as any integer, with no range check.
     */
    class StatusBarStyle {
        int style;
    }


    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        // A supported redirected implementation replaces this method's result.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, SetStatusBarStyleCommand.this, patchRedirect, false, 4000)) {
            return PatchProxy.accessDispatch(new Object[]{result}, SetStatusBarStyleCommand.this, patchRedirect, false, 4000);
        }

        Gson gson = new Gson();
        StatusBarStyle statusBarStyle = gson.fromJson(message.getData(), StatusBarStyle.class);
        CommonResponse cr = new CommonResponse();
        if (statusBarStyle != null) {
            OnWebviewChangedListener listener = null;
            Activity activity = null;
            JsBridge jsBridge = getBridge();
            // Both branches need a non-null bridge; when neither receiver exists the style is
            // dropped but the message still says success.
            if (jsBridge != null && (activity = jsBridge.getActivity()) != null && activity instanceof OnWebviewChangedListener) {

                ((OnWebviewChangedListener) activity).onStatusBarStyleChanged(statusBarStyle.style);
            } else if (jsBridge != null && (listener = jsBridge.getWebviewChangedListener()) != null) {

                listener.onStatusBarStyleChanged(statusBarStyle.style);
            }
            cr.message = "success";
        } else {
            cr.message = "failed";
        }
        result.setCode(10);
        cr.code = 0;
        return cr;

    }


}
