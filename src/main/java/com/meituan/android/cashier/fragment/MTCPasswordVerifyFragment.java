/*
 * Password-entry screen for the cashier, built on PasswordVerifyFragment, that reports its outcome
 * to the hosting activity. onCreate reads a PasswordConfiguration and a cashier id from the
 * activity's intent extras. getTitle, getTip and getSubTip prefer that configuration and fall back
 * to the parent. Confirming a password finishes the activity with RESULT_OK and the password under
 * the "password" extra, while the hide animation finishes it with RESULT_CANCELED. The
 * configuration is written in onSaveInstanceState and read back in onViewStateRestored so it
 * survives recreation, and every method first asks PatchProxy whether a redirect exists, handing
 * the call to accessDispatch and skipping its own body if so.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PasswordConfiguration;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCPasswordVerifyFragment extends PasswordVerifyFragment {
    /**
     * Static, so one value serves every PatchProxy check in every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the "cid" extra and left null when the intent has no extras, in which case
     * onCancel skips its analytics event.
     */
    public String cashierId;
    /**
     * Null unless the intent or the restored state supplies it; each getter checks for null before
     * using it.
     */
    public PasswordConfiguration passwordConfiguration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
       if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"6d1e1923d8a5e7b6eb5229bfc9fc7572",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"6d1e1923d8a5e7b6eb5229bfc9fc7572");
            return;
        }
        super.onCreate(savedInstanceState);
        // Reads the activity's intent rather than fragment arguments, so the fragment expects to
        // sit in an activity that was launched with these extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null){
            // Bundle.get returns null for a missing key, which leaves the field null; a value of
            // another type under this key throws ClassCastException here.
            this.passwordConfiguration = (PasswordConfiguration) bundle.get("passwordconfiguration");
            cashierId = (String) bundle.get("cid");
        }
    }

    @Override
    public void onForgetPassword() {
       if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"ad299f8bbdf3e63035f82f9bb4c2ea52",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"ad299f8bbdf3e63035f82f9bb4c2ea52");
            return;
        }
        RetrievePasswordActivity.startSelf(getActivity(), 203);
    }

    @Override
    public void onAnimationHidden() {
       if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"5e4bb8f36f6479d81c91ca1507e16ddf",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"5e4bb8f36f6479d81c91ca1507e16ddf");
            return;
        }
        // The callback can arrive after the fragment is detached, when getActivity would be null,
        // so no result is set in that case.
        if (!isAdded()) {
            return;
        }
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void onPasswordUpdated(String uuid, boolean isConfirmButtonClicked) {
       if(PatchProxy.isSupport(new Object[]{uuid,new Byte(isConfirmButtonClicked?(byte)1:(byte)0)},this,changeQuickRedirect,false,"25c3aeca45dad914a71db25f2719cc12",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{uuid,new Byte(isConfirmButtonClicked?(byte)1:(byte)0)},this,changeQuickRedirect,false,"25c3aeca45dad914a71db25f2719cc12");
            return;
        }
        // The parent handles every update first; only a press of the confirm button ends the
        // screen with a result.
        super.onPasswordUpdated(uuid, isConfirmButtonClicked);
        if (isConfirmButtonClicked){
            returnPassword(uuid);
        }
    }

    private void returnPassword(String paypass){
       if(PatchProxy.isSupport(new Object[]{paypass},this,changeQuickRedirect,false,"717b5a56c35dd677c28dae59950f88ea",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{paypass},this,changeQuickRedirect,false,"717b5a56c35dd677c28dae59950f88ea");
            return;
        }
        // The caller reads the entered password from the "password" extra of this RESULT_OK
        // intent.
        Intent intent = new Intent();
        intent.putExtra("password",paypass);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
       if(PatchProxy.isSupport(new Object[]{outState},this,changeQuickRedirect,false,"081d1bfb2b100978466bef9021ba2f23",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{outState},this,changeQuickRedirect,false,"081d1bfb2b100978466bef9021ba2f23");
            return;
        }
        super.onSaveInstanceState(outState);
        // Written only when present, so a later restore finds no entry when onCreate saw no
        // extras.
        if (null != passwordConfiguration) {
            outState.putSerializable("passwordconfiguration", passwordConfiguration);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
       if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"bc628668b38f7fe8bdc63318463778bb",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"bc628668b38f7fe8bdc63318463778bb");
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // Replaces whatever onCreate read from the intent with the saved value.
            this.passwordConfiguration = (PasswordConfiguration) savedInstanceState.get("passwordconfiguration");
        }
    }

    @Override
    public String getTitle() {
       if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"ce860a9cf3d537002a88187d6b89f5c0",4611686018427387904L)){
           return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"ce860a9cf3d537002a88187d6b89f5c0");
        }
        // Precedence is the intent's "title" extra, then the configuration's page title, then the
        // parent's title; for example, a title of "" with a page title of "Pay" returns "Pay".
        String title = getActivity().getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (passwordConfiguration != null && !TextUtils.isEmpty(passwordConfiguration.getPageTitle())) {
            return passwordConfiguration.getPageTitle();
        }
        return super.getTitle();
    }

    @Nullable
    @Override
    public String getTip() {
       if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"1da918aa34cf22c86ed10f275681e7f5",4611686018427387904L)){
           return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"1da918aa34cf22c86ed10f275681e7f5");
        }
        // The inherited failTooManyTimes flag overrides any configured tip.
        if (failTooManyTimes) {
            return getContext().getResources().getString(R.string.paycommon__fingerprint_pay_please_use_psw);
        }
        // When a configuration is present, its tip is returned even if null or empty; the parent's
        // tip is used only when there is no configuration.
        return passwordConfiguration != null ? passwordConfiguration.getPageTip() : super.getTip();
    }

    @Nullable
    @Override
    public String getSubTip() {
       if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"8b0c289b5cef5fc8e1e9b1ce688abd90",4611686018427387904L)){
           return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"8b0c289b5cef5fc8e1e9b1ce688abd90");
        }
        // Same rule as getTip: a present configuration decides the result, even when its sub-tip
        // is empty.
        return passwordConfiguration != null ? passwordConfiguration.getPageSubtip() : super.getSubTip();
    }

    @Override
    public void onCancel() {
       if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"5b2ed15c9df03de1d5f258571d45d164",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"5b2ed15c9df03de1d5f258571d45d164");
            return;
        }
        // The close event is logged only for a non-empty cashier id; super.onCancel runs in both
        // cases.
        if(!TextUtils.isEmpty(cashierId)){
            AnalyseUtils.d(cashierId,getString(R.string.cashier__mge_act_close_verify_psw),null);
        }
        super.onCancel();
    }

}
