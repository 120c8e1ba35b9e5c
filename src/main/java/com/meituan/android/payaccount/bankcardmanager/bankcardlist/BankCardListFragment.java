/*
 * Shows the user's bank cards in a list and lets them open card details, bind a new card, launch
 * installed bank apps or open operation banners. The list is requested with request code 53 once
 * the activity is created. showBankCardList flattens the response into one mixed list of cards,
 * quick-bind banks, tips and buttons, and onListItemClick dispatches on each row's type. Adding a
 * card requests a bind URL with code 2012 and hands the returned value to the pay API;
 * shouldRequestBindUrl keeps repeated taps from stacking requests. After each load, onGlobalLayout
 * puts the account insurance notice either in the footer or at the end of the list.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import android.view.ViewGroup;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dianping.util.CollectionUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.pay.model.bean.AccountInsurance;
import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bean.APPInfo;
import com.meituan.android.payaccount.bankcardmanager.bean.QuickBankInfo;
import com.meituan.android.payaccount.bankcardmanager.bean.Quickbind;
import com.meituan.android.payaccount.bankcardmanager.bean.TipsInfo;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCardDetailActivity;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;
import com.meituan.android.paycommon.lib.fragment.PayListFragment;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.metrics.Metrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Registers itself as a global layout listener on every list load, so it can measure the laid-out
 * rows before it places the insurance notice.
 */
