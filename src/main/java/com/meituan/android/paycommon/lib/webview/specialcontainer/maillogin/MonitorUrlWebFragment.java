/*
 * Hosts a web page for a mail-login flow and drives it by watching page loads. When the activity
 * is created, it reads the hosting activity's intent, gets the shared `DbMailLogin` process and
 * starts it. After that, each finished page URL is handed to that process's `checkUrl` together
 * with the same intent. Each page start also installs a refresh button, and cookies are flushed on
 * every navigation, page start and page finish. `onDestroy` releases the base resources and then
 * the process.
 */
package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebCompat;

/**
 * 监控url页面的fragment
 */
public class MonitorUrlWebFragment extends PayBaseWebViewWithTitansFragment {
    /**
     * Read from the hosting activity in `onActivityCreated`; it stays null when the activity had
     * no intent, and then no URL checks run.
     */
    public Intent loginIntent;
    /**
     * Set only when `loginIntent` is non-null, so a null here means the process was never started
     * and `onPageFinished` skips checking.
     */
    public WebTransactionProcess transactionProcess;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Each method begins with this guard: when it reports support, the dispatched call runs in
        // place of the body and the method returns early.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee3b7d2e3e86a6261c5694be1c054233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee3b7d2e3e86a6261c5694be1c054233");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Skips setup entirely when the fragment is detached or its activity is finishing, leaving
        // both fields null.
        if (isActivityAlive()) {
            loginIntent = getActivity().getIntent();
            if (loginIntent != null) {
                transactionProcess = DbMailLogin.getInstance();
                // The process receives this fragment and the intent here, before any `checkUrl`
                // call, which reuses the same instance and intent.
                transactionProcess.startProcess(this, loginIntent);
            }
            //取消操作时关闭整个页面，不做回退处理
            if (getActivity() instanceof PayBaseActivity && ((PayBaseActivity)getActivity()).getMtProgressDialog() != null) {
                ((PayBaseActivity)getActivity()).getMtProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "656899623e0c72faf13d059157a7e7cb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "656899623e0c72faf13d059157a7e7cb");
                            return;
                        }
                        // Delegates to the outer fragment so that cancelling the progress dialog
                        // ends the activity, not a single web page.
                        MonitorUrlWebFragment.this.onCancelDialog(dialog);
                    }
                });
            }
        }
    }

    private void onCancelDialog(final DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "4ff570d71c326a39100afff50aa7253c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "4ff570d71c326a39100afff50aa7253c");
            return;
        }
        // Finishes the whole hosting activity rather than stepping back through the web history.
        getActivity().finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "0a12120a5dcdd5666d95548735899d5b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "0a12120a5dcdd5666d95548735899d5b");
        }
        // Cookies written so far are flushed before the base class decides how to handle the new
        // URL.
        syncCookies();
        return super.shouldOverrideUrlLoading(url);
    }

    @Override
    public void onPageStarted(final String url, final Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{url, favicon}, this, changeQuickRedirect, false, "2a11d5ccee2755b1de09d57726cf33e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, favicon}, this, changeQuickRedirect, false, "2a11d5ccee2755b1de09d57726cf33e9");
            return;
        }
        super.onPageStarted(url, favicon);
        // Runs on every page start, so the button is installed again for each new page; its click
        // handler calls `onRefreshClick`.
        knbWebCompat.g().setRRButton(getString(R.string.paycommon__monitor_url_refresh), "", false, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d6f72e64655c39b8a6949a6e33e5fb43", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d6f72e64655c39b8a6949a6e33e5fb43");
                    return;
                }
                MonitorUrlWebFragment.this.onRefreshClick(v);
            }
        });
        // Flushing again after the button setup keeps cookies persisted as each page begins
        // loading.
        syncCookies();
    }

    private void onRefreshClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f7d4959d3c3c337feaf9d0b4dbe2a78a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f7d4959d3c3c337feaf9d0b4dbe2a78a");
            return;
        }
        knbWebCompat.i().c();
    }

    @Override
    public void onPageFinished(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "8e309d31815585f1fa92bdc112dbf621", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "8e309d31815585f1fa92bdc112dbf621");
            return;
        }
        syncCookies();
        // The URL is checked only while the activity is alive and the process was started; a page
        // that finishes after the activity begins finishing is ignored.
        if (isActivityAlive() && transactionProcess != null && null != loginIntent) {
            transactionProcess.checkUrl(this, url, loginIntent);
        }
    }

    private boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ef81c8adb67bb7071588d41f493b529", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ef81c8adb67bb7071588d41f493b529");
        }
        // False both when the fragment is detached (no activity) and when the activity is already
        // finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Exposes the base class's web container helper, which also provides the refresh button and
     * refresh action used above.
     */
    public KNBWebCompat getWebCompat() {
        return knbWebCompat;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1312f14d73cd44c7bd4c599eae999bd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1312f14d73cd44c7bd4c599eae999bd7");
            return;
        }
        // The superclass is torn down first, then this class's resources, then the login process,
        // which is released only if it was started.
        super.onDestroy();
        releaseResources();
        if (transactionProcess != null) {
            transactionProcess.release();
        }
    }

    public void showLoading(String loadingInfo) {
        if (PatchProxy.isSupport(new Object[]{loadingInfo}, this, changeQuickRedirect, false, "c1014c735967103b42aef3c08b04d842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loadingInfo}, this, changeQuickRedirect, false, "c1014c735967103b42aef3c08b04d842");
            return;
        }
        // Shows the progress dialog only while the fragment is attached; the dialog's cancel
        // listener set earlier closes the page.
        if (isAdded()) {
            ((PayBaseActivity)getActivity()).showProgress(false, loadingInfo);
        }
    }

    /**
     * Called from `shouldOverrideUrlLoading`, `onPageStarted` and `onPageFinished`, so cookies are
     * persisted at every stage of navigation.
     */
    private void syncCookies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14c50e7906407c1ffb36afd54a97b89e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14c50e7906407c1ffb36afd54a97b89e");
            return;
        }
        // API 21 以下使用 CookieSyncManager 同步，之后使用 CookieManager.flush
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }
}
