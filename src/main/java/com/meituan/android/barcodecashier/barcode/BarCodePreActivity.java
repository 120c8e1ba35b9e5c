/*
 * Shows a transparent screen that asks for barcode page info for the seller and extra info read
 * from the launching URI, then routes on the page action in the reply. A password action opens
 * BarcodeVerifyPwdActivity and closes this screen. A card-bin action puts a bind-card fragment
 * into the content view. Any other action opens BarCodeActivity with the page info and a new
 * request bean. The request runs through PayRetrofit with this activity as its IRequestCallback,
 * so onRequestStart shows a progress dialog, cancelling that dialog finishes the screen, and
 * onRequestFinal hides it. A bind-card result with pay_result 1 sends the request again with the
 * bind-card flag "1".
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestUtils;
import com.meituan.android.barcodecashier.utils.PayUtils;
import com.meituan.android.pay.model.bean.CheckPayPassword;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarCodePreActivity extends PayBaseActivity implements IRequestCallback {

    public static final String PAGE_BARCODE_INFO = "payinfo";
    /**
     * PAGE_PASSWORD and PAGE_CARDBIN are matched against getPageAction in onReceivePageInfo. Any
     * other action, including null, goes to BarCodeActivity.
     */
    public static final String PAGE_PASSWORD = "paypassword";
    public static final String PAGE_CARDBIN = "cardbin";
    public static final int PSW_REQUEST_CODE = 1002;
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int BIND_CARD_REQUEST_CODE = 2001;
    /**
     * Tag passed to PayRetrofit.create. onRequestSucc and onRequestException handle page info only
     * when the callback carries this tag.
     */
    public static final int REQ_TAG_PAGE_INFO = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * mSellerId and mExtraInfo come from query parameters of the launching URI and stay null when
     * the intent has no data. getCommonRequestBean copies them into every request bean.
     */
    public String mSellerId;
    public String mExtraInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Here and in the other guarded methods, a true PatchProxy.isSupport hands the call to
        // accessDispatch and returns before the body runs, so super.onCreate is skipped as well.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e7c93ef41cb3a53653c36932c83de47f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e7c93ef41cb3a53653c36932c83de47f");
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode__layout_content);
        getSupportActionBar().hide();
        // Both null checks matter because the activity can be started without a data URI. The
        // fields then stay null, and the request goes out without seller or extra info.
        if(getIntent() != null && getIntent().getData()!= null){
            Uri uri = getIntent().getData();
            mExtraInfo = uri.getQueryParameter("extraInfo");
            mSellerId = uri.getQueryParameter("sellerId");
        }
        // A transparent window background goes with isTransparent returning true, so only the
        // progress dialog or the fragment is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The first fetch sends bind-card flag "0". onActivityResult sends "1" after a successful
        // bind.
        sendBarCodeRequest("0");
        findViewById(R.id.content).setOnClickListener(BarCodePreActivity$$Lambda$1.create(this));
    }

    /**
     * Gets a new bean from getCommonRequestBean on each call, sets the flag, and posts it with
     * REQ_TAG_PAGE_INFO. The outcome comes back through onRequestSucc or onRequestException.
     */
    public void sendBarCodeRequest(String bindCardSuccess){
        if (PatchProxy.isSupport(new Object[]{bindCardSuccess}, this, changeQuickRedirect, false, "a11fb6c05662993fa6bffadaea3847cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bindCardSuccess}, this, changeQuickRedirect, false, "a11fb6c05662993fa6bffadaea3847cd");
            return;
        }
        BarcodeInfoRequestBean requestBean = getCommonRequestBean();
        //标记是否从绑卡完成页跳转回来
        requestBean.setBindcardSuccess(bindCardSuccess);
        // No pay password is set on this bean before the call, unlike the bean that
        // BarcodeVerifyPwdActivity posts after the user enters one.
        PayRetrofit.getInstance().create(BarcodeRequestService.class, this, REQ_TAG_PAGE_INFO).getBarcodeInfo(BarcodeRequestUtils.buildRequestParams(requestBean),requestBean.getPayPassword(),MTPayConfig.getInstance().getRequestExtra());
    }

    @Override
    public void onRequestSucc(int reqTag, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag), data}, this, changeQuickRedirect, false, "242c17b2a7f7fe1d364e8d997d4aff16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag), data}, this, changeQuickRedirect, false, "242c17b2a7f7fe1d364e8d997d4aff16");
            return;
        }
        // Results with other tags are ignored. The cast requires the page-info call to deliver a
        // BarcodePageInfo or null.
        if (REQ_TAG_PAGE_INFO == reqTag) {
            onReceivePageInfo((BarcodePageInfo) data);
        }
    }

    @Override
    public void onRequestException(int reqTag, Exception exp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag), exp}, this, changeQuickRedirect, false, "56f1eb314d98fd39a972785bae1a0895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag), exp}, this, changeQuickRedirect, false, "56f1eb314d98fd39a972785bae1a0895");
            return;
        }
        if (REQ_TAG_PAGE_INFO == reqTag) {
            // The generic load-later text is used when exp is null or its message is empty.
            // Otherwise the server message is shown.
            String msg = getString(R.string.paycommon__error_msg_load_later);
            if (exp != null && !TextUtils.isEmpty(exp.getMessage())) {
                msg = exp.getMessage();
            }
            // A PayException also passes its error code string to the toast. instanceof is false
            // for null, so a null exp gets the plain toast.
            if (exp instanceof PayException) {
                ToastUtils.showToast(this, msg,((PayException) exp).getErrorCodeStr());
            } else {
                ToastUtils.showToast(this, msg);
            }
            // With no page info there is nothing to show, so the transparent screen closes after
            // the toast.
            finish();
        } else {
            ExceptionUtils.handleException(this, exp, BarCodePreActivity.class);
        }
    }

    @Override
    public void onRequestFinal(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "d49ee724ece4d32aa36e1e6e2f4f8ee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "d49ee724ece4d32aa36e1e6e2f4f8ee0");
            return;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "71918307fb6f635356e4b8d5bdeadcc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "71918307fb6f635356e4b8d5bdeadcc4");
            return;
        }
        // Cancelling the progress dialog runs onProgressDialogCancel, which finishes the activity
        // even if the request has not answered yet.
        showProgress();
        getMtProgressDialog().setOnCancelListener(BarCodePreActivity$$Lambda$2.create(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "33bee14fd79ffb9a5cc6b817d6958ff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "33bee14fd79ffb9a5cc6b817d6958ff0");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the bind-card request that has data counts. pay_result defaults
        // to -1 when missing, so only an explicit 1 triggers a new fetch.
        if (requestCode == BIND_CARD_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null ){
            int bindCardStatus = data.getIntExtra("pay_result",-1);
            if(bindCardStatus == 1){
                //绑卡成功后，再次拉取页面信息
                sendBarCodeRequest("1");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "cf930ac0f33571625e9e31770cc7c2eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "cf930ac0f33571625e9e31770cc7c2eb");
            return;
        }
        super.onNewIntent(intent);
        // ExceptionUtils.shouldFinish reads the new intent to decide whether this screen closes.
        if (ExceptionUtils.shouldFinish(intent)) {
            finish();
        }
    }

    private void onReceivePageInfo(BarcodePageInfo barcodePageInfo) {

        if (PatchProxy.isSupport(new Object[]{barcodePageInfo}, this, changeQuickRedirect, false, "e75532452aa63b39576b5e7f0c69fd00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{barcodePageInfo}, this, changeQuickRedirect, false, "e75532452aa63b39576b5e7f0c69fd00");
            return;
        }

        // A null reply is ignored: no toast, no navigation, and the activity stays open.
        if (null == barcodePageInfo) {
            return;
        }

        if (TextUtils.equals(PAGE_PASSWORD, barcodePageInfo.getPageAction())) {
            CheckPayPassword checkPayPassword = barcodePageInfo.getCheckPayPassword();
            BarcodeInfoRequestBean requestBean = getCommonRequestBean();
            // The query token from the reply goes into a new bean. BarcodeVerifyPwdActivity later
            // adds the entered password to that bean and posts it.
            requestBean.setQueryToken(barcodePageInfo.getQueryToken());
            BarcodeVerifyPwdActivity.open(this, requestBean, PSW_REQUEST_CODE, checkPayPassword,barcodePageInfo.getPageTitle());
            // The screen closes as soon as the password page is launched.
            finish();
        } else if (TextUtils.equals(PAGE_CARDBIN, barcodePageInfo.getPageAction())) {
            // In the card-bin case the activity stays open and R.id.content is replaced by the
            // bind-card fragment. commitAllowingStateLoss lets the commit go through even after
            // instance state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, BarCodeBindCardFragment.newInstance(barcodePageInfo)).commitAllowingStateLoss();
        } else {
            Intent intent = new Intent(this, BarCodeActivity.class);
            intent.putExtra("barcodeInfo", barcodePageInfo);
            // BarCodeActivity gets a new bean with no query token and no password.
            intent.putExtra("requestBean", getCommonRequestBean());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each call builds a new bean from the URI fields plus PayUtils.getPaySupportFlags. Callers
     * can therefore set per-request fields, such as the bind-card flag or the query token, without
     * touching other beans.
     */
    private BarcodeInfoRequestBean getCommonRequestBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39a21b06e3b682825116778a7853cb11", 4611686018427387904L)) {
            return (BarcodeInfoRequestBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39a21b06e3b682825116778a7853cb11");
        }
        BarcodeInfoRequestBean requestBean = new BarcodeInfoRequestBean();
        requestBean.setSellerId(mSellerId);
        requestBean.setExtraInfo(mExtraInfo);
        requestBean.setInstalledApps(PayUtils.getPaySupportFlags(this));
        return requestBean;
    }

    @Override
    public boolean isTransparent(){
        return true;
    }


    final void onProgressDialogCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "ddb6e4ceb157373536d394eddfd10091", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "ddb6e4ceb157373536d394eddfd10091");
            return;
        }
        // Cancelling the progress dialog abandons the whole screen.
        finish();
    }

    final void onContentClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a302d4b621653253c27ab7e66003a4c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a302d4b621653253c27ab7e66003a4c1");
            return;
        }
        // The screen closes only when the base class's shouldFinishWhenGotRiskError returns true.
        // Otherwise taps on the content do nothing.
        if (shouldFinishWhenGotRiskError(this)) {
            finish();
        }
    }
}