public class BankCardListFragment extends PayListFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Help link from the last successful list response, passed on to the card detail screen.
     */
    public String menuHelpLink;
    /**
     * Read from the arguments in onCreate; it stays null when newInstance was given an empty
     * scene.
     */
    public String scene;
    /**
     * Rows backing the adapter. Rebuilt from scratch on every successful load;
     * showAccountInsurance may append the insurance object as the last row.
     */
    public ArrayList<Object> items;
    /**
     * Kept so menu visibility can change after data arrives; setMenuItemsVisible does nothing
     * while this is null.
     */
    public Menu menu;
    /**
     * Taken from the list response; onGlobalLayout shows the notice only when it has both text and
     * icon.
     */
    public AccountInsurance accountInsurance;
    /**
     * Cleared when a bind URL request is sent. It is set again on onStart, on a failed request, or
     * one second after a successful one, so quick repeated taps send a single request.
     */
    public boolean shouldRequestBindUrl = true;
    /**
     * Footer view for the insurance notice. Built in onViewCreated when a footer container exists,
     * otherwise built lazily in showAccountInsurance.
     */
    public View insuranceView = null;
    /**
     * Set when the response holds any credit, debit or nobind card; showBankCardList only ever
     * sets it to true.
     */
    public boolean hasBankCards = false;
    /**
     * True when at least one quick-bind bank survives filtering; onCreateOptionsMenu uses it to
     * decide menu visibility.
     */
    public boolean hasQuickBindBanks = false;
    /**
     * Names of the banks kept by filterQuickBankInfos, reported in the page event. Reset to null
     * before each rebuild, so it stays null when no bank survives.
     */
    public JSONArray bankNames = null;

    public BankCardListFragment() {
    }

    /**
     * Only non-null campaign info and a non-empty scene go into the bundle. The bundle itself is
     * always set, so getArguments is non-null for fragments built here.
     */
    public static BankCardListFragment newInstance(@Nullable CampaignInfo campaignInfo, @Nullable String bankCardListScene) {
		BankCardListFragment fragment = new BankCardListFragment();
        Bundle bundle = new Bundle();

        if (campaignInfo != null) {
            bundle.putSerializable("campaign_info", campaignInfo);
        }
        if (!TextUtils.isEmpty(bankCardListScene)) {
            bundle.putString("scene", bankCardListScene);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            scene = arguments.getString("scene");
        }
        // Without this call, onCreateOptionsMenu is never invoked and the add item never appears.
        this.setHasOptionsMenu(true);
        Statistics.addPageInfo(mPageInfoKey, getPageProperties());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.payaccount_menu_bankcard_bankcardlist_add, menu);
        // Kept so the later setMenuItemsVisible calls from showBankCardList reach these items.
        // Visibility is recomputed here because the menu may be created before or after the list
        // data arrives.
        this.menu = menu;

        /**
         * 没有银行卡并且没有快捷绑卡，则不展示option menu
         */
        if (!CollectionUtils.isEmpty(items)) {
            if (hasBankCards || hasQuickBindBanks) {
                setMenuItemsVisible(true);
            } else {
                setMenuItemsVisible(false);
            }
        } else {
            setMenuItemsVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
        if (itemId == R.id.payaccount_bankcard_bankcardlist_add) {
            // Marks the tap as coming from the menu for tracking; the super call still runs
            // afterwards.
            this.onAddBankCardClick("menu");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        getListView().setOnScrollListener(new ScrollMonitorListener());
        FrameLayout footerContainerLayout = getFooterContainer();
        if (footerContainerLayout != null) {
            // Attached and visible right away; once the response arrives, onGlobalLayout either
            // hides it or fills it.
            insuranceView = LayoutInflater.from(getContext()).inflate(R.layout.payaccount_account_insurance, footerContainerLayout, false);
            insuranceView.setPadding(0, 0, 0, TransferUtils.dp2px(getContext(), 17.0F));
            insuranceView.setVisibility(View.VISIBLE);
            footerContainerLayout.addView(insuranceView);
        }
    }


    @SuppressLint("InflateParams")
    @Override
    public View createEmptyView() {
		// Inflated without a parent, so layout params on the root of the empty-state layout are
		// not applied at this point.
		return LayoutInflater.from(this.getActivity())
                .inflate(R.layout.payaccount_bankcard_list_empty, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Each time the activity is created, one list request is sent; its result returns to
        // onRequestSucc or onRequestException with code 53.
        this.loadBankCards();
    }

    @Override
    public View createListView() {
		ListView listView = new ListView(this.getActivity());
        listView.setId(android.R.id.list);
        listView.setDrawSelectorOnTop(false);
        listView.setDivider(null);
        int dividerHeight = this.getResources().getDimensionPixelSize(R.dimen.paybase__bankcard_list_divider_height);
        listView.setDividerHeight(dividerHeight);
        listView.setSelector(R.color.payaccount_transparent);
        int bottomHeight = this.getResources().getDimensionPixelSize(R.dimen.paybase__bankcard_list_footer_height);
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        listView.setBackgroundColor(Color.WHITE);
        // Insets the content by one divider height at the top and by the footer height dimension
        // at the bottom.
        listView.setPadding(0, dividerHeight, 0, bottomHeight);
        return listView;
    }

    @Override
    public void onRequestSucc(int requestCode, Object success) {
		// The request code routes these shared callbacks: 53 carries the card list and 2012 the
		// bind URL.
		if (requestCode == 53) {
            super.onRequestSucc(requestCode, success);
            CatUtils.logRate("paybiz_dispatch_banklist", 200);
            // A null response still reaches showBankCardList, which then builds the empty-state
            // rows.
            BankCardList bankCardList = (BankCardList)success;
            if (bankCardList != null) {
                menuHelpLink = bankCardList.getMenuHelpLink();
                accountInsurance = bankCardList.getAccountInsurance();
            }
            showBankCardList(bankCardList);

            AnalyseUtils.logBidEvent("b_med3wy97", null);
            // Campaign info is read from the arguments on every successful load. Nothing here
            // clears it, so a reload shows the popup again.
            if (getArguments() == null) {
                return;
            }
            CampaignInfo campaignInfo =
                    (CampaignInfo) getArguments().getSerializable("campaign_info");
            if (campaignInfo != null) {
                showBindSuccessWindow(campaignInfo);
            }
        }
        if (requestCode == 2012) {
            // An empty URL is skipped inside openPayUrl, so nothing is launched in that case.
            openPayUrl(((GenUrlResponse) success).getUrl());
            // The add action is re-enabled only after 1000 ms, posted to a Handler on the calling
            // thread's looper, so a second tap right after launch sends no new request.
            new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					BankCardListFragment.this.enableBindUrlRequest();
				}
			}, 1000);
            AnalyseUtils.logBidEvent("b_3noji1hq", null);
        }
    }

    /**
     * Runs from the delayed runnable that is posted after a bind URL arrives.
     */
    private void enableBindUrlRequest() {
		shouldRequestBindUrl = true;
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
		if (requestCode == 53) {
            super.onRequestException(requestCode, exception);
            // A PayException is logged with its own code; any other failure is logged with a fixed
            // fallback code.
            CatUtils.logRate("paybiz_dispatch_banklist",
                    (exception instanceof PayException) ? ((PayException) exception).getCode() : -9753);
        }
        if (requestCode == 2012) {
            // A failed bind URL request re-enables the add action immediately, with no delay.
            shouldRequestBindUrl = true;
        }
        // Every failure, whatever its request code, goes to the shared exception handler along
        // with the list activity class.
        ExceptionUtils.handleException(getActivity(), exception, BankCardListActivity.class);
    }

    @Override
    public void onRequestStart(int requestCode) {
		// Progress is shown only while the list is empty, so a reload, for example after returning
		// from a bind page, keeps the current rows visible. This check covers both request codes.
		if (mListView != null) {
            Adapter adapter = mListView.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                return;
            }
        }
        setContentShown(false);//隐藏主content
        showProgress();//显示进度框
    }

    private void openPayUrl(String token) {
		if (!TextUtils.isEmpty(token)) {
            // The response URL is passed as the token. The outcome comes back to the activity
            // under REQUEST_BIND_CARD_RESULT.
            MeituanPayAPI.startForResult(getActivity(), token, BankCardListActivity.REQUEST_BIND_CARD_RESULT);
        }
    }

    /**
     * Rows are built in this order: credit, debit and nobind cards, then either the quick-bind
     * banks followed by an optional tip, or an add entry when there are no cards, followed by the
     * buttons. Example: one debit card, no quick-bind banks and two buttons give [debit, button,
     * button].
     */
    private void showBankCardList(BankCardList bankCardList) {
		items = new ArrayList<>();
        bankNames = null;
        // Shown by default and hidden further down only when there are neither cards nor
        // quick-bind banks.
        setMenuItemsVisible(true);

        List<QuickBankInfo> quickBankList = null;
        TipsInfo tipsInfo = null;

        Quickbind quickbind = null;
        if (bankCardList != null) {
            if (bankCardList.getCredit() != null && bankCardList.getCredit().size() > 0) {
                items.addAll(bankCardList.getCredit());
            }
            if (bankCardList.getDebit() != null && bankCardList.getDebit().size() > 0) {
                items.addAll(bankCardList.getDebit());
            }
            if (bankCardList.getNobind() != null && bankCardList.getNobind().size() > 0) {
                items.addAll(bankCardList.getNobind());
            }
            if (items.size() > 0) {
                hasBankCards = true;
            }
            quickbind = bankCardList.getQuickbind();
        }

        if (quickbind != null) {
            // Filtering edits the server's list in place and also fills bankNames.
            quickBankList = filterQuickBankInfos(quickbind.getBanklist());
            tipsInfo = quickbind.getInfo();
        }

        if (CollectionUtils.isEmpty(quickBankList)) {
            hasQuickBindBanks = false;
            // 银行卡和快捷绑卡都空的情况，才显示添加银行卡的入口，并且不显示右上角“银行卡”标题的添加
            if (!hasBankCards) {
                setMenuItemsVisible(false);
                // This is the only add row the list ever gets; tapping it calls
                // onAddBankCardClick("card").
                items.add(new AppendBankCard(true));
            }

            // 增加底部运营位
            if (bankCardList != null && bankCardList.getButtons() != null && bankCardList.getButtons().size() > 0) {
                // Operation buttons appear only on this branch, that is, when no quick-bind bank
                // survives filtering.
                items.addAll(bankCardList.getButtons());
                trackButtonExposure(bankCardList.getButtons());
            }

        } else {
            hasQuickBindBanks = true;
            items.addAll(quickBankList);
            if (tipsInfo != null) {
                items.add(tipsInfo);
            }
            setMenuItemsVisible(true);
        }

        // Registered before setListItems so the coming layout pass reaches onGlobalLayout, which
        // then removes the listener again.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setListItems(items);

        // BANK_LIST is null when no quick-bind bank was kept.
        Map<String, Object> valLab = new AnalyseUtils.MapBuilder()
                .add("IS_TRUE", hasBankCards ? "TRUE" : "FALSE")
                .add("BANK_LIST", bankNames)
                .build();
        AnalyseUtils.logPageEvent(mPageInfoKey,
                "c_9418zgs",
                valLab);
    }
    /**
     * Returns the span from the top of the first visible row to the bottom of the last, or 0 when
     * no rows are laid out. Example: first top 12 and last bottom 900 give 888.
     */
    private int getVisibleListHeight() {
        int listHeight = 0;
        final View firstChild = mListView.getChildAt(0);
        int firstChildTop = 0;
        if (firstChild != null) {
            firstChildTop = firstChild.getTop();
        }
        final View lastChild = mListView.getChildAt(mListView.getChildCount() - 1);
        int lastChildBottom = 0;
        if (lastChild != null) {
            lastChildBottom = lastChild.getBottom();
        }
        listHeight = lastChildBottom - firstChildTop;
        return listHeight;
    }

    /**
     * The tracking below runs on every tap, even when a bind URL request is already pending and no
     * new one is sent.
     */
    private void onAddBankCardClick(String addType) {
		if (shouldRequestBindUrl) {
            // The response comes back to onRequestSucc with code 2012.
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, BankCardListFragment.this, 2012)
                    .getBindCardUrl("104", null, null, null, null);
            shouldRequestBindUrl = false;
        }
        trackMyCardsClick("添加银行卡");
        Map<String, Object> valLab = new AnalyseUtils.MapBuilder()
                .add("IS_TRUE", hasBankCards ? "TRUE" : "FALSE")
                .add("ADD_TYPE", addType)
                .build();
        AnalyseUtils.logEvent(
                "b_v0zvlgn8",
                "添加银行卡点击",
                valLab, AnalyseUtils.EventType.CLICK, -1);
        AnalyseUtils.logBidEvent("b_j0nr6lmd", null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
		// Clicks that arrive after the fragment is detached are ignored, because the branches
		// below need the activity.
		if (!isAdded()) {
            return;
        }
        Object item = getListAdapter().getItem(position);
        if (item instanceof AppendBankCard) {
            this.onAddBankCardClick("card");

        } else if (item instanceof BankCard) { //进入银行卡详情页
            BankCard bankCard = (BankCard) item;
            if (!TextUtils.isEmpty(bankCard.getBindUrl())) {
                // A card with a bind URL opens it under code 78; onActivityResult then reloads the
                // list.
                UriUtils.openForResult(this, bankCard.getBindUrl(), 78);
            } else {
                Intent intent = new Intent(getActivity(), BankCardDetailActivity.class);
                // The card is passed to the detail screen as a JSON string built with the shared
                // Gson instance.
                intent.putExtra("bankcard", GsonProvider.getGson().toJson(bankCard));
                intent.putExtra("menu_help_link", menuHelpLink);
                intent.putExtra("scene", scene);
                startActivity(intent);
                trackMyCardsClick("点击银行卡");
                AnalyseUtils.logBidEvent("b_cm2vw5xs", null);
            }
        } else if (item instanceof BankCardButton) {
            final BankCardButton btn = (BankCardButton) item;
            if (!TextUtils.isEmpty(btn.getLinkUrl())) {
                UriUtils.open(getContext(), btn.getLinkUrl());
            } else {
                // An empty link logs an error event and opens nothing; the click event is still
                // recorded.
                CatUtils.logError("urlIsNull", "银行卡列表页banner链接为空");
            }
            Map<String, Object> valLab = new AnalyseUtils.MapBuilder()
                    .add("title", btn.getTitle())
                    .add("act_url", btn.getLinkUrl())
                    .build();
            AnalyseUtils.logEvent(
                    "b_ljjhl",
                    "点击申请联名卡_click",
                    valLab,
                    AnalyseUtils.EventType.CLICK,
                    -1
            );
        } else if (item instanceof QuickBankInfo) {
            final QuickBankInfo quickBankInfo = (QuickBankInfo) item;
            // filterQuickBankInfos already removes banks with no usable app, so the first
            // remaining app is the one launched.
            if(quickBankInfo != null && quickBankInfo.getAppList() != null && quickBankInfo.getAppList().size() > 0) {
                String url = null;

                if (!CollectionUtils.isEmpty(quickBankInfo.getAppList()) && quickBankInfo.getAppList().get(0) != null) {
                    url = quickBankInfo.getAppList().get(0).getUrl();
                }

                if (!TextUtils.isEmpty(url)) {
                    // If parsing fails or no activity handles the URI, a toast is shown instead of
                    // crashing.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception exception) {
                        ToastUtils.showToast(getActivity(), getString(R.string.payaccount_bankcard_quickbind_error_msg));
                        AnalyseUtils.logException(exception);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.payaccount_bankcard_quickbind_error_msg));
                }

                Map<String, Object> valLab = new AnalyseUtils.MapBuilder()
                        .add("BANK_LIST", quickBankInfo.getName())
                        .add("IS_TRUE",
                                hasBankCards ? "TRUE" : "FALSE")
                        .build();
                AnalyseUtils.logEvent(
                        "b_2wnqab0d",
                        getString(R.string.payaccount_bankcard_quickbind_bind_click),
                        valLab,
                        AnalyseUtils.EventType.CLICK,
                        -1
                );

            }
        } else if (item instanceof TipsInfo) {
            TipsInfo tipsInfo = (TipsInfo) item;
            // The dialog has a single confirm button, and that button only dismisses it.
            PayDialog payDialog = new PayDialog.Builder(getActivity())
                    .setTitle(tipsInfo.getTitle())
                    .setContent(tipsInfo.getContent())
                    .setConfirmButton(tipsInfo.getBtn(), dialog -> dialog.dismiss()).build();

            payDialog.show();

            AnalyseUtils.logEvent(
                    "b_rbmxy67m",
                    getString(R.string.payaccount_bankcard_quickbind_tip_click),
                    null,
                    AnalyseUtils.EventType.CLICK,
                    -1
            );
        } else {
            // Any other row type, such as an appended insurance row, falls back to the base class
            // handler.
            super.onListItemClick(l, v, position, id);
        }
    }

    @Override
    public PayBaseAdapter createAdapter() {
		return new BankCardListAdapter(getActivity());
    }

    @Override
    public void loadBankCards() {
		// Shared by onActivityCreated and onActivityResult; the result arrives with code 53.
		PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 53)
                .getBankcardList();
    }

    @SuppressLint("InflateParams")
    public void showBindSuccessWindow(CampaignInfo campaignInfo) {
		View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.payaccount_bankcard_bind_success_window, null);
        // MATCH_PARENT in both directions. Focusable true lets the back key and outside
        // touches reach the popup.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Setting even a null listener makes the panel clickable, so taps inside it are consumed
        // and do not reach the root's dismiss listener.
        contentView.findViewById(R.id.wallet_bankcard_bind_success_window_view).setOnClickListener(null);

        TextView tvContent = (TextView) contentView.findViewById(R.id.bankcard_bind_success_content);
        TextView tvKnown = (TextView) contentView.findViewById(R.id.bandcard_bind_window_known_container);
        LinearLayout llConfirmContainer = (LinearLayout) contentView.findViewById(R.id.bandcard_bind_window_confirm_container);

        tvContent.setText(campaignInfo.getContent());

        if (!TextUtils.isEmpty(campaignInfo.getRightUrl())
                && !TextUtils.isEmpty(campaignInfo.getLeftContent())
                && !TextUtils.isEmpty(campaignInfo.getRightContent())) {
            llConfirmContainer.setVisibility(View.VISIBLE);
            tvKnown.setVisibility(View.GONE);

            TextView tvConfirm = (TextView) contentView.findViewById(R.id.bandcard_bind_success_window_confirm);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.bandcard_bind_success_window_cancel);
            tvConfirm.setText(campaignInfo.getRightContent());
            tvCancel.setText(campaignInfo.getLeftContent());

            contentView.setOnClickListener(c -> dismissPopup(popupWindow, c));
            tvConfirm.setOnClickListener(c -> openUrlAndDismiss(campaignInfo.getRightUrl(), popupWindow, c));
            tvCancel.setOnClickListener(c -> dismissPopupOnClick(popupWindow, c));

        } else {
            llConfirmContainer.setVisibility(View.GONE);
            tvKnown.setVisibility(View.VISIBLE);

            tvKnown.setOnClickListener(c -> dismissPopupOnContainer(popupWindow, c));
        }

        // Tapping the dimmed area outside the panel closes the popup.
        contentView.setOnClickListener(c -> dismissPopupOnRootClick(popupWindow, c));
    }

    /**
     * Click target that closes the given popup.
     */
    private static void dismissPopup(PopupWindow popupWindow, View x) {
		popupWindow.dismiss();
    }

    /**
     * The popup closes whether or not the launch worked; a missing handler is only logged.
     */
    private void openUrlAndDismiss(String url, PopupWindow popupWindow, View x) {
		if (!TextUtils.isEmpty(url)) {
            Uri packageBinderUri = Uri.parse(url).buildUpon().build();
            Intent intent = new Intent(Intent.ACTION_VIEW, packageBinderUri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                AnalyseUtils.logException(exception);
            }
        }
        popupWindow.dismiss();
    }

    private static void dismissPopupOnClick(PopupWindow popupWindow, View x) {
		popupWindow.dismiss();
    }

    private static void dismissPopupOnContainer(PopupWindow popupWindow, View x) {
		popupWindow.dismiss();
    }

    private static void dismissPopupOnRootClick(PopupWindow popupWindow, View x) {
		popupWindow.dismiss();
    }

    @Override
    public void onStart() {
		super.onStart();
        // Returning to the screen, for example from the pay flow, allows a new bind URL request.
        shouldRequestBindUrl = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // For code 78 the list always reloads; the success toast is shown only when the result
        // code is 10.
        if (requestCode == 78) {
            if (resultCode == 10) {
                ToastUtils.showToastWithType(getActivity(), "已添加银行卡", ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            }
            loadBankCards();
        }
    }

    @Override
    public HashMap<String, Object> getAnalyseParams() {
		HashMap<String, Object> map = super.getAnalyseParams();
        // The scene is added even when it is null.
        map.put("scene", scene);
        return map;
    }

    /**
     * Records which entry on the card page was tapped, together with the scene and a fixed SDK
     * version field.
     */
    private void trackMyCardsClick(String itemName) {
		HashMap<String, Object> map = new AnalyseUtils.MapBuilder()
                .add("scene", scene)
                .add("item", itemName)
                .add("wallet_sdk_version", "5.3.1")
                .build();

        AnalyseUtils.logEvent(
                "b_qy0c2w1u",
                "我的银行卡页点击",
                map,
                AnalyseUtils.EventType.CLICK,
                -1
        );
    }

    @Override
    public void onGlobalLayout() {
		// Acts only once the view and list exist. It then runs once per registration and removes
		// itself whether or not the notice is shown.
		if(getView() != null && mListView != null) {
            if(accountInsurance != null
                    && !TextUtils.isEmpty(accountInsurance.getText())
                    && !TextUtils.isEmpty(accountInsurance.getIcon())) {
                showAccountInsurance(accountInsurance);
            } else {
                if(insuranceView != null) {
                    insuranceView.setVisibility(View.GONE);
                }
            }
            // 此处判断版本限制分别当SDK大于16或小于16时，使用不同的方式移除监听
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Fills the footer notice, then moves it into the list when the rows do not fit above the
     * footer. Example: screen 1920, action bar 144, status bar 72 and footer 200 give differ 1504;
     * a visible list height of 1600 exceeds that, so the notice becomes the last row.
     */
    public void showAccountInsurance(AccountInsurance accountInsurance) {
		FrameLayout footerContainerLayout = getFooterContainer();
        if(insuranceView == null) {
            // Built lazily here when onViewCreated found no footer container.
            insuranceView = LayoutInflater.from(getContext()).inflate(R.layout.payaccount_account_insurance, footerContainerLayout, false);
            insuranceView.setPadding(0, 0, 0, TransferUtils.dp2px(getContext(), 17.0F));
            footerContainerLayout.addView(insuranceView);
        }
        ImageView icon = (ImageView) insuranceView.findViewById(R.id.insurance_icon);
        TextView text = (TextView) insuranceView.findViewById(R.id.insurance_text);

        WebpImageLoader.load(accountInsurance.getIcon(), icon);
        text.setText(accountInsurance.getText());
        insuranceView.setVisibility(View.VISIBLE);

        int differ = ScreenUtils.getScreenHeight(getActivity()) - ((PayBaseActivity)getActivity()).getSupportActionBar().getHeight() - ViewUtils.getStatusBarHeight() - footerContainerLayout.getHeight();
        // 列表内容放不下时，把保险信息放进列表末尾
        if (getVisibleListHeight() > differ) {
            // Adding at index size is the same as appending, so the notice always lands after the
            // last row.
            int accountInsuranceIndex = items.size();
            items.add(accountInsuranceIndex, accountInsurance);
            setListItems(items);
            getListAdapter().notifyDataSetChanged();
            mListView.requestLayout();
            // The footer copy is hidden so the notice does not appear twice.
            insuranceView.setVisibility(View.GONE);
        }
    }

    /**
     * 申请联名卡运营位展示
     */
    private void trackButtonExposure(List<BankCardButton> bankCardButtonList) {
		if (CollectionUtils.isEmpty(bankCardButtonList))
            return;

        for (int i = 0; i < bankCardButtonList.size(); i++) {
            final BankCardButton btnT = bankCardButtonList.get(i);
            // Buttons missing a title or link get no exposure event.
            if (btnT == null || TextUtils.isEmpty(btnT.getTitle()) || TextUtils.isEmpty(btnT.getLinkUrl())) {
                continue;
            }

            Map<String, Object> bankCardValLab = new AnalyseUtils.MapBuilder()
                    .add("title", btnT.getTitle())
                    .add("act_url", btnT.getLinkUrl())
                    .build();
            AnalyseUtils.logEvent(
                    "b_5tMXm",
                    "申请联名卡展示_view",
                    bankCardValLab,
                    AnalyseUtils.EventType.CLICK,
                    -1
            );
        }
        // Logged once per call, even when every button was skipped.
        AnalyseUtils.logBidEvent("b_4ox3cjov", null);
    }

    /**
     * Edits the given list in place and returns it, so the list must support Iterator.remove. A
     * bank is dropped when it is null, has no apps, or lacks an icon or a name. Within a bank, an
     * app is dropped when its URL is empty or its package is not installed; null apps are kept.
     * Example: bank A with two apps, one of them installed, keeps one app; bank B with none
     * installed is removed.
     */
    private List<QuickBankInfo> filterQuickBankInfos(List<QuickBankInfo> quickBankInfoList) {
		if (!CollectionUtils.isEmpty(quickBankInfoList)) {
            Iterator<QuickBankInfo> it = quickBankInfoList.iterator();
            while (it.hasNext()) {
                QuickBankInfo temp = it.next();
                if (temp != null && temp.getAppList() != null && temp.getAppList().size() > 0) {
                    if (TextUtils.isEmpty(temp.getIcon()) || TextUtils.isEmpty(temp.getName())) {
                        it.remove();
                    } else {
                        Iterator<APPInfo> iterator = temp.getAppList().iterator();
                        while (iterator.hasNext()) {
                            APPInfo cur = iterator.next();
                            if (cur != null) {
                                if (TextUtils.isEmpty(cur.getUrl())) {
                                    iterator.remove();
                                } else if (!isPackageInstalled(getContext(), cur.getPackageName())) {
                                    iterator.remove();
                                }
                            }
                        }

                        // A bank whose apps were all filtered out is removed; only banks that
                        // survive add their name to bankNames.
                        if (temp.getAppList().size() == 0) {
                            it.remove();
                        } else {
                            if (bankNames == null) {
                                bankNames = new JSONArray();
                            }
                            bankNames.put(temp.getName());
                        }
                    }
                } else {
                    it.remove();
                }


            }
        }
        return quickBankInfoList;
    }

    private void setMenuItemsVisible(boolean visible) {
		if (menu != null) {
            // Visibility and enabled state are always changed together, for every item.
            for (int i = 0; i < menu.size(); i++) {
                if (visible) {
                    menu.getItem(i).setVisible(true);
                    menu.getItem(i).setEnabled(true);
                } else {
                    menu.getItem(i).setVisible(false);
                    menu.getItem(i).setEnabled(false);
                }
            }
        }
    }

    /**
     * Any exception from the package lookup, such as a package that is not found, counts as not
     * installed. A null context or an empty name also gives false.
     */
    private static boolean isPackageInstalled(Context context, String brief) {
		if (context == null || TextUtils.isEmpty(brief)) {
            return false;
        }

        boolean flag = false;
        try {
            context.getPackageManager().getPackageInfo(brief, PackageManager.GET_GIDS);
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * Times scroll performance for this screen through the metrics SDK.
     */
    static class ScrollMonitorListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The fling state is ignored, so monitoring runs from the first touch scroll through
			// any fling until the list is idle.
			if (scrollState == SCROLL_STATE_IDLE) {
                Metrics.getInstance().stopScrollMonitor(BankCardListFragment.class.getName());
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                Metrics.getInstance().startScrollMonitor(BankCardListFragment.class.getName());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

}
