/*
 * Routes each finished native command back to the page. onResult reads the module and command
 * names from the message and picks a response handler class for that pair. It then hands the
 * result to that handler. The bridge is held only weakly, and a fresh handler is built for each
 * result with whatever bridge remains, possibly null. A pair that matches no branch gets no
 * handler, so nothing is sent back for it.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsResponseHandler;
import com.meituan.android.mtnb.account.GetUserInfoResponseHandler;
import com.meituan.android.mtnb.account.LoginResponseHandler;
import com.meituan.android.mtnb.account.LogoutResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.CheckVersionResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.DelayCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.GetUAResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.WebviewInitResponseHandler;
import com.meituan.android.mtnb.basicBusiness.proxy.SendResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.CloseCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.NavigationBarResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.OpenCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetBackgroundColorResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetBouncesResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetHtmlTitleCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetIconCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetScrollEnableResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetSearchBarResponseHnadler;
import com.meituan.android.mtnb.basicBusiness.webview.SetStatusBarStyleResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetTitleCommandResponseHandler;
import com.meituan.android.mtnb.fingerprint.GetFingerprintResponseHandler;
import com.meituan.android.mtnb.geo.GeoResponseHandler;
import com.meituan.android.mtnb.geo.GetCityResponseHandler;
import com.meituan.android.mtnb.media.ImageDownloadResponseHandler;
import com.meituan.android.mtnb.media.ImagePreviewResponseHandler;
import com.meituan.android.mtnb.media.ImageResponseHandler;
import com.meituan.android.mtnb.media.ImageUploadResponseHandler;
import com.meituan.android.mtnb.message.PublishResponseHandler;
import com.meituan.android.mtnb.message.SubscribeResponseHandler;
import com.meituan.android.mtnb.message.UnSubscribeResponseHandler;
import com.meituan.android.mtnb.network.GetNetworkTypeResponseHandler;
import com.meituan.android.mtnb.pay.PayResponseHandler;
import com.meituan.android.mtnb.share.ShareResponseHandler;
import com.meituan.android.mtnb.storage.RetrieveResponseHandler;
import com.meituan.android.mtnb.system.AlertResponseHandler;
import com.meituan.android.mtnb.system.AppInstalledResponseHandler;
import com.meituan.android.mtnb.system.ConfirmResponseHandler;
import com.meituan.android.mtnb.system.GetContactsResponseHandler;
import com.meituan.android.mtnb.system.PromptResponseHandler;
import com.meituan.android.mtnb.system.SendSMSResponseHandler;

import java.lang.ref.WeakReference;

/**
 * Jsbridge 中命令结果的 listener，在这里把各种Jsbridge 命令结果的回调分配到各个 Handler 中
 */
public class JsCommandListener implements JsNativeCommand.Listener {

    /**
     * Weak, so this listener does not keep the bridge alive on its own; get() returns null once
     * the bridge has been collected.
     */
    WeakReference<JsBridge> bridgeRef;

    /**
     * A null bridge is accepted here; every handler built later then receives null.
     */
    public JsCommandListener(JsBridge bridge) {
        this.bridgeRef = new WeakReference<>(bridge);
    }

