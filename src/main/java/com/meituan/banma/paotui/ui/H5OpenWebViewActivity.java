/*
 * Hosts a web fragment for a URL that arrives either as an intent extra or as the url query
 * parameter of the launching intent's data URI. handleIntent merges the extras with the URI's
 * query: the display flags notitlebar, progress, showback and noclosebtn become bundle entries,
 * and any other parameter is appended to the target URL. onCreate passes that bundle to the
 * fragment class chosen for the URL, and back presses and activity results are routed to that
 * fragment. The application's active count is raised in onCreate and lowered in onDestroy.
 */
package com.meituan.banma.paotui.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bus.event.WebViewFinishEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.banma.paotui.web.WebPreloadConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class H5OpenWebViewActivity extends BaseActivity implements WebActivity {
    public static final String FROM_H5 = "fromH5";
    public static final String H5_PARAMS_NOTITLE = "notitlebar";
    public static final String H5_PARAMS_NO_CLOSE_BTN = "noclosebtn";
    public static final String H5_PARAMS_PROGRESS = "progress";
    public static final String H5_PARAMS_SHOW_BACK = "showback";
    public static final String TAG = "H5OpenWebViewActivity";
    public static final String URL_KEY = "url";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate; onActivityResult uses it without a null check.
     */
    public PaotuiKNBWebFragment mKnbFragment;
    /**
     * Starts as an empty string so getUrl is not null before onCreate; onCreate then replaces it
     * with the bundle's url, which may be null.
     */
    public String url;

    public H5OpenWebViewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12362961)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12362961);
            return;
        }
        this.url = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 533820)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 533820);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ButterKnife.bind(this);
        Bundle bundle = handleIntent();
        // Launches without a fromH5 extra count as coming from H5, while start sets it to false;
        // this also overrides any fromH5 copied from the extras.
        bundle.putBoolean("fromH5", getIntent().getBooleanExtra("fromH5", true));
        this.url = bundle.getString("url");
        // The fragment class comes from the preload configuration for this URL and must be a
        // PaotuiKNBWebFragment, or the cast throws ClassCastException.
        this.mKnbFragment = (PaotuiKNBWebFragment) showFragment(WebPreloadConfigManager.getFragmentClass(this.url), bundle);
        // Paired with decreaseActiveCount in onDestroy.
        AppApplication.increaseActiveCount();
        Statistics.l(AppUtil.a((Object) this));
        Statistics.m(AppUtil.a((Object) this));
    }

    public static void start(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, 14885802)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, 14885802);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent intent = new Intent(context, H5OpenWebViewActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("fromH5", false);
        // Required so the activity can be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HijackActivityApi.startActivity(context, intent);
    }

    /**
     * Bus handler that closes the page when a WebViewFinishEvent arrives, unless MRN web is
     * enabled, in which case the event is ignored.
     */
    @Subscribe
    public void onFinish(WebViewFinishEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 16415280)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 16415280);
        } else if (!MrnDowngradeManager.getInstance().isMrnWebEnabled()) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, 4455643)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, 4455643);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the web fragment receives results for the activities it started.
        this.mKnbFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6078824)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6078824);
        } else if (this.mKnbFragment == null || !this.mKnbFragment.getWebHandler().canGoBack()) {
            super.onBackPressed();
        } else {
            this.mKnbFragment.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3759996)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3759996);
            return;
        }
        // Suppresses the transition animation when this activity leaves the foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2919109)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2919109);
            return;
        }
        super.onDestroy();
        AppApplication.decreaseActiveCount();
    }

    public Bundle handleIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15733814)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15733814);
        }
        Bundle bundle = new Bundle();
        // Extras are copied first, so URI values written later under the same key, such as url or
        // noclosebtn, override them.
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            try {
                bundle.putAll(intentExtras);
            } catch (Exception e) {
                LogUtils.errorMessage(TAG, "handleIntent putAll error " + Log.getStackTraceString(e));
            }
        }
        Uri uri = getIntent().getData();
        LogUtils.debugObject(TAG, (Object) ("handleIntent:" + uri));
        if (uri == null) {
            return bundle;
        }
        try {
            Set<String> paramsSet = uri.getQueryParameterNames();
            // A data URI without query parameters leaves the bundle, including any url extra,
            // unchanged.
            if (paramsSet == null || paramsSet.size() == 0) {
                return bundle;
            }
            // Example: for the query url=P&notitlebar=true&city=5, the loop puts show_title=false
            // into the bundle and collects city=5, so the stored url becomes P with city=5
            // appended.
            String targetUrl = uri.getQueryParameter("url");
            Map<String, String> appendParams = new HashMap<>();
            for (String param : paramsSet) {
                if (!"url".equals(param)) {
                    // Display flags go into the bundle for the fragment, and every other parameter
                    // is passed on to the target page.
                    if (showPutIntoBundle(param)) {
                        dealParams(param, uri.getQueryParameter(param), bundle);
                    } else {
                        appendParams.put(param, uri.getQueryParameter(param));
                    }
                }
            }
            // Extra parameters are dropped when there is no url parameter, and because they sit in
            // a HashMap, the appended order need not match the incoming order.
            if (!appendParams.isEmpty() && targetUrl != null) {
                Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
                for (String key : appendParams.keySet()) {
                    builder.appendQueryParameter(key, appendParams.get(key));
                }
                targetUrl = builder.build().toString();
            }
            // Written even when targetUrl is null, so a query without a url parameter replaces a
            // url extra with null.
            bundle.putString("url", targetUrl);
        } catch (Exception e) {
            LogUtils.errorMessage(TAG, Log.getStackTraceString(e));
        }
        return bundle;
    }

    private boolean showPutIntoBundle(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, 10830318)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, 10830318)).booleanValue();
        }
        // Only these four names count as display flags.
        return param.equals(H5_PARAMS_NOTITLE) || param.equals(H5_PARAMS_PROGRESS) || param.equals(H5_PARAMS_SHOW_BACK) || param.equals("noclosebtn");
    }

    /**
     * Maps each flag to an entry the fragment reads: notitlebar is inverted into show_title,
     * progress and showback are copied into show_progress and show_back, and noclosebtn is stored
     * as its raw string. Any value other than exactly true or false leaves the boolean keys unset.
     */
    private Bundle dealParams(String param, String paramValue, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{param, paramValue, bundle}, this, changeQuickRedirect, 15459613)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{param, paramValue, bundle}, this, changeQuickRedirect, 15459613);
        } else if (param.equals(H5_PARAMS_NOTITLE)) {
            if (paramValue.equals("true")) {
                bundle.putBoolean("show_title", false);
            } else if (paramValue.equals("false")) {
                bundle.putBoolean("show_title", true);
            }
            return bundle;
        } else if (param.equals(H5_PARAMS_PROGRESS)) {
            if (paramValue.equals("true")) {
                bundle.putBoolean("show_progress", true);
            } else if (paramValue.equals("false")) {
                bundle.putBoolean("show_progress", false);
            }
            return bundle;
        } else if (param.equals(H5_PARAMS_SHOW_BACK)) {
            if (paramValue.equals("true")) {
                bundle.putBoolean("show_back", true);
            } else if (paramValue.equals("false")) {
                bundle.putBoolean("show_back", false);
            }
            return bundle;
        } else if (!param.equals("noclosebtn")) {
            return bundle;
        } else {
            bundle.putString("noclosebtn", paramValue);
            return bundle;
        }
    }

    /**
     * Returns the url resolved in onCreate, or an empty string before onCreate runs.
     */
    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public int getContainerId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1666637)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1666637)).intValue();
        }
        return R.id.content_root;
    }
}
