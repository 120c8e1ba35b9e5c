/*
 * Guides the user into opening WeChat password-free payment, hands off to WeChat, and on return
 * polls the backend for whether it was opened. The guide popup's open button calls
 * goToWechatToOpenNoPswPay, which sets everTryOpenWechat and resets the poll state. onResume then
 * shows progress and starts polling through the subclass's startResultRequest, and reqHandler
 * re-triggers it every 1500 ms for at most three requests. Responses arrive in onRequestSucc or
 * onRequestException, collect in queryOpenResultList, and handleResponse turns them into one
 * success or failure dialog. A separate single-query request code skips the list and shows a
 * dialog straight away.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswGuide;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswResult;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MTWxNoPwdPayBaseActivity extends PayBaseActivity implements IRequestCallback {

    public static final String TECH_TAG="MTWxNoPwdPayBaseActivity";
    /**
     * Message code that reqHandler listens for; each message triggers the next polling request.
     */
    public static final int REQUEST_FOR_RESULT_OF_WECHAT_PAY = 3;
    public static final int WX_NOPASS_OPEN=0x1;


    /**
     * Request codes passed to startResultRequest and echoed back to the callbacks: 0x1f marks a
     * polling request whose results are collected, and 0x159 marks a single query whose result is
     * shown at once.
     */
    public static final int REQUEST_OPENWECHATPAYRESULT = 0x1f;
    public static final int REQUEST_OPENWECHATPAYRESULT_ONCE = 0x159;


    public static final String PARAM_EVER_TRY_OPEN_WECHAT = "everTryOpenWechat";

    //微信免密支付查询结果的scene值:pay
    public static final String WXNP_SCENE_PAY = "pay";
    //微信免密支付查询结果的scene值:wallet
    public static final String WXNP_SCENE_WALLET = "wallet";


    /**
     * Set only once WeChat is actually launched; onResume uses it to start polling and then clears
     * it.
     */
    @MTPayNeedToPersist
    public boolean everTryOpenWechat = false;
    /**
     * Cleared when a success arrives or three results are in, which stops further polls even if a
     * delayed handler message still fires.
     */
    @MTPayNeedToPersist
    public boolean needRequest = true;//查询结果

    /**
     * Results of the current polling round in arrival order, with a default failure entry for each
     * failed request; clearAllRecord empties it.
     */
    public List<WechatPayWithoutPswResult> queryOpenResultList = new ArrayList<>();
    /**
     * Number of polling requests started this round; the <= 2 check lets it reach 3.
     */
    @MTPayNeedToPersist
    public int totalRequest =0;

    public PopupWindow popupWindow;
    public Dialog openResultDialog;

    @MTPaySuppressFBWarnings
    public WechatPayWithoutPswGuide wechatPayWithoutPswGuide;

    /**
     * Set true in onResume after a WeChat trip and cleared by whichever result dialog shows first.
     */
    @MTPayNeedToPersist
    public boolean needShowResultDialog;

    @MTPaySuppressFBWarnings
    public String payToken;

    @MTPaySuppressFBWarnings
    public String tradeNo;

    @SuppressLint("HandlerLeak")
    public Handler reqHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==REQUEST_FOR_RESULT_OF_WECHAT_PAY){
                requestForOpenWehatPayWithoutPswResult(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract String getWechatUrl();
    /**
     * Subclasses send the query and must report back through the given callback with the same
     * requestCode, so the callbacks can tell polling from a single query.
     */
    public abstract void startResultRequest(IRequestCallback iRequestCallback, int requestCode);

    public void goToWechatToOpenNoPswPay(){
        OpenWebview.Req req = new OpenWebview.Req();
        // The url is left unset when the subclass returns an empty one.
        if (!TextUtils.isEmpty(getWechatUrl())) {
            req.url = getWechatUrl();
        }
        IWXAPI wxApi = WechatUtils.getWxApi(getApplicationContext());
        // With no API instance, nothing happens: no launch, no toast and no log.
        if (wxApi != null) {
            if (wxApi.isWXAppInstalled()) {
                // The flag is set and the records reset only when WeChat is installed, so a failed
                // launch starts no polling on the next resume.
                everTryOpenWechat = true;
                clearAllRecord();
                wxApi.sendReq(req);
            } else {
                ToastUtils.a(this,getString(R.string.paycommon__wechat__not_installed));
            }
            AnalyseUtils.a(TECH_TAG,"goToWechatToOpenNoPswPay","isWXAppInstalled:"+wxApi.isWXAppInstalled(),"");
        }
    }

    @MTPaySuppressFBWarnings
    public void showWechatGuideDialog() {
        // Without guide data, no popup is shown.
        if(wechatPayWithoutPswGuide==null)
            return;
        View view = LayoutInflater.from(this).inflate(R.layout.paycommon__open_wechatpaywithoutpsw_guide_layout, null);
        // The popupWindow null check keeps the guide from stacking. Both buttons reset it to null,
        // so it can be shown again later. The sizes fill the window, and true makes the popup
        // focusable.
        if (popupWindow == null&&!isFinishing()&&!isActivityDestroyed()) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            TextView tipText = (TextView) view.findViewById(R.id.wx_nopass_tip_text);
            tipText.setText(wechatPayWithoutPswGuide.getTip());

            TextView limittext = (TextView) view.findViewById(R.id.limit_text);
            limittext.setText(wechatPayWithoutPswGuide.getLimit());

            TextView contractPrefixText = (TextView)view.findViewById(R.id.agreement_prefix);
            contractPrefixText.setText(wechatPayWithoutPswGuide.getContractPrefix());

            TextView contractText = (TextView)view.findViewById(R.id.agreement_name);
            contractText.setText(wechatPayWithoutPswGuide.getContractName());

            //点击协议名称打开协议链接
            view.findViewById(R.id.agreement_name).setOnClickListener(v->{
                // An empty contract link opens nothing and goes to the CatUtils branch.
                if (!TextUtils.isEmpty(wechatPayWithoutPswGuide.getContractUrl())) {
                    UriUtils.a(this, wechatPayWithoutPswGuide.getContractUrl());
                } else {
                    CatUtils.a("urlIsNull", "微信免密引导页面协议链接为空");
                }
            });

            view.findViewById(R.id.btn_cancel).setOnClickListener(v->{
                popupWindow.dismiss();
                popupWindow = null;
                onClickCancel();
            });

            // Open first launches WeChat, then calls the subclass hook.
            view.findViewById(R.id.btn_ok).setOnClickListener(v->{
                popupWindow.dismiss();
                popupWindow = null;
                goToWechatToOpenNoPswPay();
                onClickOpen();
            });
            AnalyseUtils.a(TECH_TAG,"showWechatGuideDialog","","");
        }
    }

    //查询结果逻辑
    public void requestForOpenWehatPayWithoutPswResult(boolean isOpenWechatPwdNoPay) {
        // Polling: with totalRequest at 0, the first call sends a request and schedules the next
        // call in 1500 ms. Calls at 1 and 2 do the same, and the fourth message finds 3 and stops,
        // so a round sends at most three requests.
        if (isOpenWechatPwdNoPay) {
            AnalyseUtils.a(TECH_TAG,"requestForOpenWehatPayWithoutPswResult",AnalyseUtils.a(new String[]{"needRequest:"+needRequest,"totalRequest:"+totalRequest}),"");
            if (needRequest&& totalRequest <=2) {
                startResultRequest(this, REQUEST_OPENWECHATPAYRESULT);
                totalRequest++;
                reqHandler.sendEmptyMessageDelayed(REQUEST_FOR_RESULT_OF_WECHAT_PAY, 1500);
            }
        } else {
            // Single query: no counter, no list and no rescheduling; the response goes straight to
            // a dialog.
            startResultRequest(this, REQUEST_OPENWECHATPAYRESULT_ONCE);
        }
    }

    public void showOpenWechatPayWithoutPswSuccessDialog(WechatPayWithoutPswResult result){
        // Shows only while no result dialog is open and this round still allows one.
        // The flag is cleared after showing, so success and failure can never both appear in one
        // round.
        if(openResultDialog == null&& needShowResultDialog&&!isFinishing()&&!isActivityDestroyed()) {
            openResultDialog = new PayDialog.Builder(this)
                    .b(result.getTitle())
                    .c(result.getContent())
                    .a("知道了", dialog -> {
                        openResultDialog.dismiss();
                        openResultDialog = null;
                        onClickKnown();
                    }).a();
            openResultDialog.show();
            needShowResultDialog=false;
            AnalyseUtils.a(TECH_TAG,"showOpenWechatPayWithoutPswSuccessDialog","","");
        }
    }

    /**
     * Same guard and button handling as the success dialog, sharing openResultDialog and
     * needShowResultDialog with it.
     */
    public void showOpenWechatPayWithoutPswFailDialog(WechatPayWithoutPswResult result){
        if(openResultDialog == null&& needShowResultDialog&&!isFinishing()&&!isActivityDestroyed()) {
            openResultDialog = new PayDialog.Builder(this)
                    .b(result.getTitle())
                    .c(result.getContent())
                    .a("知道了", dialog -> {
                        openResultDialog.dismiss();
                        openResultDialog = null;
                        onClickKnown();
                    }).a();
            openResultDialog.show();
            needShowResultDialog= false;
            AnalyseUtils.a(TECH_TAG,"showOpenWechatPayWithoutPswFailDialog","","");
        }
    }

    /**
     * Empty hooks for subclasses, called after the matching button is handled.
     */
    public void onClickKnown() {
    }

    public void onClickCancel() {
        AnalyseUtils.a("b_05v0eg1g",(Map) null);
    }

    public void onClickOpen() {
    }

    public void onClickCloseDialog() {
    }

    @Override
    public void onRequestSucc(int requestCode, Object data) {
        if (requestCode == REQUEST_OPENWECHATPAYRESULT) {
            if (data instanceof WechatPayWithoutPswResult) {
                WechatPayWithoutPswResult result = (WechatPayWithoutPswResult) data;
                queryOpenResultList.add(result);
                // A success ends the round at once; otherwise the third result does. Example:
                // fail, fail, fail leads handleResponse to show the third failure.
                if (result.isResult() || queryOpenResultList.size() == 3) {
                    needRequest = false;
                    handleResponse();
                }
            }
        } else if (requestCode == REQUEST_OPENWECHATPAYRESULT_ONCE) {
            // The single query hides progress itself because it bypasses handleResponse.
            hideProgress();
            if (data instanceof WechatPayWithoutPswResult) {
                WechatPayWithoutPswResult result = (WechatPayWithoutPswResult) data;
                if (result.isResult()) {
                    showOpenWechatPayWithoutPswSuccessDialog(result);
                } else {
                    showOpenWechatPayWithoutPswFailDialog(result);
                }
            }
        }
    }

    @Override
    public void onRequestException(int requestCode, Exception ex) {
        if (requestCode == REQUEST_OPENWECHATPAYRESULT) {
            // A failed request still adds a default failure entry, so it counts toward the three
            // results.
            queryOpenResultList.add(getOpenExceptionResult());
            // needRequest is false here only after a success has closed the round; handleResponse
            // then still finds that earlier success first.
            if (!needRequest || queryOpenResultList.size() == 3){
                handleResponse();
            }
        } else if (requestCode == REQUEST_OPENWECHATPAYRESULT_ONCE) {
            hideProgress();
            showOpenWechatPayWithoutPswFailDialog(getOpenExceptionResult());
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onRequestFinal(int requestCode) {
    }

    @Override
    public void onResume() {
        // Runs only after a WeChat launch; the progress stays up until handleResponse hides it.
        if (everTryOpenWechat && isNeedPolling()) {
            showMTProgress(true,ProcessType.COMMON_PAY, null);
            requestForOpenWehatPayWithoutPswResult(true);
            // Cleared so that later resumes start no new round.
            everTryOpenWechat = false;
            needShowResultDialog = true;
        }
        super.onResume();
    }

    /**
     * Subclasses can return false to skip polling on return; everTryOpenWechat then stays set.
     */
    public boolean isNeedPolling() {
        return true;
    }

    /**
     * Hook called before the success dialog when any polled result reports success.
     */
    public void handleOpenSuccessResonse() {}

    private void handleResponse() {
        hideProgress();
        // The first success wins even if later results failed. Example: [fail, success] gives
        // index 1, and that entry fills the success dialog.
        int successIndex = getOpenSuccessRequestIndex(queryOpenResultList);
        if (successIndex != -1) {
            handleOpenSuccessResonse();
            WechatPayWithoutPswResult resultToShow = queryOpenResultList.get(successIndex);
            if (resultToShow != null) {
                showOpenWechatPayWithoutPswSuccessDialog(resultToShow);
            }
            AnalyseUtils.a("b_vfl32krg",(Map) null);
        } else {
            //最近的一次查询
            WechatPayWithoutPswResult resultToShow = queryOpenResultList.get(queryOpenResultList.size() - 1);
            if (resultToShow != null) {
                showOpenWechatPayWithoutPswFailDialog(resultToShow);
            }
            AnalyseUtils.a("b_2qj3w2ou",(Map) null);
        }
    }

    /**
     * Returns the index of the first non-null entry whose isResult() is true, or -1 if there is
     * none.
     */
    public int getOpenSuccessRequestIndex(List<WechatPayWithoutPswResult> data) {
        if (CollectionUtils.a(data)) {
            return -1;
        }
        for (int index = 0; index < data.size(); index++) {
            WechatPayWithoutPswResult result = data.get(index);
            if (result != null && result.isResult()) {
                return index;
            }
        }
        return -1;
    }
    /**
     * 获取微信免密查询结果scene
     */
    public String getWxnpResultQueryScence() {
        // Defaults to the pay scene; WXNP_SCENE_WALLET is the other defined value.
        return WXNP_SCENE_PAY;
    }

    @Override
    public void onDestroy() {

        // Removing the poll message first keeps a queued tick from starting a request on a
        // destroyed activity.
        reqHandler.removeMessages(REQUEST_FOR_RESULT_OF_WECHAT_PAY);
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if(openResultDialog!=null){
            openResultDialog.dismiss();
        }
        if(getMtProgressDialog()!=null){
            getMtProgressDialog().dismiss();
        }
    }

    public WechatPayWithoutPswResult getOpenExceptionResult(){
        // Builds a new instance on each call, marked not open and filled with the default fail
        // text. It serves as the list placeholder and as the single-query failure dialog.
        WechatPayWithoutPswResult result=new WechatPayWithoutPswResult();
        result.setIsWechatPayWithoutPswOpen(false);
        result.setContent(getString(R.string.paycommon__wechat__open_fail_default_text));
        result.setTitle(getString(R.string.paycommon__wechat__open_fail_default_title));
        return result;
    }

    public void clearAllRecord(){
        // Starts a fresh round; it is called just before WeChat is launched, so results from a
        // previous round cannot decide the new outcome.
        needRequest = true;
        totalRequest =0;
        queryOpenResultList.clear();
    }

}
