/*
 * Shows the detail screen for one bank card and handles unbinding it. The card arrives as JSON in
 * the launching intent, and its id drives a detail request whose result fills a card view and a
 * service grid. Every request goes through PayRetrofit with this activity as the callback, and
 * integer tags route each response. The unbind flow runs as a chain: the menu's unbind action
 * sends a pre-check, whose response opens a link, shows a retention dialog, or unbinds. Unbinding
 * is a direct request for foreign cards and a password screen for all other cards. The fields
 * mBankCardDetail, from and project hold the state that click handlers and analytics maps read,
 * and mBankCardDetail stays null until the detail request succeeds.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.payaccount.bankcardmanager.bankcardview.BankCardView;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardDetail;
import com.meituan.android.payaccount.bankcardmanager.bean.DiscountItem;
import com.meituan.android.payaccount.bankcardmanager.bean.ServiceInfo;
import com.meituan.android.payaccount.bankcardmanager.bean.UnbindBankCardInfo;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionSheetDialog;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

import java.util.HashMap;

public class BankCardDetailActivity extends PayBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IRequestCallback,
        NetErrorView.NetworkErrorRefreshListener {


    /**
     * Each request passes one of these tags to create(), and the callback methods compare reqId
     * against them, so the values must stay distinct.
     */
    public static final int REQ_TAG_PRE_UNBIND_BANK_CARD = 32; // 前置检查
    public static final int REQ_TAG_BANKCARD_DETAIL = 33;
    public static final int REQ_TAG_UNBIND_BANK_CARD = 34;

    /**
     * Matched against an action-sheet item's special action; no other special action value is
     * acted on here.
     */
    public static final String ACTION_UNBIND = "unbind_bankcard";

    public static final String BID_CLICK_MORE = "b_dfwhl4qe";
    public static final String BID_CLICK_REPAY = "b_a6ueo2ei";
    public static final String BID_CLICK_DISCOUNT = "b_78hheihn";
    public static final String BID_CLICK_SERVICE = "b_gv9o5ui2";
    public static final String BID_CLICK_MENU_ITEM = "b_1bscjnzg";
    public static final String BID_VIEW_CARD = "b_sp5juyl8";

    /**
     * Intent extra key for the entry source, which is kept in from and added to every analytics
     * map.
     */
    public static final String KEY_FROM_IN_URL = "scene";

    public GridView serviceGridView;
    public BankCardView mBankCardView;

    /**
     * Card id taken from the intent card, reused for the detail, pre-unbind and unbind requests
     * and passed on to the password screen.
     */
    public int mInitBankId;
    public BankCardDetail mBankCardDetail;
    public ServiceGridViewAdapter mAdapter;

    public String from;
    /**
     * Returned by inManualMode and cleared once the first detail request finishes; the detail page
     * view itself is logged by hand in onRequestSucc.
     */
    public boolean manualPVMode = true;
    public String project;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payaccount_bankcard_detail);
        getSupportActionBar().setTitle(R.string.payaccount_bankcard_detail_title);

        // Gson returns null for a null JSON string, so a missing extra leaves card null and
        // onCreate returns before initViews and fetchData run.
        BankCard card = null;
        if (null != getIntent()) {
            card = GsonProvider.getGson().fromJson(getIntent().getStringExtra("bankcard"), BankCard.class);
            from = getIntent().getStringExtra(KEY_FROM_IN_URL);
        }
        if (card == null) {
            return;
        }
        mInitBankId = card.getBankcardId();

        initViews();
        fetchData();
    }

    private void initViews() {

        mBankCardView = (BankCardView) findViewById(R.id.bank_card_view);
        // Kept invisible until refreshUI has data to show.
        mBankCardView.setVisibility(View.INVISIBLE);

        serviceGridView = (GridView) findViewById(R.id.service_gridview);
        mAdapter = new ServiceGridViewAdapter(this);
        serviceGridView.setAdapter(mAdapter);

        mBankCardView.getRightAction().setOnClickListener(this);
        serviceGridView.setOnItemClickListener(this);

    }

    private void fetchData() {
        // The response comes back through the IRequestCallback methods under tag
        // REQ_TAG_BANKCARD_DETAIL; clickToRefresh repeats this call after a failure.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_TAG_BANKCARD_DETAIL).getBankCardDetail(mInitBankId);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens before the detail has loaded; once loaded, a non-empty tips link is
        // opened and reported, and an empty one is logged as an error instead.
        if (v.getId() == R.id.card_action_right_tv) {
            if (mBankCardDetail != null && !TextUtils.isEmpty(mBankCardDetail.getCard().getCardTips().getTipsLink())) {
                UriUtils.openUri(this, mBankCardDetail.getCard().getCardTips().getTipsLink());
                AnalyseUtils.logEvent(BID_CLICK_REPAY, "银行卡还款点击", createValLab(null), AnalyseUtils.EventType.CLICK, -1);
                AnalyseUtils.report("b_7wn6ubg1", null);

            }
            if (mBankCardDetail != null && TextUtils.isEmpty(mBankCardDetail.getCard().getCardTips().getTipsLink())) {
                CatUtils.logError("urlIsNull", "银行卡详情页去还款链接为空");
            }
        }

        if (v.getId() == R.id.discount_item) {
            // The clicked view is expected to carry its DiscountItem as the view tag; an empty
            // link is logged and nothing is opened.
            DiscountItem discountItem = (DiscountItem) v.getTag();
            if (TextUtils.isEmpty(discountItem.getLink())) {
                CatUtils.logError("urlIsNull", "银行卡详情页信用卡优惠链接为空");
                return;
            }
            UriUtils.openUri(this, discountItem.getLink());
            AnalyseUtils.logEvent(BID_CLICK_DISCOUNT, "信用卡优惠点击", createValLab(discountItem.getDiscountDesc()), AnalyseUtils.EventType.CLICK, -1);
        }

    }

    @Override
    public void onRequestSucc(int reqId, Object data) {
        // Pre-check outcomes in priority order: a link wins; otherwise the retention dialog needs
        // all three texts; otherwise unbind at once. Example: empty link, prompt and left button
        // set but empty right button leads to a direct unbind.
        if (reqId == REQ_TAG_PRE_UNBIND_BANK_CARD) {
            UnbindBankCardInfo info = (UnbindBankCardInfo) data;
            if (!TextUtils.isEmpty(info.getLink())) {
                UriUtils.openUri(this, info.getLink());
            } else if (!TextUtils.isEmpty(info.getPromptTip()) && !TextUtils.isEmpty(info.getLeftBtn()) && !TextUtils.isEmpty(info.getRightBtn())) {
                showDetentionDialog(info);
            } else {
                unbindBankCard(info);
            }
        }
        if (reqId == REQ_TAG_BANKCARD_DETAIL) {
            // Clears any error view from an earlier failed load, and computes project before
            // refreshUI so the exposure event and page view carry it.
            hideNetErrorView();
            mBankCardDetail = (BankCardDetail) data;
            createProjectStr(mBankCardDetail.getCard().getCardEnum());
            refreshUI();
            AnalyseUtils.logPageView(null, getPageName(), getPageProperties());
            AnalyseUtils.report("b_abhlwrjc", null);
        }
        if (reqId == REQ_TAG_UNBIND_BANK_CARD) {
            // Shows the server's message, then returns to the card list.
            UnbindBankCardResponse response = (UnbindBankCardResponse) data;
            ToastUtils.showToast(this, response.getMessage(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            backToBankCardList();
            AnalyseUtils.report("b_4gcn6i2p", null);
        }
    }

    @Override
    public void onRequestException(int reqId, Exception exp) {
        // Every failure goes through ExceptionUtils, but only a failed detail load shows the retry
        // view.
        ExceptionUtils.handleException(this, exp, BankCardDetailActivity.class);
        if (reqId == REQ_TAG_BANKCARD_DETAIL) {
            showNetErrorView(this);
        }
    }

    @Override
    public void onRequestFinal(int reqId) {
        // Runs after success or failure alike, so manual page-view mode ends after the first
        // detail attempt either way.
        if (reqId == REQ_TAG_BANKCARD_DETAIL) {
            manualPVMode = false;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqId) {
        // The detail load uses the default progress; the unbind-related requests use the
        // brand-specific loading type.
        if (reqId == REQ_TAG_BANKCARD_DETAIL) {
            showProgress();
        } else {
            showProgress(BrandUtils.getLoadingType());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.payaccount_menu_bankcard_detail_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.payaccount_bankcard_detail_menu_more) {
            // The menu click is consumed even when the detail or its settings are missing; the
            // sheet is just not shown.
            if (mBankCardDetail != null && mBankCardDetail.getSetting() != null) {
                ActionSheetDialog dialog = new ActionSheetDialog.Builder(this)
                        .setItems(mBankCardDetail.getSetting())
                        .setOnItemClickListener((i, actionItem) -> {
                            String specialAction = actionItem.getSpecialAction();
                            String link = actionItem.getLink();
                            // Items without a special action open their link; a special action
                            // other than unbind is ignored, but every tap is still logged with the
                            // item's name.
                            if (TextUtils.isEmpty(specialAction)) {
                                UriUtils.openUri(this, link);
                            } else {
                                if (ACTION_UNBIND.equals(specialAction)) {
                                    PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_TAG_PRE_UNBIND_BANK_CARD).preUnbindBankCard(String.valueOf(mInitBankId));
                                }
                            }
                            AnalyseUtils.logEvent(BID_CLICK_MENU_ITEM, "银行卡管理详情页点击",
                                    createValLab(actionItem.getName()), AnalyseUtils.EventType.CLICK, -1);
                        })
                        .create();

                dialog.show();
                AnalyseUtils.logEvent(BID_CLICK_MORE, "银行卡管理点击", createValLab(null), AnalyseUtils.EventType.CLICK, -1);
                return true;
            } else {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ExceptionUtils decides from the incoming intent whether this screen should close.
        if (ExceptionUtils.shouldFinish(intent)) {
            finish();
        }
    }

    private void showDetentionDialog(UnbindBankCardInfo info) {
        // Logs the dialog's page view with IS_TRUE set from whether the card is foreign.
        AnalyseUtils.logPageView(null, "c_3o68kel8", new AnalyseUtils.MapBuilder().put("IS_TRUE", info.isForeignCard() ? "TRUE" : "FALSE").build());
        PayDialog payDialog = new PayDialog.Builder(this)
                .setMessage(info.getPromptTip())
                .setLeftButton(info.getLeftBtn(), (d) -> {
                    if (d != null) {
                        d.dismiss();
                    }
                    AnalyseUtils.logEvent("b_fetqmeiw", "解除绑卡挽留弹窗弹出-取消点击", null, AnalyseUtils.EventType.CLICK, -1);
                })
                .setRightButton(info.getRightBtn(), (d) -> {
                    if (d != null) {
                        d.dismiss();
                    }
                    unbindBankCard(info);
                    AnalyseUtils.logEvent("b_nsmx657j", "解除绑卡挽留弹窗弹出-确认解除绑定点击", new AnalyseUtils.MapBuilder().put("IS_TRUE", info.isForeignCard() ? "TRUE" : "FALSE").build(), AnalyseUtils.EventType.CLICK, -1);
                })
                .build();
        payDialog.show();
    }

    private void unbindBankCard(UnbindBankCardInfo info) {
        // Foreign cards skip password entry and send the unbind request directly; the response is
        // handled under REQ_TAG_UNBIND_BANK_CARD.
        if (info.isForeignCard()) {
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_TAG_UNBIND_BANK_CARD)
                    .unbindBankCard(String.valueOf(mInitBankId), null, String.valueOf(104));
        } else {
            // Other cards open the password screen with page texts copied from the pre-check
            // response; that screen's outcome is not handled in this activity.
            PasswordPageText passwordPageText = new PasswordPageText();
            passwordPageText.setPageTitle(info.getPageTitle());
            passwordPageText.setPageTip(info.getPageTip());
            passwordPageText.setSubPageTip(info.getSubPageTip());
            verifyPasswordToUnbind(passwordPageText);
        }
    }

    private void backToBankCardList() {
        Intent intent = new Intent(this, BankCardListActivity.class);
        // With CLEAR_TOP, if the list activity is already in the task, the activities above it,
        // this one included, are removed instead of a new list being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void refreshUI() {
        if (mBankCardDetail == null) {
            return;
        }

        mBankCardView.setVisibility(View.VISIBLE);//数据获取成功后才显示银行卡组件
        mBankCardView.setBackground(mBankCardDetail.getCard().getBackgroundColor());
        mBankCardView.setName(mBankCardDetail.getCard().getBankName());
        mBankCardView.setTag(mBankCardDetail.getCard().getBankcardTag());
        mBankCardView.setType(mBankCardDetail.getCard().getCardType());
        mBankCardView.setCardTail(mBankCardDetail.getCard().getTailNo());
        mBankCardView.setIcon(mBankCardDetail.getCard().getIcon());
        mBankCardView.setWaterMark(mBankCardDetail.getCard().getWatermark());

        // The tips row is only switched on here and is never hidden when tips are absent.
        if (mBankCardDetail.getCard().getCardTips() != null) {
            mBankCardView.setActionCardViewVisible(true);
            mBankCardView.setLeftAction(mBankCardDetail.getCard().getCardTips().getTipsText());
            mBankCardView.setRightAction(mBankCardDetail.getCard().getCardTips().getTipsDesc());
        }

        AnalyseUtils.logEvent(BID_VIEW_CARD, "银行卡曝光", createValLab(null), AnalyseUtils.EventType.VIEW, -1);

        // Clearing first keeps a repeated load, such as a retry, from listing services twice.
        mAdapter.clearServices();
        if (mBankCardDetail.getServices() != null) {
            mAdapter.addServices(mBankCardDetail.getServices());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the adapter's items; an item with an empty link only logs an
        // error.
        ServiceInfo serviceInfo = (ServiceInfo) mAdapter.getItem(position);
        if (!TextUtils.isEmpty(serviceInfo.getLink())) {
            UriUtils.openUri(this,
                    serviceInfo.getLink());
            AnalyseUtils.logEvent(BID_CLICK_SERVICE, "服务区点击",
                    createValLab(serviceInfo.getName()), AnalyseUtils.EventType.CLICK, -1);
        } else {
            CatUtils.logError("urlIsNull", "银行卡详情页item链接为空");
        }

    }

    @Override
    public void clickToRefresh() {
        fetchData();
    }

    /**
     * Builds the analytics value map. Example: createValLab(null) gives only from and project,
     * either of which may be null. The item key is added only for non-empty text.
     */
    public HashMap<String, Object> createValLab(String item) {
        HashMap<String, Object> valLab = new HashMap<>();
        valLab.put("from", from);
        valLab.put("project", project);
        if (!TextUtils.isEmpty(item)) {
            valLab.put("item", item);
        }
        return valLab;
    }

    @Override
    public boolean inManualMode() {
        return manualPVMode;
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        // Adds the same from and project values used in event maps to the base page properties.
        HashMap<String, Object> properties = super.getPageProperties();
        properties.put("from", from);
        properties.put("project", project);
        return properties;
    }

    /**
     * Maps the card enum to the analytics project name, e.g. 2 gives "common_creditcard". Any
     * other value leaves project unchanged, which is null on the first load.
     */
    private void createProjectStr(int cardType) {
        switch (cardType) {
            case 1:
                project = "debitcard";
                break;
            case 2:
                project = "common_creditcard";
                break;
            case 3:
                project = "lianming_creditcard";
                break;
            default:
                break;
        }
    }

    /**
     * Hands the password screen the page texts, scene 4 and this card's id; nothing waits for a
     * result.
     */
    private void verifyPasswordToUnbind(PasswordPageText pageText) {
        Intent intent = new Intent(this, WalletConfirmPswActivity.class);
        intent.putExtra("page_tip", pageText);
        intent.putExtra("scene", 4);
        intent.putExtra("bankcard_id", mInitBankId);
        startActivity(intent);
    }
}
