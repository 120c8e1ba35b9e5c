/*
 * Connects JavaScript running in a WebView to native command objects in both directions.
 * dispatchMessage turns a JS string into a JsMessage with the parser, asks the module manager for
 * a matching command, attaches this bridge and the shared command listener, then runs it and
 * returns its result string. In the other direction, sendMessageToJs wraps a payload in a
 * javascript: URL, and postJavascript queues it on MyHandler, which loads it into the current
 * WebView on the main looper. The Activity, WebView and view listener are held weakly, while
 * callback listeners live in MTNBListenerInfo, filled from the Builder and emptied by
 * clearListeners. setWebView must receive a non-null WebView before postJavascript or
 * sendMessageToJs is called, because the handler is only created there.
 */
package com.meituan.android.mtnb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsMessageParser;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeModuleManager;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.account.OnGetUserInfoListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnLLButtonListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnWebviewChangedListener;
import com.meituan.android.mtnb.basicBusiness.webview.SetIconCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetSearchBarCommand;
import com.meituan.android.mtnb.fingerprint.OnGetFingerprintListener;
import com.meituan.android.mtnb.geo.OnCityChangedListener;
import com.meituan.android.mtnb.geo.OnGetCityListener;
import com.meituan.android.mtnb.media.ImageCommand;
import com.meituan.android.mtnb.media.ImageDownloadCommand;
import com.meituan.android.mtnb.media.ImagePreviewCommand;
import com.meituan.android.mtnb.media.ImageUploadCommand;
import com.meituan.android.mtnb.message.OnPublishMessageListener;
import com.meituan.android.mtnb.message.OnSubscribeMessageListener;
import com.meituan.android.mtnb.message.OnUnsubscribeMessageListener;
import com.meituan.android.mtnb.system.OnAlertListener;
import com.meituan.android.mtnb.system.OnConfirmListener;
import com.meituan.android.mtnb.system.OnPromptListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Native side of the JS bridge. Every method that checks changeQuickRedirect first asks PatchProxy
 * whether a patch handles the call; if it does, the patch's result is returned and the method body
 * is skipped.
 */
public class JsBridge implements JsNativeBridge {

    // Robust hot-patch redirect; when set, supported calls are dispatched to the patch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both version constants are joined, in this order, into the user-agent tag that initWebView
     * appends.
     */
    private static final String MEITUAN_APP_TAG = "MTNB/1.1.0";
    private static final String KNB_VERSION = "KNB/1.1.0";

    /**
     * These three references are weak, so the bridge never keeps the Activity, WebView or view
     * listener alive. Their getters return null once the object has been collected or was never
     * set.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<JsViewListener> viewListenerRef;
    private WeakReference<WebView> webViewRef;

    private MTNBListenerInfo listenerInfo;

    /**
     * The parser, module manager and command listener are created once per bridge and reused by
     * every dispatchMessage call. The module manager comes from the process-wide MTNB entry point,
     * and the command listener is bound to this bridge.
     */
    private JsMessageParser messageParser = new JsMessageParserImpl();
    private JsNativeModuleManager moduleManager = MTNB.getModuleManager();
    private JsNativeCommand.Listener commandListener = new JsCommandListener(this);

    /**
     * Null until setWebView receives a non-null WebView. postJavascript relies on it being set.
     */
    private MyHandler handler;

    /**
     * Leaves listenerInfo null. getListenerInfo creates an empty one on first use, so every
     * listener getter returns null until fields are assigned.
     */
    public JsBridge() {
    }

    /**
     * Copies every listener the Builder collected into this bridge's listener holder. Changing the
     * Builder afterwards does not affect this bridge.
     */
    JsBridge(Builder builder) {
        getListenerInfo().imageDownloadListener = builder.imageDownloadListener;
        getListenerInfo().imagePreviewListener = builder.imagePreviewListener;
        getListenerInfo().imageUploadListener = builder.imageUploadListener;
        getListenerInfo().alertListener = builder.alertListener;
        getListenerInfo().confirmListener = builder.confirmListener;
        getListenerInfo().promptListener = builder.promptListener;
        getListenerInfo().fingerprintListener = builder.fingerprintListener;
        getListenerInfo().userInfoListener = builder.userInfoListener;
        getListenerInfo().llButtonListener = builder.llButtonListener;
        getListenerInfo().cityListener = builder.cityListener;
        getListenerInfo().cityChangedListener = builder.cityChangedListener;
        getListenerInfo().setIconListener = builder.setIconListener;
        getListenerInfo().webviewChangedListener = builder.webviewChangedListener;
        getListenerInfo().subscribeListener = builder.subscribeListener;
        getListenerInfo().unsubscribeListener = builder.unsubscribeListener;
        getListenerInfo().publishListener = builder.publishListener;
        getListenerInfo().searchBarListener = builder.searchBarListener;
        getListenerInfo().imageViewListener = builder.imageViewListener;
    }

