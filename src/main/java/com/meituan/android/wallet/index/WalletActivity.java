/*
 * Hosts the wallet home screen. onCreate starts the launch and time-to-interactive metrics tasks
 * and reads the backURL and scene query parameters from the launching URI. It then asks
 * DowngradingService which home fragment to show, and passes device flags to the newer one.
 * backURL is kept in a field so that backToUrl can open it when Back is pressed, and onDestroy
 * closes the metrics tasks that onCreate opened. Each method first checks PatchProxy and, when a
 * redirect is registered for its key, hands the call to accessDispatch and returns without running
 * its own body.
 */
package com.meituan.android.wallet.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.library.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paybase.metrics.MetricsHelper;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;

/**
 * 钱包首页Activity
 */
public class WalletActivity extends PayBaseActivity {

    /**
     * Config key read through DowngradingService; a value of exactly "a" selects WalletFragment,
     * while any other value, including none, selects WalletIndexFragment.
     */
    public static final String DYNAMIC_LAYOUT_WALLET_INDEX = "dynamic_layout_wallet_index";

    /**
     * onCreate records a first step in each of these four tasks; onDestroy finishes the launch
     * task and only removes the three TTI tasks.
     */
    public static final String METRICS_TASK_WALLET_LAUNCH_TIME = "Wallet_launch_time";
    public static final String METRICS_TASK_TTI_WALLET_VIEW = "tti_wallet_view";
    public static final String METRICS_TASK_TTI_WALLET_VIEW_CACHE = "tti_wallet_view_cache";
    public static final String METRICS_TASK_TTI_WALLET_VIEW_NOCACHE = "tti_wallet_view_nocache";

    /**
     * Redirect handle shared by every PatchProxy check in this class; it is static, so
     * isNewWalletIndex can use it with a null receiver.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in onCreate from the intent data; it stays null when there is no data URI or no
     * backURL parameter, and onNewIntent does not refresh it.
     */
    public String backURL;
    /**
     * Starts true in the constructor, so getPageName called before onCreate already returns the
     * suffixed name; onCreate then sets it from the config.
     */
    public boolean isNewWallet;

