/*
 * Runs the bank-selection screen: onCreate restores the saved selection from preferences and
 * requests the bank list, and the request callbacks then decide what fills the content frame.
 * onRequestStart swaps in a loading view and onRequestSucc replaces the frame with a fragment
 * built from the returned BanksListInfo. onRequestException adds a no-network layout whose refresh
 * button repeats the request, and onRequestFinal hides the loading view. The stored ids are sent
 * only for logged-out users, and once the fragment exists it handles back presses first.
 */
package com.sankuai.conch.discount.selectbanks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseActivity;
import com.sankuai.conch.discount.bean.BanksListInfo;
import com.sankuai.conch.discount.common.utils.AccountUtils;
import com.sankuai.conch.discount.common.utils.SPUtils;
import com.sankuai.conch.discount.common.view.CommonSpinLoadingView;
import com.sankuai.conch.discount.retrofit.ConchDiscountRetrofit;
import com.sankuai.conch.discount.service.SelectBanksService;

/**
 * Fetches the bank list through SelectBanksService and shows it in SelectBankFragment. Every
 * request here uses the request tag REQ_BANK_INFO.
 */
public class SelectBankActivity extends ConchDiscountBaseActivity implements IRequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to create() as the request tag; the callbacks below act the same whatever tag they
     * receive.
     */
    public static final int REQ_BANK_INFO = 0;
    /**
     * Stays null until the first successful response, which is why onBackPressed checks it.
     */
    public SelectBankFragment fragment;
    public FrameLayout root;
    public boolean selectedAllBanks;
    /**
     * Read from the selectedBankList preference in onCreate, or null when nothing is stored.
     */
    public String selectedBanksID;
    public CommonSpinLoadingView loadingView;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e536971d4a2787b92fd3205402feb47d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e536971d4a2787b92fd3205402feb47d");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.conch_activity_selectbank);
        this.root = (FrameLayout) findViewById(R.id.content);
        // loadingView has to be found before getBanksInfo runs, because onRequestStart and
        // onRequestFinal use it.
        this.loadingView = (CommonSpinLoadingView) findViewById(R.id.select_bank_loading);
        // When no value is stored, the defaults are all banks selected and no saved id list.
        this.selectedAllBanks = ((Boolean) SPUtils.getValue(this, "isAllBankSelected", Boolean.class, true)).booleanValue();
        this.selectedBanksID = (String) SPUtils.getValue(this, "selectedBankList", String.class, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(R.string.conch_select_bank_default_title);
        }
        getBanksInfo();
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestSucc(int tag, Object result) {
        Object[] objArr = {new Integer(tag), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ccf51dc63f5d23b9a8fc44964b93074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ccf51dc63f5d23b9a8fc44964b93074");
            return;
        }
        // REQ_BANK_INFO is the only request tag used here, so the result is cast straight to
        // BanksListInfo.
        this.fragment = SelectBankFragment.newInstance((BanksListInfo) result);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, which a late response can hit; a plain commit would throw there, at the cost
        // that this change may not survive a later restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, this.fragment).commitAllowingStateLoss();
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestException(int tag, Exception e) {
        Object[] objArr = {new Integer(tag), e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7ac60c9ab556bb259de8c842ddd7673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7ac60c9ab556bb259de8c842ddd7673");
            return;
        }
        // With attachToRoot true, inflate returns the content frame itself, so the refresh button
        // is looked up across the whole frame; when the retry's onRequestStart runs, its
        // removeAllViews also clears this layout.
        LayoutInflater.from(this).inflate(R.layout.conch_common_no_internet, (FrameLayout) findViewById(R.id.content), true).findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect = SelectBankActivity.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "886c647210f79220d7964e42fb385075", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "886c647210f79220d7964e42fb385075");
                } else {
                    SelectBankActivity.this.getBanksInfo();
                }
            }
        });
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestFinal(int tag) {
        Object[] objArr = {new Integer(tag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce015420e085f68453a44507098f5aa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce015420e085f68453a44507098f5aa3");
            return;
        }
        this.loadingView.hide();
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestStart(int tag) {
        Object[] objArr = {new Integer(tag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9386d64e1672ccc4ba090214937f951b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9386d64e1672ccc4ba090214937f951b");
            return;
        }
        // Clearing root removes any earlier fragment content or no-network layout and detaches
        // loadingView if it sat inside root, so it is added back before being shown.
        this.root.removeAllViews();
        this.root.addView(this.loadingView);
        this.loadingView.show();
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc0b03d6fd6f2eb166e53f22993b4201", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc0b03d6fd6f2eb166e53f22993b4201");
        } else if (this.fragment == null || !this.fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a25850731b0eed29f02a46c2ee5082ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a25850731b0eed29f02a46c2ee5082ee");
            return;
        }
        super.onResume();
    }

    private void getBanksInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a94969d2c549f557e460f83684630aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a94969d2c549f557e460f83684630aac");
        } else if (!AccountUtils.isLoggedIn()) {
            ConchDiscountRetrofit.getInstance().create(SelectBanksService.class, this, REQ_BANK_INFO).getBanks(this.selectedBanksID);
        } else {
            ConchDiscountRetrofit.getInstance().create(SelectBanksService.class, this, REQ_BANK_INFO).getBanks(null);
        }
    }

    @Override
    public boolean isNeedMpt() {
        return true;
    }
}