    public JsViewListener getViewListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4053)) {
            return (JsViewListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4053);
        }
        return viewListenerRef == null ? null : viewListenerRef.get();
    }

    /**
     * A null listener is ignored and the previous reference is kept, so this setter cannot clear
     * the view listener.
     */
    public void setViewListener(JsViewListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4054)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, changeQuickRedirect, false, 4054);
            return;
        }
        if (listener != null) {
            viewListenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * A null Activity is ignored and the earlier weak reference is kept.
     */
    public void setActivity(Activity activity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 4055)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 4055);
            return;
        }
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public Activity getActivity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4056)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4056);
        }
        return activityRef == null ? null : activityRef.get();
    }

    @Override
    public WebView getWebView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4057)) {
            return (WebView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4057);
        }
        return webViewRef == null ? null : webViewRef.get();
    }

    @Override
    public Context getContext() {
        // Prefers the Activity. Otherwise it falls back to the WebView's own context, and returns
        // null when both references are gone.
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        WebView webView = getWebView();
        return webView == null ? null : webView.getContext();
    }

    /**
     * A null WebView is a no-op. For a non-null WebView, the weak reference is replaced and setup
     * runs again on every call, so webviewInit is dispatched each time.
     */
    public void setWebView(WebView webView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, 4058)) {
            PatchProxy.accessDispatchVoid(new Object[]{webView}, this, changeQuickRedirect, false, 4058);
            return;
        }
        if (webView != null) {
            webViewRef = new WeakReference<>(webView);
            // The handler is created only once, bound to the main looper of the first WebView's
            // context. It reads the bridge's current WebView when a message is delivered, so later
            // WebViews receive queued scripts without needing a new handler.
            if (handler == null) {
                handler = new MyHandler(webView.getContext().getMainLooper(), this);
            }
            initWebView();
        }
    }

    public JsNativeModuleManager getModuleManager() {
        return moduleManager;
    }

    /**
     * Returns null when the string does not parse into a message, when no module manager is
     * present, or when no command matches. Otherwise it returns whatever the command's execute
     * yields.
     */
    public String dispatchMessage(String jsData) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{jsData}, this, changeQuickRedirect, false, 4059)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsData}, this, changeQuickRedirect, false, 4059);
        }
        JsMessage message = messageParser.parse(jsData);
        if (message != null) {
            if (moduleManager != null) {
                JsNativeCommand command = moduleManager.findCommand(message);
                if (command != null) {
                    // The listener and the bridge are attached before init and execute, so the
                    // command can call back into this bridge while it runs.
                    command.addListener(commandListener);
                    command.setBridge(this);
                    command.init();
                    return command.execute(message);
                }
            }
        }
        return null;
    }

    /**
     * The message is inserted verbatim as the argument of the JS handler, so it must already be a
     * valid JS expression. For example, {"a":1} becomes
     * javascript:MTNB._handleMessageFromApp({"a":1});. Null or empty messages are dropped without
     * posting anything.
     */
    @Override
    public void sendMessageToJs(final String message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 4060)) {
            PatchProxy.accessDispatchVoid(new Object[]{message}, this, changeQuickRedirect, false, 4060);
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            postJavascript(String.format("javascript:MTNB._handleMessageFromApp(%s);", message));
        }
    }

    /**
     * Posts the script through the handler instead of calling loadUrl directly, so it can be
     * called from any thread and the load still runs on the main looper.
     */
    public void postJavascript(final String nativeMessage) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{nativeMessage}, this, changeQuickRedirect, false, 4061)) {
            PatchProxy.accessDispatchVoid(new Object[]{nativeMessage}, this, changeQuickRedirect, false, 4061);
            return;
        }
        Message handlerMessage = new Message();
        Bundle bundle = new Bundle();
        // The "data" key must match the key MyHandler reads. An empty value is later dropped
        // there.
        bundle.putString("data", nativeMessage);
        handlerMessage.setData(bundle);

        // Throws if setWebView has not yet received a non-null WebView, because the handler is
        // still null.
        handler.sendMessage(handlerMessage);
    }

    /**
     * Enables the WebView features that bridged pages need, extends the user agent, and then
     * notifies native modules through the normal dispatch path.
     */
    private void initWebView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4062)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4062);
            return;
        }
        if (getWebView() != null) {
            WebView webView = getWebView();
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                //enable javascript
                webSettings.setJavaScriptEnabled(true);
                //enable database
                webSettings.setDatabaseEnabled(true);
                //enable DOM storage
                webSettings.setDomStorageEnabled(true);
                //enable geolocation
                webSettings.setGeolocationEnabled(true);
            }
            String userAgentString = webView.getSettings().getUserAgentString();
            // Example tag: " MTNB/1.1.0 KNB/1.1.0 Android/<release> <appTag>". When buildAppTag
            // returns an empty string, the tag ends in a space.
            String userAgentTag = " " + MEITUAN_APP_TAG + " " + KNB_VERSION + " Android/" + android.os.Build.VERSION.RELEASE +
                    " " + buildAppTag(webView.getContext().getApplicationContext());
            // The tag is appended only if it is not already present, so repeated setWebView calls
            // on the same WebView do not keep growing the user agent.
            if (TextUtils.isEmpty(userAgentString) || !userAgentString.contains(userAgentTag)) {
                userAgentString += userAgentTag;
                webView.getSettings().setUserAgentString(userAgentString);
            }

            // A synthetic basic/core/webviewInit message goes through the same parser and command
            // lookup as JS-originated calls. Its return value is ignored.
            String msg = "{\"businessName\":\"basic\", \"moduleName\":\"core\", \"methodName\":\"webviewInit\"}";
            dispatchMessage(msg);
        }
    }

    /**
     * Builds an "AppName/x.y.z" token from the host package. It returns an empty string for a null
     * context, for an empty package name, or when no version name can be read.
     */
    private static String buildAppTag(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4063)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4063);
        }
        if (context == null)
            return "";

        String appTag = "";
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            String appName;
            // Lowercasing applies only to the lookup. A package without a mapping is used as its
            // own app name with its original case.
            switch (packageName.toLowerCase()) {
                case "com.sankuai.meituan.takeoutnew":
                    appName = "MeituanTakeout";
                    break;
                case "com.sankuai.movie":
                    appName = "Maoyan";
                    break;
                case "com.sankuai.meituan":
                    appName = "MeituanGroup";
                    break;
                case "com.sankuai.hotel":
                    appName = "MeituanHotel";
                    break;
                case "com.sankuai.travel":
                    appName = "MeituanTravel";
                    break;
                case "com.sankuai.daxiang":
                    appName = "Daxiang";
                    break;
                default:
                    appName = packageName;
            }

            //get the version name
            PackageManager pm = context.getPackageManager();
            String versionName = "";
            // Any lookup failure leaves the version empty, which results in an empty tag rather
            // than an exception.
            try {
                versionName = pm.getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
                // do nothing
            }

            if (!TextUtils.isEmpty(versionName)) {
                // Pads short versions to three parts: "5" becomes "5.0.0" and "5.2" becomes
                // "5.2.0". Values such as "5.2.1" or "5.2-beta" match neither pattern and are kept
                // unchanged.
                if (versionName.matches("[0-9]+")) {
                    versionName += ".0.0";
                } else if (versionName.matches("[0-9]+\\.[0-9]*")) {
                    versionName += ".0";
                }
                appTag = appName + "/" + versionName;
            }
        }
        return appTag;
    }

    /**
     * Lazily creates the holder, so unpatched callers never receive null. The Builder constructor
     * and clearListeners both go through this method.
     */
    public MTNBListenerInfo getListenerInfo() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4064)) {
            return (MTNBListenerInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4064);
        }
        if (listenerInfo == null) {
            listenerInfo = new MTNBListenerInfo();
        }
        return listenerInfo;
    }

    /**
     * Like the other listener getters, this simply returns the stored field. It is null when the
     * Builder did not set it or after clearListeners.
     */
    public SetIconCommand.SetIconListener getSetIconListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4066)) {
            return (SetIconCommand.SetIconListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4066);
        }
        return getListenerInfo().setIconListener != null ? getListenerInfo().setIconListener : null;
    }

    public OnWebviewChangedListener getWebviewChangedListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4067)) {
            return (OnWebviewChangedListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4067);
        }
        return getListenerInfo().webviewChangedListener != null ? getListenerInfo().webviewChangedListener : null;
    }

    public OnAlertListener getAlertListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4068)) {
            return (OnAlertListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4068);
        }
        return getListenerInfo().alertListener != null ? getListenerInfo().alertListener : null;
    }

    public OnConfirmListener getConfirmListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4069)) {
            return (OnConfirmListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4069);
        }
        return getListenerInfo().confirmListener != null ? getListenerInfo().confirmListener : null;
    }

    public OnPromptListener getPromptListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4070)) {
            return (OnPromptListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4070);
        }
        return getListenerInfo().promptListener != null ? getListenerInfo().promptListener : null;
    }

    public OnGetFingerprintListener getFingerprintListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4071)) {
            return (OnGetFingerprintListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4071);
        }
        return getListenerInfo().fingerprintListener != null ? getListenerInfo().fingerprintListener : null;
    }

    public OnSubscribeMessageListener getSubscribeMessageListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4072)) {
            return (OnSubscribeMessageListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4072);
        }
        return getListenerInfo().subscribeListener != null ? getListenerInfo().subscribeListener : null;
    }

    public OnUnsubscribeMessageListener getUnsubscribeMessageListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4073)) {
            return (OnUnsubscribeMessageListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4073);
        }
        return getListenerInfo().unsubscribeListener != null ? getListenerInfo().unsubscribeListener : null;
    }

    public OnPublishMessageListener getPublishMessageListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4074)) {
            return (OnPublishMessageListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4074);
        }
        return getListenerInfo().publishListener != null ? getListenerInfo().publishListener : null;
    }

    public SetSearchBarCommand.SetSearchBarListener getSearchBarListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4076)) {
            return (SetSearchBarCommand.SetSearchBarListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4076);
        }
        return getListenerInfo().searchBarListener != null ? getListenerInfo().searchBarListener : null;
    }

    /**
     * The image-related listeners are only as available as the Builder made them. Commands that
     * need them get null when they are unset.
     */
    public ImageUploadCommand.ImageUploadListener getImageUploadListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4077)) {
            return (ImageUploadCommand.ImageUploadListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4077);
        }
        return getListenerInfo().imageUploadListener != null ? getListenerInfo().imageUploadListener : null;
    }

    public ImageDownloadCommand.ImageDownloadListener getImageDownloadListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4078)) {
            return (ImageDownloadCommand.ImageDownloadListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4078);
        }
        return getListenerInfo().imageDownloadListener != null ? getListenerInfo().imageDownloadListener : null;
    }

    public ImagePreviewCommand.ImagePreviewListener getImagePreviewListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4079)) {
            return (ImagePreviewCommand.ImagePreviewListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4079);
        }
        return getListenerInfo().imagePreviewListener != null ? getListenerInfo().imagePreviewListener : null;
    }

    public ImageCommand.ViewListener getImageViewListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4080)) {
            return (ImageCommand.ViewListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4080);
        }
        return getListenerInfo().imageViewListener != null ? getListenerInfo().imageViewListener : null;
    }

    /**
     * Returns null after clearListeners has run, even when the Builder supplied a listener.
     */
    public OnLLButtonListener getLLButtonListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4081)) {
            return (OnLLButtonListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4081);
        }
        return getListenerInfo().llButtonListener != null ? getListenerInfo().llButtonListener : null;
    }

    /**
     * Releases all registered listeners.
     */
    public void clearListeners() {
        // Nulls every field in the listener holder, including the city and user-info listeners
        // that have no getter here. The weak Activity, WebView and view-listener references and
        // the handler are left untouched.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4082)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4082);
            return;
        }
        if (getListenerInfo().imageDownloadListener != null) {
            getListenerInfo().imageDownloadListener = null;
        }
        if (getListenerInfo().cityListener != null) {
            getListenerInfo().cityListener = null;
        }
        if (getListenerInfo().cityChangedListener != null) {
            getListenerInfo().cityChangedListener = null;
        }
        if (getListenerInfo().setIconListener != null) {
            getListenerInfo().setIconListener = null;
        }
        if (getListenerInfo().webviewChangedListener != null) {
            getListenerInfo().webviewChangedListener = null;
        }
        if (getListenerInfo().alertListener != null) {
            getListenerInfo().alertListener = null;
        }
        if (getListenerInfo().confirmListener != null) {
            getListenerInfo().confirmListener = null;
        }
        if (getListenerInfo().promptListener != null) {
            getListenerInfo().promptListener = null;
        }
        if (getListenerInfo().fingerprintListener != null) {
            getListenerInfo().fingerprintListener = null;
        }

        if (getListenerInfo().subscribeListener != null) {
            getListenerInfo().subscribeListener = null;
        }
        if (getListenerInfo().unsubscribeListener != null) {
            getListenerInfo().unsubscribeListener = null;
        }
        if (getListenerInfo().publishListener != null) {
            getListenerInfo().publishListener = null;
        }
        if (getListenerInfo().userInfoListener != null) {
            getListenerInfo().userInfoListener = null;
        }
        if (getListenerInfo().searchBarListener != null) {
            getListenerInfo().searchBarListener = null;
        }
        if (getListenerInfo().imageViewListener != null) {
            getListenerInfo().imageViewListener = null;
        }
        if (getListenerInfo().imageUploadListener != null) {
            getListenerInfo().imageUploadListener = null;
        }
        if (getListenerInfo().imagePreviewListener != null) {
            getListenerInfo().imagePreviewListener = null;
        }
        if (getListenerInfo().llButtonListener != null) {
            getListenerInfo().llButtonListener = null;
        }
    }

    /**
     * Holds strong references to the callback listeners, unlike the weakly held Activity and
     * WebView. Since it is an inner class, it also refers to its bridge. Releasing these listeners
     * relies on clearListeners or on dropping the bridge itself.
     */
    class MTNBListenerInfo {
        OnGetCityListener cityListener;
        OnCityChangedListener cityChangedListener;
        SetIconCommand.SetIconListener setIconListener;
        OnWebviewChangedListener webviewChangedListener;
        OnAlertListener alertListener;
        OnConfirmListener confirmListener;
        OnPromptListener promptListener;
        OnGetFingerprintListener fingerprintListener;
        OnSubscribeMessageListener subscribeListener;
        OnUnsubscribeMessageListener unsubscribeListener;
        OnPublishMessageListener publishListener;
        OnGetUserInfoListener userInfoListener;
        SetSearchBarCommand.SetSearchBarListener searchBarListener;
        ImageCommand.ViewListener imageViewListener;
        ImageUploadCommand.ImageUploadListener imageUploadListener;
        ImageDownloadCommand.ImageDownloadListener imageDownloadListener;
        ImagePreviewCommand.ImagePreviewListener imagePreviewListener;
        OnLLButtonListener llButtonListener;
    }

    /**
     * Loads posted javascript URLs into the bridge's WebView on the handler's looper.
     */
    private static class MyHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A weak reference keeps queued messages from holding the bridge alive. Once the bridge is
         * collected, pending scripts are discarded.
         */
        WeakReference<JsBridge> bridgeRef;

        public MyHandler(Looper looper, JsBridge bridge) {
            super(looper);
            bridgeRef = new WeakReference<>(bridge);
        }

        /**
         * Loads the posted javascript: URL into whichever WebView the bridge holds at delivery
         * time. It does nothing when the bridge, the data or the WebView is missing.
         */
        @Override
        public void handleMessage(Message msg) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4093)) {
                PatchProxy.accessDispatchVoid(new Object[]{msg}, this, changeQuickRedirect, false, 4093);
                return;
            }
            super.handleMessage(msg);
            // Any exception raised while loading, including one thrown by loadUrl, is swallowed,
            // so a failed script cannot crash the main looper.
            try {
                JsBridge bridge = bridgeRef.get();
                if (bridge != null) {
                    String data = msg.getData().getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        WebView webView = bridge.getWebView();
                        if (webView != null) {
                            webView.loadUrl(data);
                        }
                    }
                }
            } catch (Exception e) {
                //do nothing.
            }
        }
    }

    /**
     * Collects optional listeners before construction. Unset listeners stay null in the built
     * bridge. The Activity and WebView are not part of the Builder and must be set on the bridge
     * afterwards.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        OnCityChangedListener cityChangedListener;
        OnGetCityListener cityListener;
        SetIconCommand.SetIconListener setIconListener;
        OnWebviewChangedListener webviewChangedListener;
        OnAlertListener alertListener;
        OnConfirmListener confirmListener;
        OnPromptListener promptListener;
        OnGetFingerprintListener fingerprintListener;
        OnSubscribeMessageListener subscribeListener;
        OnUnsubscribeMessageListener unsubscribeListener;
        OnPublishMessageListener publishListener;
        OnGetUserInfoListener userInfoListener;
        SetSearchBarCommand.SetSearchBarListener searchBarListener;
        ImageCommand.ViewListener imageViewListener;
        ImageUploadCommand.ImageUploadListener imageUploadListener;
        ImageDownloadCommand.ImageDownloadListener imageDownloadListener;
        ImagePreviewCommand.ImagePreviewListener imagePreviewListener;
        OnLLButtonListener llButtonListener;

        /**
         * Every setter stores its argument as is, null included, and returns the Builder so calls
         * can be chained.
         */
        public Builder setCityChangedListener(OnCityChangedListener cityChangedListener) {
            this.cityChangedListener = cityChangedListener;
            return this;
        }

        public Builder setCityListener(OnGetCityListener cityListener) {
            this.cityListener = cityListener;
            return this;
        }

        public Builder setSetIconListener(SetIconCommand.SetIconListener setIconListener) {
            this.setIconListener = setIconListener;
            return this;
        }

        public Builder setWebviewChangedListener(OnWebviewChangedListener webviewChangedListener) {
            this.webviewChangedListener = webviewChangedListener;
            return this;
        }

        public Builder setAlertListener(OnAlertListener alertListener) {
            this.alertListener = alertListener;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setSubscribeListener(OnSubscribeMessageListener subscribeListener) {
            this.subscribeListener = subscribeListener;
            return this;
        }

        public Builder setPublishListener(OnPublishMessageListener publishListener) {
            this.publishListener = publishListener;
            return this;
        }

        /**
         * This listener is stored in the bridge, but no getter on the bridge returns it.
         */
        public Builder setUserInfoListener(OnGetUserInfoListener userInfoListener) {
            this.userInfoListener = userInfoListener;
            return this;
        }

        public Builder setSearchBarListener(SetSearchBarCommand.SetSearchBarListener searchBarListener) {
            this.searchBarListener = searchBarListener;
            return this;
        }

        public Builder setImageViewListener(ImageCommand.ViewListener imageViewListener) {
            this.imageViewListener = imageViewListener;
            return this;
        }

        public Builder setImageUploadListener(ImageUploadCommand.ImageUploadListener imageUploadListener) {
            this.imageUploadListener = imageUploadListener;
            return this;
        }

        public Builder setImageDownloadListener(ImageDownloadCommand.ImageDownloadListener imageDownloadListener) {
            this.imageDownloadListener = imageDownloadListener;
            return this;
        }

        public Builder setImagePreviewListener(ImagePreviewCommand.ImagePreviewListener imagePreviewListener) {
            this.imagePreviewListener = imagePreviewListener;
            return this;
        }

        public Builder setLLButtonListener(OnLLButtonListener llButtonListener) {
            this.llButtonListener = llButtonListener;
            return this;
        }

        public Builder setUnsubscribeListener(OnUnsubscribeMessageListener unsubscribeListener) {
            this.unsubscribeListener = unsubscribeListener;
            return this;
        }

        public Builder setPromptListener(OnPromptListener promptListener) {
            this.promptListener = promptListener;
            return this;
        }

        public Builder setFingerprintListener(OnGetFingerprintListener fingerprintListener) {
            this.fingerprintListener = fingerprintListener;
            return this;
        }

        /**
         * Each call creates a separate bridge with its own parser, command listener and listener
         * holder, sharing only the Builder's listener objects and the module manager from MTNB.
         */
        public JsBridge build() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3934)) {
                return (JsBridge) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3934);
            }
            return new JsBridge(this);
        }

    }
}
