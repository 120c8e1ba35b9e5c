/*
 * Shows a payment settings screen with two entries, one to retrieve the payment password and one
 * to change it. Retrieving logs analytics and opens the retrieval screen at once. Changing logs a
 * click and first fetches page tip text from the server. The activity is its own request callback:
 * onRequestStart shows progress, onRequestSucc passes the tip to the confirm-password screen,
 * onRequestException hands errors to a shared handler, and onRequestFinal hides progress. Each
 * method first asks PatchProxy whether a patch applies; if one does, the call goes to the patch
 * and the local body is skipped.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 设置页面:支付设置
 */
public class PayPasswordSettingsActivity extends PayBaseActivity implements IRequestCallback {

    /**
     * Tag that links the page-tip request started by the modify click to its reply in
     * onRequestSucc; replies with any other tag are ignored there.
     */
    public static final int REQ_TAG_MODIFY_PSW_PAGE_TIP = 1;

    /**
     * Patch redirect handed to every PatchProxy check in this class, including the ones inside the
     * click lambdas.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch claims this method, the whole setup below is skipped, including
        // super.onCreate, the layout and both listeners.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f8d4fdbef36172d55d4675fd04ec8f0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f8d4fdbef36172d55d4675fd04ec8f0d");
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payaccount_password_settings);
        // The title is set only when an action bar exists, so a theme without one does not cause a
        // null dereference.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.payaccount_password_setting_title);
        }

        // Shared by both click handlers; each click clears it and reports only its own item.
        final MsgArrEntry entry = new MsgArrEntry();

        // Logs one bid before and one after the click event, then starts the retrieval screen with
        // request code 111; this class does not read that screen's result.
        findViewById(R.id.retrieve_password).setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{entry, view}, this, changeQuickRedirect, false, "e17df30376f2d4363d88a09fc5edb41c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{entry, view}, this, changeQuickRedirect, false, "e17df30376f2d4363d88a09fc5edb41c");
                return;
            }
            AnalyseUtils.logBid("b_9yygvo10", (Map) null);
            entry.getItems().clear();
            entry.addItem("找回支付密码");
            AnalyseUtils.logEvent("b_phajjftk",
                    "点击设置",
                    entry.toMap(),
                    AnalyseUtils.EventType.CLICK,
                    -1);
            RetrievePasswordActivity.startSelf(PayPasswordSettingsActivity.this, 111);
            AnalyseUtils.logBid("b_ttrlav0t", (Map) null);
        });

        findViewById(R.id.modify_password).setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{entry, view}, this, changeQuickRedirect, false, "be2bb63641de104b6e452c91ccb4e1f0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{entry, view}, this, changeQuickRedirect, false, "be2bb63641de104b6e452c91ccb4e1f0");
                return;
            }
            entry.getItems().clear();
            entry.addItem("修改支付密码");
            AnalyseUtils.logEvent("b_phajjftk",
                    "点击设置",
                    entry.toMap(),
                    AnalyseUtils.EventType.CLICK,
                    -1);
            // Only starts the request; the confirm screen opens later, when onRequestSucc receives
            // the reply for tag 1, and progress is shown and hidden around it by the start and
            // final callbacks.
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, PayPasswordSettingsActivity.this, REQ_TAG_MODIFY_PSW_PAGE_TIP).getPreModifyPasswordPageTip();
        });
    }

    @Override
    public void onRequestSucc(int reqTag, Object data) {
        if (PatchProxy.isSupport(new Object[]{reqTag, data}, this, changeQuickRedirect, false, "9cf0332532db62b00ad0dba0d6fc0d13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag, data}, this, changeQuickRedirect, false, "9cf0332532db62b00ad0dba0d6fc0d13");
            return;
        }
        // The data is cast without a check, so the reply for this tag must be a PasswordPageText
        // or the cast throws.
        if (reqTag == REQ_TAG_MODIFY_PSW_PAGE_TIP) {
            PasswordPageText passwordPageText = (PasswordPageText) data;
            Intent intent = new Intent(this, WalletConfirmPswActivity.class);
            // The tip goes under the key page_tip and scene is fixed at 1; the confirm screen must
            // read the same keys.
            intent.putExtra("page_tip", passwordPageText);
            intent.putExtra("scene", 1);
            this.startActivity(intent);
        }
    }

    @Override
    public void onRequestException(int reqTag, Exception e) {
        if (PatchProxy.isSupport(new Object[]{reqTag, e}, this, changeQuickRedirect, false, "2450daf51ac41ca8b543b84677495b53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag, e}, this, changeQuickRedirect, false, "2450daf51ac41ca8b543b84677495b53");
            return;
        }
        // Failures for every tag go to the shared handler, which is given
        // MeituanPayManagerActivity as the class to use.
        ExceptionUtils.handleException(this, e, MeituanPayManagerActivity.class);
    }

    @Override
    public void onRequestFinal(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{reqTag}, this, changeQuickRedirect, false, "011314fddaeaf029597199e664ce38c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag}, this, changeQuickRedirect, false, "011314fddaeaf029597199e664ce38c9");
            return;
        }
        // Hides the indicator that onRequestStart showed, so progress does not outlive the
        // request.
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{reqTag}, this, changeQuickRedirect, false, "409030ca4816a9232569853970c9d4d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag}, this, changeQuickRedirect, false, "409030ca4816a9232569853970c9d4d8");
            return;
        }
        // The style of the loading indicator comes from BrandUtils rather than being fixed here.
        showProgress(BrandUtils.getLoadingType());
    }
}
