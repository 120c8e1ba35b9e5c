/*
 * Hosts the bank card list screen and, when the launch URI contains "bankcardbinding", a
 * transparent bind-card flow. In bind mode, onCreate requests a bind-card URL and onRequestSucc
 * opens it for result 333. onActivityResult then sends a successful bind to a callback URL, back
 * to the list, or closes the page. In list mode, onStart either fetches campaign info first or
 * shows BankCardListFragment directly. The isBindCard flag, set in onCreate and cleared after a
 * successful bind, decides whether onStart builds the list.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.meituan.android.pay.model.bean.GenUrlResponse;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CommonApi;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 我的银行卡（绑卡列表）
 * */
public class BankCardListActivity extends PayBaseActivity implements IRequestCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the bind page started in startBindCard and checked in onActivityResult.
     */
    public static final int REQUEST_BIND_CARD_RESULT = 333;
    /**
     * Tag of the bind-card URL request; onRequestSucc and onRequestException branch on it.
     */
    public final static int REQ_START_BIND_CARD = 212;
    /**
     * Tag of the campaign request. onStart and the callbacks use the literal 1, so this value has
     * to stay 1 to match them.
     */
    public static final int REQ_TAG_BANK_COMPAIGN = 1;
    /**
     * Query parameter names read from the launch URI and forwarded to getBindCardUrl.
     */
    public static final String KEY_MERCHANT_NO = "iph_pay_merchant_no";
    public static final String KEY_SUPPORT_TYPE = "support_type";
    public static final String KEY_NO_CREDIT = "no_credit";
    public static final String KEY_EXTRA = "ext_dim_stat";
    public static final String KEY_SCENE = "scene";
    /**
     * Substring of the launch URI that switches the activity into bind mode.
     */
    public static final String BINDING = "bankcardbinding";

    // scene参数: 实名认证引导页面发起绑卡 107
    public static final String BINDCARD_FROM_REAL_NAME_GUIDE = "107";
    // scene参数: 钱包绑卡或解绑银行卡 104
    public static final String WALLET_BIND_OR_UNBIND_CARD = "104";

    /**
     * Boolean extra. When it is true, onStart fetches campaign info before showing the list;
     * goToBankList sets it.
     */
    public static final String NEED_CAMPAIGN_INFO = "need_campaign_info";
    // activity状态中传递的参数: 营销活动信息
    public static final String CAMPAIGN_INFO = "campaign_info";

    /**
     * Raw scene query value. Unlike scene it never gets a default, so it may be null. It is passed
     * to BankCardListFragment.
     */
    public String entry;
    // 是否为绑卡入口
    public boolean isBindCard = false;
    public String scene = WALLET_BIND_OR_UNBIND_CARD;
    /**
     * Campaign info from the last successful campaign request. It is null until then and is saved
     * in onSaveInstanceState.
     */
    public CampaignInfo campaignInfo;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // As in every method here, a registered patch replaces the whole method body.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "647fa387740a258c5e7cc628839befec", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "647fa387740a258c5e7cc628839befec");
            return;
        }

        // Activity提供的初始化函数
        super.onCreate(savedInstanceState);
        // 设置界面Actionbar的标题
        this.getSupportActionBar().setTitle(R.string.payaccount_bankcard_list_title);
        // This layout supplies the R.id.content container that the list fragment is placed into.
        this.setContentView(R.layout.paycommon__activity_base_fragment);
        try {
            Intent intent = getIntent();
            if(intent != null) {
                Uri uri = intent.getData();
                if(uri != null) {
                    // Both fields read the same scene parameter, but only scene gets the 104
                    // default below. For example, a URI without scene gives scene "104" and entry
                    // null.
                    scene = uri.getQueryParameter(KEY_SCENE);
                    entry = uri.getQueryParameter(KEY_SCENE);
                    if(TextUtils.isEmpty(scene)) {
                        scene = String.valueOf(WALLET_BIND_OR_UNBIND_CARD);
                    }

                    // The substring counts anywhere in the whole URI, whether in the host, the
                    // path or a query value.
                    if(uri.toString().contains(BINDING)) {
                        // 绑卡
                        isBindCard = true;
                        // 页面重建时不再重复请求
                        if(savedInstanceState != null) return;
                        // The reply arrives in onRequestSucc or onRequestException with tag 212.
                        // The window then turns transparent, so only the bind page is seen.
                        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_START_BIND_CARD).getBindCardUrl(this.scene,
                                uri.getQueryParameter(KEY_EXTRA),
                                uri.getQueryParameter(KEY_NO_CREDIT),
                                uri.getQueryParameter(KEY_SUPPORT_TYPE),
                                uri.getQueryParameter(KEY_MERCHANT_NO));
                        // 隐藏ActionBar并使窗口背景透明
                        this.getSupportActionBar().hide();
                        this.getWindow().setBackgroundDrawableResource(R.color.paybase__transparent);
                    }
                }
            }

        } catch (Exception e) {
            // Failures here are reported and logged, not rethrown, so the activity stays open.
            // onStart can still show the list if bind mode was never set.
            CommonApi.reportException(this, "BankCardListActivity_onCreate",e, false);
            CatUtils.logError("startBankcardListError", this.getString(R.string.payaccount_start_bankcard_list_error));
            CatUtils.logRate("paybiz_dispatch_banklist", -9753);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if(PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "30656b56f1bc44d15384c6a8f7b34df1", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "30656b56f1bc44d15384c6a8f7b34df1");
            return;
        }
        super.onSaveInstanceState(outState);
        // Stores the current campaignInfo, which is null if no campaign request has succeeded.
        outState.putSerializable(CAMPAIGN_INFO, this.campaignInfo);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "ac149b24665cc1cd275a23eede4836bd", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "ac149b24665cc1cd275a23eede4836bd");
            return;
        }
        super.onNewIntent(intent);
        // ExceptionUtils decides from the intent whether to close. Otherwise the new intent
        // replaces the old one, so later getIntent calls in onStart and onActivityResult see its
        // URI and extras.
        if(ExceptionUtils.shouldFinish(intent)){
            finish();
        }else{
            setIntent(intent);
        }
    }

    @Override
    public void onStart() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29b48fd8908a791535df7e2f215622fb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29b48fd8908a791535df7e2f215622fb");
            return;
        }

        super.onStart();
        // onStart runs on every return to the foreground, so in list mode the fragment is rebuilt,
        // or the campaign refetched, each time.
        if (!isBindCard) {
            // 当绑卡时不去显示银行卡列表
            try {
                Intent intent = getIntent();
                // A plain launch lacks this extra and shows the list without campaign data.
                if (intent != null && intent.getBooleanExtra(NEED_CAMPAIGN_INFO, false)) {
                    PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 1).getBindCardCampaign(scene);
                } else {
                    showBankCardList(null);
                }
            } catch (Exception e) {
                CommonApi.reportException(this, "BankCardListActivity_onStart",e, false);
                CatUtils.logRate("paybiz_dispatch_banklist", -9753);
            }
        }
    }

    @Override
    public void onRequestStart(int requestCode) {}

    @Override
    public void onRequestSucc(final int requestCode, final Object result) {
        if(PatchProxy.isSupport(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "ed82e1a9d598cc4c8a685ea5878e2083", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "ed82e1a9d598cc4c8a685ea5878e2083");
            return;
        }
        // On a campaign reply, the fragment is built with the returned info, which is null when
        // the response carries none.
        if (requestCode == 1) {
            BankCompaignResponse response = (BankCompaignResponse) result;
            // 营销活动信息
            this.campaignInfo = response.getCampaignInfo();
            showBankCardList(campaignInfo);
        }

        // On a bind URL reply, the bind page opens only for a non-empty URL. For scene 107 this
        // activity closes at once instead of waiting for the bind result.
        if (requestCode == REQ_START_BIND_CARD) {
            GenUrlResponse response = (GenUrlResponse) result;
            startBindCard(response.getUrl());

            if (TextUtils.equals(BINDCARD_FROM_REAL_NAME_GUIDE, scene)) {
                finish();
            }
        }
    }

    @Override
    public void onRequestException(int requestCode, Exception e) {
        if(PatchProxy.isSupport(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "17d3947c48c9392b9446cb3a4a450ea4", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "17d3947c48c9392b9446cb3a4a450ea4");
            return;
        }

        // A failed campaign request still shows the list, without campaign data. Unlike
        // showBankCardList, this transaction is added to the back stack and leaves the action bar
        // and background unchanged.
        if (requestCode == 1) {
            BankCardListFragment fragment = BankCardListFragment.newInstance(null, entry);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
        }

        // Without a bind URL the transparent bind page has nothing to show, so it closes.
        if (requestCode == REQ_START_BIND_CARD) {
            // 绑卡错误退出绑卡界面
            if(isBindCard) {
                finish();
            }
        }

        // Every failure, whatever its tag, is then passed to the shared handler.
        ExceptionUtils.handleException(this, e, BankCardListActivity.class);
    }

    @Override
    public void onRequestFinal(int requestCode) {
        if(PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "0769a4f4a42ec4ae73225074af56da92", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "0769a4f4a42ec4ae73225074af56da92");
            return;
        }
        hideProgress();
    }

    /**
     * back键返回时关闭页面
     */
    @Override
    public void onBackPressed() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4183a5886b450b5bb864d4cde0562c3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4183a5886b450b5bb864d4cde0562c3");
            return;
        }

        // Closes the page directly, so a fragment put on the back stack by onRequestException is
        // never popped first.
        finish();
    }

    private void startBindCard(String url) {
        if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f0fc145014c0f62d7dc448af7a85725f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f0fc145014c0f62d7dc448af7a85725f");
            return;
        }

        // An empty or null URL starts nothing.
        if(!TextUtils.isEmpty(url)) {
            MeituanPayAPI.startForResult(this, url, REQUEST_BIND_CARD_RESULT);
        }
    }

    /**
     * 被返回到activity后的回调函数
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "2f030ecf02575d80589d08c7742ba6ae", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "2f030ecf02575d80589d08c7742ba6ae");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // exit records whether a successful bind has already chosen where to go. When exit stays
        // false and no fragment is attached, as on the transparent bind page, the activity closes
        // at the end. This covers a cancelled bind, a pay_result other than 1, and other request
        // codes.
        boolean exit = false;
        if (requestCode == REQUEST_BIND_CARD_RESULT) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    // A missing pay_result reads as -1; only 1, a successful bind, has a branch.
                    int payResult = data.getIntExtra("pay_result", -1);
                    switch (payResult){
                        case 1:
                            // Clearing bind mode lets a later onStart on this instance build the
                            // list, and exit keeps the final check from closing the page.
                            isBindCard = false;
                            exit = true;
                            // 从原始intent中读取绑卡成功后的跳转信息
                            Uri uri;
                            String callbackUrl = "";
                            boolean needReturnToBankList = true;
                            //callback_url不为空时打开回调地址，否则按needReturnToBankList回到卡列表页或关闭当前页
                            Intent originIntent = getIntent();
                            if(originIntent != null && (uri = originIntent.getData()) != null){
                                // Both values come from the launch URI, not from the result data.
                                // needReturnToBankList defaults to true. callbackUrl is null when
                                // the parameter is missing, and the check below treats null and
                                // empty alike.
                                needReturnToBankList = uri.getBooleanQueryParameter("needReturnToBankList", true);
                                callbackUrl = uri.getQueryParameter("callback_url");
                            }
                            // A callback URL wins, then needReturnToBankList, then closing with
                            // RESULT_OK. For example, a URI with both callback_url and
                            // needReturnToBankList=true opens the callback and closes this page.
                            if (!TextUtils.isEmpty(callbackUrl)) {
                                openCallbackUrl(this, callbackUrl);
                                finish();
                                AnalyseUtils.logEvent("b_s8bekhnu",
                                        new AnalyseUtils.MapBuilder().add("message", "回到结果页").build());
                            } else if (needReturnToBankList) {
                                // Relaunches this activity with CLEAR_TOP and asks for campaign
                                // info; this branch does not call finish.
                                goToBankList();
                                AnalyseUtils.logEvent("b_s8bekhnu",
                                        new AnalyseUtils.MapBuilder().add("message", "回到卡列表页").build());
                            } else {
                                setResult(RESULT_OK);
                                finish();
                                AnalyseUtils.logEvent("b_s8bekhnu",
                                        new AnalyseUtils.MapBuilder().add("message", "关闭当前页").build());
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    CommonApi.reportException(this, "BankCardListActivity_onActivityResult",e,false);
                }
            } else {
                //绑卡未成功返回
                AnalyseUtils.logEvent("b_rojjh4jw", (Map) null);
            }
        }

        // 绑卡未完成且页面中没有fragment时关闭页面
        if (!exit && (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0)) {
            // exit of activity
            finish();
        }
    }

    private void openCallbackUrl(Context context, String url){
        if(PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, "23055330310499df355e114de51bfca8", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, "23055330310499df355e114de51bfca8");
            return;
        }

        if(context == null || TextUtils.isEmpty(url)){
            return;
        }
        try {
            // http and https URLs open in the in-app WebViewActivity, and any other scheme goes to
            // an ACTION_VIEW intent. A failure, such as no app handling the URI, is reported with
            // the URL as its tag instead of being thrown.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                WebViewActivity.openWithLinkedUrl(context, url);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } catch (Exception e) {
            CommonApi.reportException(this, url,e, true);
        }
    }
    private void goToBankList() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec83ec6dc452d016ca2f05064caa6759", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec83ec6dc452d016ca2f05064caa6759");
            return;
        }

        // CLEAR_TOP targets an existing BankCardListActivity in the task. NEED_CAMPAIGN_INFO makes
        // onStart fetch campaign info before the list is shown.
        Intent intent = new Intent(this, BankCardListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(NEED_CAMPAIGN_INFO, true);
        startActivity(intent);
    }


    // 以CLEAR_TOP方式回到当前页面
    public static void clearTopToSelf(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2581390b1e6eb4b29f6621f00c0590c2", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2581390b1e6eb4b29f6621f00c0590c2");
            return;
        }
        // Static helper for other screens. A null context is ignored, and the intent carries no
        // NEED_CAMPAIGN_INFO extra.
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, BankCardListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * add fragment to activity
     */
    private void showBankCardList(CampaignInfo campaignInfo){
        if(PatchProxy.isSupport(new Object[]{campaignInfo}, this, changeQuickRedirect, false, "e8d3793512c9d2d5453f96dca0f368af", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{campaignInfo}, this, changeQuickRedirect, false, "e8d3793512c9d2d5453f96dca0f368af");
            return;
        }

        // Undoes the hidden action bar and transparent background set by the bind path in
        // onCreate.
        this.getSupportActionBar().show();
        this.getWindow().setBackgroundDrawableResource(R.color.paybase__background_color);

        // 创建添加fragment
        BankCardListFragment fragment = BankCardListFragment.newInstance(campaignInfo, entry);
        // 插入fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
                .commitAllowingStateLoss(); //页面放到后台回调的时候，直接判断状态丢失可能导致crash
    }
}
