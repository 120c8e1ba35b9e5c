/*
 * Routes incoming links to MRN pages, native screens or H5 web pages, but only after checking them
 * against a white list of allowed targets. The white list arrives as JSON through a Horn config
 * callback, and until it has loaded, a link is held in deferredUrl for up to five seconds and then
 * replayed once the callback fires. A caller sets currentUrl and calls openCurrentUrl, or passes a
 * URL straight to openOutsideLink, which applies the login gates, calls dispatchUri and reports
 * success or an error code through MonitorUtil. The single instance comes from a lazily loaded
 * holder class, so all callers share the same URL fields and white list.
 */
package com.meituan.banma.paotui.outsidelink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.ui.MessageListActivity;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.push.music.MusicService;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.ui.view.LoginDialog;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutsideLinkManager {
    /**
     * Each method passes this to PatchProxy.isSupport, and when that returns true the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isValidOrderCode compares these by their decimal string form, so only the exact text of one
     * of the four values passes.
     */
    public static final List<Integer> validOrderCodes = Arrays.asList(8001, 8002, 8003, 8004);
    /**
     * Link waiting to be opened by openCurrentUrl; it is set to null once the link is dispatched,
     * rejected or deferred.
     */
    public String currentUrl;
    /**
     * Link held while the white list is still null; openDeferredUrl replays it, and
     * clearDeferredUrl drops it after the five-second timer.
     */
    public String deferredUrl;
    /**
     * Null until the first Horn callback; while null, openOutsideLink defers links instead of
     * checking them.
     */
    public WhiteListBean whiteList;

    private OutsideLinkManager() {
    }

    /**
     * Returns the holder's instance unless the call is redirected; the holder class, and with it
     * the instance, is initialised on first use.
     */
    public static OutsideLinkManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7320848) ? (OutsideLinkManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7320848) : OutsideLinkManagerHolder.getInstance();
    }

    /**
     * Must run before links can pass the white list, because only the callback registered here
     * ever assigns whiteList.
     */
    public void registerHornListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6790360)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6790360);
            return;
        }
        Horn.debug(ApplicationContext.getContext(), false);
        Horn.register("banma_peisong_gate", this::setWhiteList);
    }

    /**
     * Horn callback that parses the config JSON into whiteList and then replays any deferred link.
     */
    private void setWhiteList(boolean enabled, String configJson) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0), configJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10162605)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10162605);
            return;
        }
        // A disabled or empty config, or JSON that fails to parse, leaves the previous white list
        // in place.
        if (enabled && !TextUtils.isEmpty(configJson)) {
            try {
                this.whiteList = new Gson().fromJson(configJson, WhiteListBean.class);
            } catch (Exception e) {
                LogUtils.errorObject("OutsideLinkManager", e);
            }
        }
        // An empty bean still counts as loaded, so later links are no longer deferred, but with
        // every list null, isInWhiteList rejects them all.
        if (this.whiteList == null) {
            this.whiteList = new WhiteListBean();
        }
        // The replay is posted to the UI thread of the current activity because it may start
        // activities; with no current activity, the deferred link just waits for the timer.
        if (ApplicationContext.getCurrentActivity() != null) {
            ApplicationContext.getCurrentActivity().runOnUiThread(this::openDeferredUrl);
        }
    }

    /**
     * Moves the deferred link into currentUrl and opens it; this does nothing if the timer has
     * already cleared it.
     */
    private void openDeferredUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16468090)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16468090);
        } else if (!TextUtils.isEmpty(this.deferredUrl)) {
            // deferredUrl is cleared before the call, so that openOutsideLink starts from an empty
            // deferral slot.
            this.currentUrl = this.deferredUrl;
            this.deferredUrl = null;
            openCurrentUrl(ApplicationContext.getCurrentActivity());
        }
    }

    /**
     * Opens whatever was stored in currentUrl; a null or empty value makes openOutsideLink return
     * at once.
     */
    public void openCurrentUrl(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14445322)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14445322);
        } else {
            openOutsideLink(activity, this.currentUrl);
        }
    }

    /**
     * Main gate: an unusable activity gives code -1, a missing white list defers the link, a
     * white-listed link is dispatched behind its login checks, and any other link gives code -2.
     */
    public void openOutsideLink(@NonNull Activity activity, @Nullable String url) {
        Object[] objArr = {activity, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 366661)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 366661);
        } else if (!TextUtils.isEmpty(url)) {
            // Monitoring payload that every outcome below reports; the code and msg entries are
            // added only on failure.
            Map<String, Object> gate = new HashMap<String, Object>() {
                {
                    put("url", url);
                }
            };
            if (activity == null || activity.isFinishing()) {
                LogUtils.errorMessage("OutsideLinkManager", "openOutsideLink failed");
                gate.put("code", -1);
                gate.put("msg", "activity error");
                MonitorUtil.reportMonitorDataNow("errandGateError", gate);
                return;
            }
            LogUtils.debugObject("OutsideLinkManager", "openOutsideLink " + url);
            if (this.whiteList == null) {
                // White list not loaded yet: keep the link until the config arrives, drop it after 5 s
                this.deferredUrl = this.currentUrl;
                // Constructing a Handler on a thread without a Looper throws; the catch swallows
                // that, and the deferred link then stays until the config callback replays it.
                try {
                    new Handler().postDelayed(this::clearDeferredUrl, 5000L);
                } catch (Exception unused) {
                }
                // The link now lives only in deferredUrl, so calling openCurrentUrl again before
                // the config arrives will not defer it a second time.
                this.currentUrl = null;
                return;
            }
            Uri parse = Uri.parse(url);
            if (isInWhiteList(parse)) {
                // needCompleteInfo=1 needs a valid login: a user who is logged in but not valid is
                // sent to account binding, and a logged-out user gets the login dialog.
                if (TextUtils.equals("1", parse.getQueryParameter("needCompleteInfo"))) {
                    if (AppPrefs.isLoginValid()) {
                        dispatchUri(activity, parse);
                    } else if (AppPrefs.isLogin()) {
                        CommonMrnUtils.getInstance().openAccountBinding(activity);
                    } else {
                        DialogUtil.showDialog(new LoginDialog(activity, null));
                    }
                } else if (TextUtils.equals("1", parse.getQueryParameter("needLogin"))) {
                    if (AppPrefs.isLogin()) {
                        dispatchUri(activity, parse);
                    } else {
                        DialogUtil.showDialog(new LoginDialog(activity, null));
                    }
                } else {
                    dispatchUri(activity, parse);
                }
                // Success is reported for every white-listed link, even when a login dialog or
                // account binding was shown in place of the target.
                MonitorUtil.reportMonitorDataNow("errandGateSuccess", gate);
                return;
            }
            this.currentUrl = null;
            if (parse != null) {
                // Only the three known paths get the error screen; any other rejected link fails
                // silently apart from the log and the report below.
                if (TextUtils.equals(parse.getPath(), "/mrn") || TextUtils.equals(parse.getPath(), "/h5") || TextUtils.equals(parse.getPath(), "/native")) {
                    HijackActivityApi.startActivity(activity, new Intent(activity, OutsideLinkErrorActivity.class));
                    LogUtils.errorMessage("OutsideLinkManager", "非白名单链接 " + url);
                }
            }
            gate.put("code", -2);
            gate.put("msg", "not in white list");
            MonitorUtil.reportMonitorDataNow("errandGateError", gate);
        }
    }

    /**
     * Timer target for the five-second expiry of a deferred link.
     */
    private void clearDeferredUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13019228)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13019228);
        } else {
            this.deferredUrl = null;
        }
    }

    /**
     * The path picks the rule: /mrn needs the bundle key with the component in its list, /native
     * needs page in the Native list, and /h5 needs the url query value to match an H5 entry.
     */
    private boolean isInWhiteList(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9959863)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9959863)).booleanValue();
        }
        if (uri != null) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // The index starts out of range (65535), so a path other than the three known ones
            // falls through the switch to false; the hash test is a quick filter, and equals
            // confirms the match.
            char c = 65535;
            int hashCode = path.hashCode();
            if (hashCode != 48444) {
                if (hashCode != 1508570) {
                    if (hashCode == 2005348614 && path.equals("/native")) {
                        c = 1;
                    }
                } else if (path.equals("/mrn")) {
                    c = 0;
                }
            } else if (path.equals("/h5")) {
                c = 2;
            }
            switch (c) {
                case 0:
                    String bundle = uri.getQueryParameter("bundle");
                    String component = uri.getQueryParameter("component");
                    if (!TextUtils.isEmpty(bundle) && !TextUtils.isEmpty(component)) {
                        WhiteListBean whiteListBean = this.whiteList;
                        // Both bundle and component must be non-empty; a bundle key mapped to null
                        // counts as absent.
                        if (whiteListBean != null && whiteListBean.MRN != null && this.whiteList.MRN.containsKey(bundle) && this.whiteList.MRN.get(bundle) != null && this.whiteList.MRN.get(bundle).contains(component)) {
                            return true;
                        }
                        break;
                    }
                    break;
                case 1:
                    String page = uri.getQueryParameter("page");
                    if (!TextUtils.isEmpty(page)) {
                        WhiteListBean whiteListBean2 = this.whiteList;
                        if (whiteListBean2 != null && whiteListBean2.Native != null && this.whiteList.Native.contains(page)) {
                            return true;
                        }
                        break;
                    }
                    break;
                case 2:
                    String url = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(url)) {
                        WhiteListBean whiteListBean3 = this.whiteList;
                        if (whiteListBean3 != null && whiteListBean3.H5 != null) {
                            // Any single matching H5 entry is enough; null or empty entries are
                            // skipped by matchesH5Entry.
                            for (String entry : this.whiteList.H5) {
                                if (matchesH5Entry(url, entry)) {
                                    return true;
                                }
                            }
                            break;
                        }
                    }
                    break;
            }
            return false;
        }
        return false;
    }

    /**
     * Prefix match, with the hosts then compared case-insensitively so that a prefix cannot reach
     * a longer host name; for example, an entry with host "a.b" is a prefix of a URL with host
     * "a.bc", but the hosts differ, so the result is false.
     */
    private boolean matchesH5Entry(String url, String entry) {
        if (TextUtils.isEmpty(entry) || !url.startsWith(entry)) {
            return false;
        }
        String entryHost = Uri.parse(entry).getHost();
        // An entry with no parseable host matches on the prefix alone.
        return TextUtils.isEmpty(entryHost) || entryHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Opens the target named by the path and query; callers only reach it after isInWhiteList has
     * passed.
     */
    private void dispatchUri(Activity activity, Uri uri) {
        char c2;
        Object[] objArr = {activity, uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4449915)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4449915);
            return;
        }
        // Cleared first, so a consumed link is not opened again by a later openCurrentUrl call.
        this.currentUrl = null;
        if (uri != null) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            char c3 = 65535;
            int hashCode = path.hashCode();
            if (hashCode != 48444) {
                if (hashCode != 1508570) {
                    if (hashCode == 2005348614 && path.equals("/native")) {
                        c3 = 1;
                    }
                } else if (path.equals("/mrn")) {
                    c3 = 0;
                }
            } else if (path.equals("/h5")) {
                c3 = 2;
            }
            switch (c3) {
                case 0:
                    String bundle = uri.getQueryParameter("bundle");
                    String component = uri.getQueryParameter("component");
                    if (!TextUtils.isEmpty(bundle) && !TextUtils.isEmpty(component)) {
                        Map<String, Object> hashMap = new HashMap<>();
                        // All query parameters except bundle and component go to the MRN page; for
                        // a repeated name, getQueryParameter gives only its first value.
                        for (String paramName : uri.getQueryParameterNames()) {
                            if (!TextUtils.equals("bundle", paramName) && !TextUtils.equals("component", paramName)) {
                                hashMap.put(paramName, uri.getQueryParameter(paramName));
                            }
                        }
                        CommonMrnUtils.getInstance().openMrnPage(activity, bundle, component, hashMap);
                        return;
                    }
                    return;
                case 1:
                    String page = uri.getQueryParameter("page");
                    if (!TextUtils.isEmpty(page)) {
                        // Maps the page name to a case index; an unknown page gets 65535 and lands
                        // on the default branch.
                        switch (page) {
                            case "platform-orderlist":
                                c2 = 2;
                                break;
                            case "complete-info":
                                c2 = 1;
                                break;
                            case "bind_waimaib_account":
                                c2 = 3;
                                break;
                            case "home":
                                c2 = 4;
                                break;
                            case "message-center":
                                c2 = 0;
                                break;
                            case "push-message":
                                c2 = 5;
                                break;
                            default:
                                c2 = 65535;
                                break;
                        }
                        switch (c2) {
                            case 0:
                                HijackActivityApi.startActivity(activity, MessageListActivity.getStartIntent(activity));
                                return;
                            case 1:
                                Intent intent = new Intent();
                                intent.setAction("paotuib:complete_userinfo");
                                intent.setPackage(activity.getPackageName());
                                activity.sendBroadcast(intent);
                                return;
                            // platform-orderlist shares the default branch and returns without
                            // opening anything.
                            case 2:
                            default:
                                return;
                            case 3:
                                Intent bindIntent = new Intent();
                                bindIntent.setAction("paotuib:bind_waimaib_account");
                                bindIntent.setPackage(activity.getPackageName());
                                activity.sendBroadcast(bindIntent);
                                return;
                            case 4:
                                MainMRNActivity.launch(activity, true);
                                return;
                            case 5:
                                String orderId = uri.getQueryParameter("orderId");
                                String type = uri.getQueryParameter("type");
                                String code = uri.getQueryParameter("code");
                                // Opens the order detail only for a valid login, type "8", a code
                                // in validOrderCodes and a non-empty orderId; for example,
                                // code=8002 passes but code=8005 is logged and ignored.
                                if (AppPrefs.isLoginValid() && TextUtils.equals(type, "8") && isValidOrderCode(code) && !TextUtils.isEmpty(orderId)) {
                                    LogUtils.debugObject("OutsideLinkManager", "push-message supported,isRealLogin:" + AppPrefs.isLoginValid() + ",type:" + type + ",code:" + code + ",orderId:" + orderId);
                                    // Detail URL is the configured h5url_b prefix followed by the
                                    // order path built from orderId.
                                    String detailUrl = ConfigurationManager.getInstance().getDefaultConfig().h5url_b + QuickUrlUtils.buildOrderDetailUrl(orderId, 0);
                                    Intent detailIntent = new Intent(ApplicationContext.getContext(), CommonWebViewActivity.class);
                                    // The activity is started
                                    // from the application context, not an Activity, and that
                                    // requires a new task.
                                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    detailIntent.putExtra("url", detailUrl);
                                    detailIntent.putExtra("notify_click", 1);
                                    HijackActivityApi.startActivity(ApplicationContext.getContext(), detailIntent);
                                    // The playback stop comes after the detail page has been
                                    // started.
                                    MusicService.stopAndClear();
                                    return;
                                }
                                LogUtils.errorMessage("OutsideLinkManager", "Unsupported uri format or param missed,isRealLogin:" + AppPrefs.isLoginValid() + ",type:" + type + ",code:" + code + ",orderId:" + orderId);
                                return;
                        }
                    }
                    return;
                case 2:
                    String url = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(url)) {
                        H5OpenWebViewActivity.start(activity, url);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Null or empty codes return false before the loop runs.
     */
    private boolean isValidOrderCode(String code) {
        Object[] objArr = {code};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10480688)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10480688)).booleanValue();
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (Integer num : validOrderCodes) {
            if (TextUtils.equals(String.valueOf(num), code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gson fills the fields by their names, so H5, MRN and Native must match the keys in the
     * config JSON and must survive code shrinking.
     */
    @Keep
    private static class WhiteListBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> H5;
        /**
         * Maps each MRN bundle name to the component names allowed for it.
         */
        public Map<String, List<String>> MRN;
        public List<String> Native;

        private WhiteListBean() {
        }
    }

    /**
     * The JVM initialises this class, and so creates the instance, only on the first call to
     * getInstance, and does it once even with concurrent callers.
     */
    private static class OutsideLinkManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static OutsideLinkManager instance = new OutsideLinkManager();

        public static OutsideLinkManager getInstance() {
            return instance;
        }
    }
}
