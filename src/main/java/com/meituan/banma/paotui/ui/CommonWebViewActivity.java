/*
 * Opens a web page inside a fragment. The static start helpers join a configured base URL and a
 * path, then put the result and a show-title flag into intent extras. onCreate reads those extras
 * and passes them as arguments to a fragment whose class is chosen for the URL. It keeps that
 * fragment for back navigation. The url and shouldFinish fields hold state for the instance, and a
 * WebViewFinishEvent posted on the event bus can make other instances finish. onCreate and
 * onDestroy raise and lower an application-wide active count as a pair.
 */
package com.meituan.banma.paotui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bus.event.WebViewFinishEvent;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.banma.paotui.web.WebPreloadConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class CommonWebViewActivity extends BaseActivity implements WebActivity {
    /**
     * Int intent extra. A value of 1 makes onCreate post a WebViewFinishEvent and sets
     * shouldFinish to 1, so the first onFinish this instance receives leaves it open.
     */
    public static final String KEY_NOTIFY_CLICK = "notify_click";
    public static final int NOTIFICATION_ACTIVITY_UPDATE = 1;
    public static final String SHOW_BACK = "show_back";
    public static final String SHOW_PROGRESS = "show_progress";
    public static final String SHOW_TITLE = "show_title";
    public static final String TAG = "CommonWebViewActivity";
    /**
     * The helpers and onCreate use the literal keys "url" and "show_title", not these constants,
     * so the literals and constants must stay equal.
     */
    public static final String URL_KEY = "url";
    /**
     * Each method first passes its arguments to PatchProxy.isSupport with this static field and a
     * per-method number. When that returns true, the call goes to PatchProxy.accessDispatch and
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when onCreate had no URL, which is why onBackPressed checks it before use.
     */
    public PaotuiKNBWebFragment mKnbFragment;
    /**
     * Holds 0, or the notify_click extra; onFinish reads it and then resets it to 0.
     */
    public int shouldFinish;
    public String url;

    /**
     * Prefixes path with the h5url_c base, while start() and startForResult() use h5url_b. The
     * parts are joined as plain strings, so a null path becomes the text "null".
     */
    public static void startPaotuiC(Context context, String path, boolean showTitle) {
        // Dispatch takes an Object array, so the boolean is boxed as a Byte, 1 or 0.
        Object[] objArr = {context, path, new Byte(showTitle ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 730426)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 730426);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", ConfigurationManager.getInstance().getDefaultConfig().h5url_c + path);
        bundle.putBoolean("show_title", showTitle);
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtras(bundle);
        HijackActivityApi.startActivity(context, intent);
    }

    /**
     * Builds the same extras as start(context, path, showTitle), but launches for a result with
     * requestCode.
     */
    public static void startForResult(Activity context, String path, boolean showTitle, int requestCode) {
        Object[] objArr = {context, path, new Byte(showTitle ? (byte) 1 : (byte) 0), new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7941388)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7941388);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", ConfigurationManager.getInstance().getDefaultConfig().h5url_b + path);
        bundle.putBoolean("show_title", showTitle);
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtras(bundle);
        HijackActivityApi.startActivityForResult(context, intent, requestCode);
    }

    /**
     * Same as start(context, path, true), so the title is shown.
     */
    public static void start(Context context, String path) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[2];
        objArr[0] = context;
        objArr[1] = path;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 692327)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 692327);
            return;
        }
        start(context, path, true);
    }

    /**
     * Plain concatenation with no separator added: base "B" and path "p/q" give "Bp/q", so any
     * slash must come from the base or the path.
     */
    public static void start(Context context, String path, boolean showTitle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[3];
        objArr[0] = context;
        objArr[1] = path;
        objArr[2] = new Byte(showTitle ? (byte) 1 : 0);
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14340274)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14340274);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", ConfigurationManager.getInstance().getDefaultConfig().h5url_b + path);
        bundle.putBoolean("show_title", showTitle);
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtras(bundle);
        HijackActivityApi.startActivity(context, intent);
    }

    /**
     * url starts as "" and not null, so getUrl returns "" if it is called before onCreate sets the
     * field.
     */
    public CommonWebViewActivity() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2495444)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2495444);
            return;
        }
        this.shouldFinish = 0;
        this.url = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String pageUrl;
        boolean showTitle;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect2, 10654241)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect2, 10654241);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // When there is no intent, url stays empty and showTitle is true, so no fragment is
        // created below.
        if (getIntent() != null) {
            String extraUrl = getIntent().getStringExtra("url");
            // The title is shown when the extra is missing.
            showTitle = getIntent().getBooleanExtra("show_title", true);
            this.shouldFinish = getIntent().getIntExtra(KEY_NOTIFY_CLICK, 0);
            if (this.shouldFinish == 1) {
                // The event is posted while this instance is still in onCreate. If this instance
                // also receives it, shouldFinish of 1 keeps it open and is then reset to 0.
                BusProvider.getInstance().post(new WebViewFinishEvent());
            }
            pageUrl = extraUrl;
        } else {
            pageUrl = "";
            showTitle = true;
        }
        this.url = pageUrl;
        // A null or empty URL skips the fragment, so mKnbFragment stays null and the container
        // stays empty.
        if (!TextUtils.isEmpty(pageUrl)) {
            Bundle arguments = new Bundle();
            arguments.putString("url", pageUrl);
            arguments.putBoolean("show_title", showTitle);
            // The class chosen for this URL must be PaotuiKNBWebFragment or a subclass, or this cast
            // throws.
            this.mKnbFragment = (PaotuiKNBWebFragment) showFragment(WebPreloadConfigManager.getFragmentClass(pageUrl), arguments);
        }
        // Paired with decreaseActiveCount in onDestroy. If only one of the two methods is
        // dispatched through PatchProxy, the count drifts.
        AppApplication.increaseActiveCount();
        // The same page key is registered and then used to start page tracking.
        Statistics.registerPage(AppUtil.getPageKey((Object) this));
        Statistics.initPageTracking(AppUtil.getPageKey((Object) this));
    }

    @Subscribe
    public void onFinish(WebViewFinishEvent event) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect2, 13706821)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect2, 13706821);
            return;
        }
        // Only instances not opened with notify_click 1 finish. A marked instance survives one
        // event, then becomes 0 and finishes on the next.
        if (this.shouldFinish == 0) {
            finish();
        }
        this.shouldFinish = 0;
    }

    @Override
    public void onBackPressed() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 9334893)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 9334893);
        } else if (this.mKnbFragment == null || !this.mKnbFragment.getWebHandler().canGoBack()) {
            super.onBackPressed();
        } else {
            this.mKnbFragment.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2361704)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2361704);
            return;
        }
        super.onDestroy();
        AppApplication.decreaseActiveCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect2, 9160210)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect2, 9160210);
            return;
        }
        // Only forwards to the superclass, so result handling comes from BaseActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public boolean hasToolbar() {
        // Always false for this activity.
        return false;
    }

    @Override
    public int getContainerId() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15569971)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15569971)).intValue();
        }
        // Returns R.id.content_root unless the call is dispatched through PatchProxy.
        return R.id.content_root;
    }
}
