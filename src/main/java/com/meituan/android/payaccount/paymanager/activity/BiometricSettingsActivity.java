/*
 * Shows a settings page whose rows come from a server-sent list: a cached copy is rendered at
 * once, then replaced with fresh data. onCreate opens BiometricInfoStorage under the app cache
 * directory, draws any stored BiometricPageData through refreshBiometrciSettings, and records in
 * hasCache whether there was any. Each onResume, and each tap on the error view's refresh, calls
 * sendBiometricRequest with tag 1. The IRequestCallback methods show progress or the error view
 * only while hasCache is false, and on success save the response and redraw the rows. Tapping a
 * row follows its link and records a click event.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.paymanager.bean.BiometricInfoStorage;
import com.meituan.android.payaccount.paymanager.bean.BiometricItem;
import com.meituan.android.payaccount.paymanager.bean.BiometricPageData;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.util.FingerprintProcessController;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BiometricSettingsActivity extends PayBaseActivity implements IRequestCallback, NetErrorView.NetworkErrorRefreshListener {
    /**
     * Appended to getCacheDir() in onCreate to form the storage location; for example, a cache
     * directory "cache" gives "cache/biometric_info".
     */
    public static final String PATH = "/biometric_info";

    /**
     * Value 1 is the tag that sendBiometricRequest and the callbacks use as a literal. Changing
     * this constant alone does not change which tag they send or accept.
     */
    public static final int TAG_BIOMETRIC_ITEMS = 1;

    /**
     * While PatchProxy.isSupport returns true for a method, that method returns after
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate and used again in onRequestSucc, so a success callback relies on onCreate
     * having run first.
     */
    public BiometricInfoStorage biometricInfoStorage;

    /**
     * Becomes true once page data is showing, either from storage in onCreate or after a
     * successful request. While it is true, tag-1 requests show neither the progress indicator nor
     * the network-error view.
     */
    public boolean hasCache;

    /**
     * Created once in onCreate and passed to every redraw, each of which appends its row names. No
     * shown code clears it, so names from the cached render and from later refreshes accumulate.
     */
    public MsgArrEntry msg;

    public BiometricSettingsActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c905c454ff1b2a11ad72bfb320e0916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c905c454ff1b2a11ad72bfb320e0916");
        } else {
            hasCache = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9a157e815025f9be1b2af3fd8ee243e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9a157e815025f9be1b2af3fd8ee243e7");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_password_biometric);

        boolean needReport = true;
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.payaccount_password_biometric_title);
        }
        // The cache directory plus PATH gives the storage path, which is handed both to
        // getInstance and to setCacheDir before the first read.
        String path = getCacheDir() + PATH;
        biometricInfoStorage = BiometricInfoStorage.getInstance(this, path);
        biometricInfoStorage.setCacheDir(path);
        BiometricPageData biometricPageInfo = biometricInfoStorage.getBiometricPageInfo();
        msg = new MsgArrEntry();
        // Drawn before any request so that a stored page appears immediately; a null result only
        // clears and hides the container.
        refreshBiometrciSettings(biometricPageInfo, msg);
        if (biometricPageInfo == null) {
            needReport = false;
        }
        // needReport stays true exactly when storage returned a page, so hasCache ends up equal to
        // biometricPageInfo != null.
        hasCache = needReport;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48d6bf3a937d39ffa62d098969d4cbc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48d6bf3a937d39ffa62d098969d4cbc1");
            return;
        }
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the page is re-fetched
        // each time. onResume follows onCreate, so the storage and msg fields are already set.
        sendBiometricRequest();
    }

    private void refreshBiometrciSettings(BiometricPageData pageData, MsgArrEntry msg) {
        if (PatchProxy.isSupport(new Object[]{pageData, msg}, this, changeQuickRedirect, false, "ec15e7fb6d38fdf47b5d276b560df5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageData, msg}, this, changeQuickRedirect, false, "ec15e7fb6d38fdf47b5d276b560df5b3");
            return;
        }
        LinearLayout settings = (LinearLayout) findViewById(R.id.biometric_settings);
        // Existing rows are removed first, so a redraw replaces the list instead of appending to
        // it.
        settings.removeAllViews();
        // With no data, the container stays empty and hidden, and no names are added to msg.
        if (pageData == null) {
            settings.setVisibility(View.GONE);
            return;
        }
        // getItems() must return a non-null list. An empty list leaves the container visible with
        // no rows.
        List<BiometricItem> items = pageData.getItems();
        int i = 0;
        while (i < items.size()) {
            final BiometricItem item = items.get(i);
            // MATCH_PARENT width; the height argument starts at 50 and is raised to 70 when
            // a sub name is shown.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TransferUtils.a(this, 50.0f));
            CellView cellView = new CellView(this);
            cellView.setTitle(item.getName());
            String subName = item.getSubName();
            if (!TextUtils.isEmpty(subName)) {
                cellView.setAssistantTitle(subName);
                layoutParams.height = TransferUtils.a(this, 70.0f);
            }
            cellView.setDescription(item.getDesc());
            cellView.setShowRedAlert(item.isShowRedSpot());
            cellView.setShowRightArrow(item.isShowRightArrow());
            // Every row after the first gets a top divider; with three items, rows 1 and 2
            // (0-based) show one and row 0 does not.
            if (i > 0) {
                cellView.setUseTopDivider(true);
            }
            // Because item is final, each anonymous listener captures its own row's item, so every
            // row reports and opens its own entry.
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BiometricSettingsActivity.this.onBiometricItemClick(item, view);
                }
            });
            settings.addView(cellView, layoutParams);
            // The row name is appended to the shared msg passed in by the caller.
            msg.addItem(item.getName());
            i++;
        }
        settings.setVisibility(View.VISIBLE);
    }

    final void onBiometricItemClick(BiometricItem item, View v) {
        if (PatchProxy.isSupport(new Object[]{item, v}, this, changeQuickRedirect, false, "d9e70967bc59aa9d0fd9e865207496d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, v}, this, changeQuickRedirect, false, "d9e70967bc59aa9d0fd9e865207496d8");
            return;
        }
        // A non-empty link is passed to UriUtils.a. A null or empty link is instead reported
        // through CatUtils.a under the key urlIsNull, and the click is still recorded below.
        if (!TextUtils.isEmpty(item.getLink())) {
            UriUtils.a(this, item.getLink());
        } else {
            CatUtils.a("urlIsNull", "支付设置页动态下发入口配置的链接为空");
        }
        // A fresh MsgArrEntry carries only this row's name, keeping the click event separate from
        // the page-wide msg.
        MsgArrEntry msg = new MsgArrEntry();
        msg.addItem(item.getName());
        AnalyseUtils.a("b_phajjftk", "点击设置", msg.toMap(), AnalyseUtils.EventType.CLICK, -1);
    }

    private void sendBiometricRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e636bdc6ab75469b42df0df6b13a750", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e636bdc6ab75469b42df0df6b13a750");
            return;
        }
        // Tag 1 routes each callback below into its tag-1 branch. The fourth argument is turned
        // into text by string concatenation before it is sent.
        PayRetrofit.a().a(PayAccountRetrofitService.class, this, 1).getBiometricPageItems(SystemInfoUtils.a(this), PayFingerprintUtil.d(), SoterCore.f(), "" + FingerprintProcessController.b(this), MTPayConfig.a().p());
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestSucc(int tag, Object data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), data}, this, changeQuickRedirect, false, "1908400a246439aff7ae62f1f73d9d22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), data}, this, changeQuickRedirect, false, "1908400a246439aff7ae62f1f73d9d22");
        } else if (tag == 1) {
            hideNetErrorView();
            // The cast relies on tag-1 responses being BiometricPageData. The current user id from
            // MTPayConfig is set on the data before storing, so the saved copy carries it.
            BiometricPageData biometricPageData = (BiometricPageData) data;
            biometricPageData.setUserId(MTPayConfig.a().j());
            biometricInfoStorage.updateBiometricPageInfo(this, biometricPageData);
            // Data is saved and hasCache set before the redraw, so a later failed request keeps
            // these rows instead of showing the error view.
            this.hasCache = true;
            refreshBiometrciSettings(biometricPageData, msg);
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestException(int tag, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), exception}, this, changeQuickRedirect, false, "8d9cdc3eec3dc79806b684207601a2e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), exception}, this, changeQuickRedirect, false, "8d9cdc3eec3dc79806b684207601a2e4");
            return;
        }
        // The error view appears only when no rows are showing; with cached or fetched rows, a
        // failure leaves them in place. The exception reaches ExceptionUtils.a in every case and
        // for any tag.
        if (tag == 1 && !this.hasCache) {
            showNetErrorView(this);
        }
        ExceptionUtils.a(this, exception, BiometricSettingsActivity.class);
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestFinal(int tag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "2534530fd19c49664a956cacf04bc6fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "2534530fd19c49664a956cacf04bc6fd");
        } else {
            // Hides progress for every tag and outcome. This pairs with onRequestStart, which
            // shows it only when hasCache is false.
            hideProgress();
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestStart(int tag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "0587252ed1bfbca41fadbb21f0e46988", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "0587252ed1bfbca41fadbb21f0e46988");
        } else if (tag == 1 && !this.hasCache) {
            // Progress is shown only on a first load with nothing cached; a refresh over visible
            // rows runs silently.
            showProgress();
        }
    }

    @Override // com.meituan.android.paybase.widgets.neterrorview.NetErrorView.NetworkErrorRefreshListener
    public void clickToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b94ea9d39b193d6a45a6e4c27395f4f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b94ea9d39b193d6a45a6e4c27395f4f7");
        } else {
            // Retrying from the error view sends the same request as onResume, so a success clears
            // the error view and draws the rows.
            sendBiometricRequest();
        }
    }
}
