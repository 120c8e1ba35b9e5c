package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.meituan.android.paybase.common.activity.PayBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The mail login container's process and border: a page's call opens the mail login page
 * ("url") in MonitorUrlWebFragment; when a finished page's URL starts with the monitored one
 * ("monitorUrl"), the login ends and that URL with its cookies goes back to the page.
 */
public class DbMailLogin implements WebTransactionProcess, WebTransactionBorder {
    /** The request code that OpenMailLoginJSHandler answers. */
    private static final int REQUEST_CODE = 402;
    private static final String KEY_URL = "url";
    private static final String KEY_MONITOR_URL = "monitorUrl";
    private static final String KEY_COOKIE = "cookie";

    private static final DbMailLogin INSTANCE = new DbMailLogin();

    public static DbMailLogin getInstance() {
        return INSTANCE;
    }

    /** Opens the login screen for a result, with the call's arguments as the intent's extras. */
    @Override
    public void dispatchJsBean(JsHost sdkHost, JsBean jsBean) {
        Activity activity = sdkHost.getActivity();
        Intent intent = new Intent(activity, MonitorUrlWebActivity.class);
        JSONObject args = jsBean.argsJson == null ? new JSONObject() : jsBean.argsJson;
        for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, args.optString(key));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The intent's extras as a JSON object. */
    @Override
    public JSONObject buildJsonFromIntent(Intent intent) {
        JSONObject json = new JSONObject();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    json.put(key, extras.get(key));
                } catch (JSONException e) {
                    // a key that JSON can't hold is left out
                }
            }
        }
        return json;
    }

    /** Shows the waiting dialog until the login page has loaded. */
    @Override
    public void startProcess(Fragment fragment, Intent fromIntent) {
        ((MonitorUrlWebFragment) fragment).showLoading(null);
    }

    /** Ends the login with the page's URL and cookies once it reaches the monitored URL. */
    @Override
    public boolean checkUrl(Fragment fragment, String url, Intent fromIntent) {
        Activity activity = fragment.getActivity();
        ((PayBaseActivity) activity).hideProgress();
        String monitorUrl = fromIntent.getStringExtra(KEY_MONITOR_URL);
        if (TextUtils.isEmpty(monitorUrl) || url == null || !url.startsWith(monitorUrl)) {
            return false;
        }
        Intent result = new Intent().putExtra(KEY_URL, url)
                .putExtra(KEY_COOKIE, CookieManager.getInstance().getCookie(url));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        return true;
    }

    /** The process keeps nothing between calls. */
    @Override
    public void release() {
    }
}