    public WalletActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7f6f65130ac4e2e8c87ad8663d5381f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7f6f65130ac4e2e8c87ad8663d5381f");
            return;
        }
        isNewWallet = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c8aede9b2d8711b54f4df1eb9d786b59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c8aede9b2d8711b54f4df1eb9d786b59");
            return;
        }
        // These steps are recorded before super.onCreate, so the measured start comes ahead of the
        // base-class setup.
        MetricsHelper.recordStep(METRICS_TASK_WALLET_LAUNCH_TIME, getClass().getName() + " onCreate");
        //启动打点
        MetricsHelper.recordStep(METRICS_TASK_TTI_WALLET_VIEW, "start");
        MetricsHelper.recordStep(METRICS_TASK_TTI_WALLET_VIEW_CACHE, "start");
        MetricsHelper.recordStep(METRICS_TASK_TTI_WALLET_VIEW_NOCACHE, "start");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__index_activity);
        // getSupportActionBar can return null, so the hide call is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Runs before the getValue calls that isNewWalletIndex makes further down.
        DowngradingService.getInstance().init(this);
        backURL = getTargetUri(getIntent().getData());
        String fromType = getFromParam(getIntent().getData());
        // Both flags are passed as "1" or "0" strings and are only used by WalletIndexFragment.
        String hce = DeviceUtils.isHceSupported(this) ? "1" : "0";
        String system = SystemInfoUtils.checkSystemInfo() ? "1" : "0";
        isNewWallet = isNewWalletIndex();
        if (isNewWallet) {
            // commitAllowingStateLoss does not throw if the state has already been saved; the
            // chosen fragment replaces whatever is in R.id.content.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, WalletIndexFragment.newInstance(system, hce, fromType)).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, WalletFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    /**
     * Each call reports the horn_performance_test value as an instant analytics event, then
     * returns false only for "a". For example, "b" or a missing value gives true.
     */
    private static boolean isNewWalletIndex() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1fa81947f8087e57817eb9eb38faf31a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1fa81947f8087e57817eb9eb38faf31a");
        }
        String value = DowngradingService.getInstance().getValue("horn_performance_test");
        AnalyseUtils.reportInstant("b_7ofc8cxy", new AnalyseUtils.InstantReportBuilder().add("horn_performance_test", value).build());
        return !TextUtils.equals("a", DowngradingService.getInstance().getValue(DYNAMIC_LAYOUT_WALLET_INDEX));
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "f69360e0da72963fc55477250c30652f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "f69360e0da72963fc55477250c30652f");
            return;
        }
        super.onNewIntent(intent);
        // Any other new intent is ignored: the current fragment and backURL stay as they are.
        if (ExceptionUtils.isFinishIntent(intent)) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3553a6d8ae3eb47b0848bbe98f40b38", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3553a6d8ae3eb47b0848bbe98f40b38");
        } else {
            // For example, a base page name P becomes "P_new_wallet".
            if (isNewWallet) {
                return super.getPageName() + "_new_wallet";
            } else {
                return super.getPageName();
            }
        }
    }

    /**
     * 读取 uri 中的 backURL 参数并解码
     */
    private String getTargetUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "7475f654eb06f4711ef4bf37a205797c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "7475f654eb06f4711ef4bf37a205797c");
        }
        if (uri == null) {
            return null;
        }
        // getQueryParameter already decodes once, and URLDecoder removes a second layer. For
        // example, %253A first becomes %3A and then ":". A literal "+" left after the first decode
        // becomes a space.
        String target = uri.getQueryParameter("backURL");
        if (!TextUtils.isEmpty(target)) {
            try {
                target = URLDecoder.decode(target);
            } catch (IllegalArgumentException e) {
                // Not a further encoded layer; keep the value decoded once.
            }
        }
        return target;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76190d4485a7878b3adf1360d619d8b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76190d4485a7878b3adf1360d619d8b6");
            return;
        }
        // The back URL is opened before the inherited back handling runs.
        backToUrl();
        super.onBackPressed();
    }

    public void backToUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e2ecbe08901bd3bd1da6c92ffe1ea4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e2ecbe08901bd3bd1da6c92ffe1ea4a");
            return;
        }
        // A null or empty backURL opens nothing, and Back proceeds as normal.
        if (!TextUtils.isEmpty(backURL)) {
            UriUtils.openUri(this, backURL);
        }
    }

    /**
     * Applies the same double decode as getTargetUri to the scene parameter; onCreate passes the
     * result as fromType, which only WalletIndexFragment receives.
     */
    public String getFromParam(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "52f5a391f50411017d369c91e5337dff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "52f5a391f50411017d369c91e5337dff");
        }
        if (uri == null) {
            return null;
        }

        String scene = uri.getQueryParameter("scene");

        if (!TextUtils.isEmpty(scene)) {
            try {
                scene = URLDecoder.decode(scene);
            } catch (IllegalArgumentException e) {
                // Not a further encoded layer; keep the value decoded once.
            }
        }
        return scene;
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b699f5406c5454b7af1e9162b0a91f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b699f5406c5454b7af1e9162b0a91f1");
            return;
        }
        //结束打点
        MetricsHelper.finishTask(METRICS_TASK_WALLET_LAUNCH_TIME);
        MetricsHelper.getInstance().removeTask(METRICS_TASK_TTI_WALLET_VIEW);
        MetricsHelper.getInstance().removeTask(METRICS_TASK_TTI_WALLET_VIEW_CACHE);
        MetricsHelper.getInstance().removeTask(METRICS_TASK_TTI_WALLET_VIEW_NOCACHE);
        super.onDestroy();
    }
}