    /**
     * Receives a command's outcome together with the message that started it; result is passed
     * unchanged to whichever handler is chosen.
     */
    @Override
    public void onResult(JsNativeCommandResult result, JsMessage message) {

        // Both names are needed to choose a handler, so a null message or an empty command or
        // module drops the result silently.
        if (message == null || TextUtils.isEmpty(message.getCommand()) || TextUtils.isEmpty(message.getModule())) {
            return;
        }

        String cmd = message.getCommand();
        String functionName = message.getModule();
        // Read once per result; it may be null, and handlers are still built and given that null.
        JsBridge bridge = bridgeRef.get();
        // Stays null unless a branch below matches, which is what skips the final dispatch.
        JsResponseHandler handler = null;

        // All comparisons ignore case, so module "WebView" with command "SETTITLE" still selects
        // SetTitleCommandResponseHandler. The blocks are plain ifs, not else-ifs, so every block
        // is tested and a later match would overwrite an earlier one. Each module and command pair
        // must therefore stay unique.
        if (functionName.equalsIgnoreCase("core")) {
            if (cmd.equalsIgnoreCase("webviewInit")) {
                handler = new WebviewInitResponseHandler(bridge);
            }
            // The command name init maps to the authentication check handler, not to a handler
            // named after init.
            if (cmd.equalsIgnoreCase("init")) {
                handler = new CheckAuthenticationResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("delay")) {
                handler = new DelayCommandResponseHandler(bridge);
            }
            // isInstalledApp is accepted under both core and system, and each route builds the
            // same AppInstalledResponseHandler.
            if (cmd.equalsIgnoreCase("isInstalledApp")) {
                handler = new AppInstalledResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("checkVersion")) {
                handler = new CheckVersionResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("getUA")) {
                handler = new GetUAResponseHandler(bridge);
            }
        }
        if (functionName.equalsIgnoreCase("account")) {
            if (cmd.equalsIgnoreCase("login")) {
                handler = new LoginResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("logout")) {
                handler = new LogoutResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("getUserInfo")) {
                handler = new GetUserInfoResponseHandler(bridge);
            }
        }

        // share, proxy and pay each accept a single command, so the module and command are tested
        // in one condition.
        if (functionName.equalsIgnoreCase("share") && cmd.equalsIgnoreCase("invoke")) {
            handler = new ShareResponseHandler(bridge);
        }

        if (functionName.equalsIgnoreCase("proxy") && cmd.equalsIgnoreCase("send")) {
            handler = new SendResponseHandler(bridge);
        }

        if (functionName.equalsIgnoreCase("pay") && cmd.equalsIgnoreCase("go")) {
            handler = new PayResponseHandler(bridge);
        }

        if (functionName.equalsIgnoreCase("geo")) {
            if (cmd.equalsIgnoreCase("getLocation")) {
                handler = new GeoResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("getCity")) {
                handler = new GetCityResponseHandler(bridge);
            }
        }

        if (functionName.equalsIgnoreCase("media")) {
            if (cmd.equalsIgnoreCase("chooseImage")) {
                handler = new ImageResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("previewImage")) {
                handler = new ImagePreviewResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("uploadImage")) {
                handler = new ImageUploadResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("downloadImage")) {
                handler = new ImageDownloadResponseHandler(bridge);
            }
        }

        // Handler class names do not always echo the command string. For example,
        // setNavigationBarHidden builds NavigationBarResponseHandler and setScrollEnabled builds
        // SetScrollEnableResponseHandler. When adding a route, match on the string the page sends.
        if (functionName.equalsIgnoreCase("webview")) {
            if (cmd.equalsIgnoreCase("open")) {
                handler = new OpenCommandResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("close")) {
                handler = new CloseCommandResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setTitle")) {
                handler = new SetTitleCommandResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setHtmlTitle")) {
                handler = new SetHtmlTitleCommandResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setIcon")) {
                handler = new SetIconCommandResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setNavigationBarHidden")) {
                handler = new NavigationBarResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setBackgroundColor")) {
                handler = new SetBackgroundColorResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setScrollEnabled")) {
                handler = new SetScrollEnableResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setBouncesEnabled")) {
                handler = new SetBouncesResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setStatusBarStyle")) {
                handler = new SetStatusBarStyleResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("setSearchBar")) {
                handler = new SetSearchBarResponseHnadler(bridge);
            }
            if (cmd.equalsIgnoreCase("setLLButton")) {
                handler = new SetLLButtonResponseHandler(bridge);
            }
        }

        // Only retrieve is routed for storage; any other storage command gets no handler and no
        // reply.
        if (functionName.equalsIgnoreCase("storage")) {
            if (cmd.equalsIgnoreCase("retrieve")) {
                handler = new RetrieveResponseHandler(bridge);
            }
        }

        if (functionName.equalsIgnoreCase("network")) {
            if (cmd.equalsIgnoreCase("getNetworkType")) {
                handler = new GetNetworkTypeResponseHandler(bridge);
            }
        }

        // system covers dialogs, SMS and the contact list, plus the second route for
        // isInstalledApp.
        if (functionName.equalsIgnoreCase("system")) {
            if (cmd.equalsIgnoreCase("alert")) {
                handler = new AlertResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("confirm")) {
                handler = new ConfirmResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("prompt")) {
                handler = new PromptResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("sendSMS")) {
                handler = new SendSMSResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("getContactList")) {
                handler = new GetContactsResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("isInstalledApp")) {
                handler = new AppInstalledResponseHandler(bridge);
            }
        }

        if(functionName.equalsIgnoreCase("fingerprint")){
            if(cmd.equalsIgnoreCase("getFingerprint")){
                handler = new GetFingerprintResponseHandler(bridge);
            }
        }

        // Each name is matched whole and without case, so a page sending "unSubscribe" also
        // reaches UnSubscribeResponseHandler.
        if (functionName.equalsIgnoreCase("message")) {
            if (cmd.equalsIgnoreCase("subscribe")) {
                handler = new SubscribeResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("unsubscribe")) {
                handler = new UnSubscribeResponseHandler(bridge);
            }
            if (cmd.equalsIgnoreCase("publish")) {
                handler = new PublishResponseHandler(bridge);
            }
        }

        // At most one handler runs per result; an unmatched pair ends here without any call back
        // to the page.
        if (handler != null) {
            handler.handleResponse(result);
        }

    }

}
