/*
 * Shows the waybill list for one of the account's shops, with a toolbar dropdown to switch shops,
 * a serial-number search bar, paging, and a confirm dialog that leads to bill editing. onCreate
 * reads the account type, builds the icon-bearing search hint, creates the presenter, applies the
 * theme, finds the views and asks the presenter for shops. The presenter replies through the
 * WaybillListView callbacks, and initAfterLoadShop wires the toolbar and search bar. The list, the
 * empty view and the search-empty view are switched so only one is visible at a time. onResume
 * records a start time that every stats call reports as elapsed duration.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meituan.banma.errand.quickpublish.utility.MonitorUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.adapter.ShopListAdapter;
import com.meituan.banma.errand.quickpublish.bean.OrderDetail;
import com.meituan.banma.errand.quickpublish.model.QuickUrlUtils;
import com.meituan.banma.errand.quickpublish.presenter.WaybillListPresenter;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.banma.errand.quickpublish.view.DefaultLoadMoreFooterView;
import com.meituan.banma.errand.quickpublish.view.FooterView;
import com.meituan.banma.errand.quickpublish.view.HomeToolbar;
import com.meituan.banma.errand.quickpublish.view.LoadMoreListView;
import com.meituan.banma.errand.quickpublish.view.LoadMoreListener;
import com.meituan.banma.errand.quickpublish.view.SearchBar;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.ShopBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaybillListActivity extends BaseActivity
        implements QuickConfirmOrderDialog.QuickOrderConfirmListener, WaybillListView, LoadMoreListener,
        SearchBar.OnSearchListener {

    //搜索栏前图片的占位文字
    public static final String ICON_TOKEN = "[search_icon]";
    /**
     * Intent extra key written by startWaybillList and read in onCreate, where the default 0 makes
     * the activity finish at once.
     */
    public static final String TYPE_KEY = "account_type";

    //先使用默认值0，使用intent返回的账号信息应该在onCreate中
    public int accountType = 0;
    public HomeToolbar mToolbar;
    public LoadMoreListView waybillListView;
    public FooterView emptyView;
    public FooterView searchEmptyView;
    public WaybillListAdapter waybillListAdapter;
    public ListView shopList;
    public ShopListAdapter shopListAdapter;
    public SearchBar searchBar;
    //editText为空时显示
    public SpannableString searchHint =
            new SpannableString(ICON_TOKEN + " " + "搜索订单流水号，如#26");
    public WaybillListPresenter presenter;
    public QuickConfirmOrderDialog confirmOrderDialog;
    /**
     * Uptime stamp set in each onResume; getStatsParams subtracts it, so before the first resume
     * the reported duration is the whole device uptime.
     */
    public long startTimeMillis = 0;

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is brought forward and the
     * activities above it are cleared, instead of another copy being stacked.
     */
    public static void startWaybillList(Context context, int accountType) {
        Intent intent = new Intent(context, WaybillListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TYPE_KEY, accountType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountType = getIntent().getIntExtra(TYPE_KEY, 0);
        // A zero type means the extra was absent or zero; the activity finishes before any view or
        // presenter exists, which is why onDestroy checks presenter for null.
        if (accountType == 0) {
            finish();
            return;
        }
        Stats.endSession(this, "paotui_b_okordlst_sw");
        Drawable iconDrawable = getResources().getDrawable(R.drawable.errand_qp_search_icon);
        // Bounds run from 1.5dp to 15dp vertically and 0 to 13.5dp horizontally, giving a 13.5dp
        // square icon shifted 1.5dp down.
        iconDrawable.setBounds(0, UIUtil.dpToPx(1.5f), UIUtil.dpToPx(13.5f),
                UIUtil.dpToPx(15.0f));
        // draw is overridden to place the icon by its own bounds relative to the line bottom
        // instead of the stock bottom alignment.
        ImageSpan imageSpan = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                             Paint paint) {
                Drawable b = getDrawable();
                if (b == null) {
                    return;
                }
                canvas.save();
                // Puts the drawable's bottom half a descent above the line bottom; e.g. bottom
                // 60px, bounds bottom 45px, descent 8px gives transY = 60 - 45 - 4 = 11.
                int transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent / 2;
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            }
        };
        // The span covers exactly the token characters, so the space and the hint text after it
        // are drawn as plain text.
        searchHint.setSpan(imageSpan, 0, ICON_TOKEN.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The presenter exists before the views, but loadShops is called only after initViews,
        // because its replies touch those views.
        presenter = new WaybillListPresenter(this, accountType);
        // setTheme must precede setContentView, or the inflated views would not pick up the chosen
        // theme's attributes.
        setUpTheme();
        setContentView(R.layout.errand_qp_activity_waybill_list);
        initViews();
        // Shop results come back through initAfterLoadShop and showCurrentShop.
        presenter.loadShops();
    }

    @Override
    public void initAfterLoadShop(@NonNull List<ShopBean> shops, @NonNull ShopBean currentShopBean) {
        initHomeToolbar(shops, currentShopBean);
        setupButtonStyle();
        searchBar.setOnSearchListener(this);
        searchBar.getSearchBox().setHint(searchHint);
        // The bar's own icon stays hidden because the hint already draws one through its image
        // span.
        searchBar.getSearchIcon().setVisibility(View.GONE);
        searchBar.getSearchBox().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the span hint is dropped, text is left-aligned and a separate icon view
                // shown; on blur the centred span hint returns and both icons are hidden.
                if (hasFocus) {
                    searchBar.getSearchBox().setHint("");
                    searchBar.getSearchBox().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    searchBar.getSearchIconView().setVisibility(View.VISIBLE);
                    searchBar.getSearchIcon().setVisibility(View.GONE);
                    Stats.reportEventWithParams(WaybillListActivity.this, "paotui_b_okordlst_srch_ck", "paotui_b_okordlst_sw", getStatsParams());
                } else {
                    searchBar.getSearchBox().setHint(searchHint);
                    searchBar.getSearchBox().setGravity(Gravity.CENTER);
                    searchBar.getSearchIcon().setVisibility(View.GONE);
                    searchBar.getSearchIconView().setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showCurrentShop(@NonNull ShopBean currentShopBean) {
        // Used both at first setup and by the presenter, so title and dropdown highlight stay in
        // step with the selected shop.
        setHomeToolbarTitle(currentShopBean.shopName);
        shopListAdapter.selectShop(currentShopBean);
        shopListAdapter.notifyDataSetChanged();
    }

    /*
     ** 在onCreate里面调用setContentView之前调用
     */
    private void setUpTheme() {
        // 账号类型3使用美团主题
        if (accountType != 3) {
            setTheme(R.style.errand_qp_OtherTheme);
        } else {
            setTheme(R.style.errand_qp_MeituanTheme);
        }
    }

    private void setupButtonStyle() {
        // Account type 3 gets the yellow bar with grey text and a black back icon; every other
        // type gets green with white.
        if (accountType != 3) {
            searchBar.setBackgroundColor(ContextCompat.getColor(this, R.color.errand_qp_primary_green));
            mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.setNavigationIcon(R.drawable.errand_qp_ic_back_white);
        } else {
            searchBar.setBackgroundColor(ContextCompat.getColor(this, R.color.errand_qp_yellow_primary));
            mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.errand_qp_colorGray));
            mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.errand_qp_colorGray));
            mToolbar.setNavigationIcon(R.drawable.errand_qp_ic_back_black_with_padding);
        }
    }

    private void initHomeToolbar(@NonNull List<ShopBean> shops, @NonNull ShopBean shopBean) {
        mToolbar.initViews(accountType);
        setSupportActionBar(mToolbar);
        mToolbar.setClickListener(new HomeToolbar.onToolbarClickListener() {
            @Override
            public void onToolbarClick() {
                // The dropdown list follows the toolbar's expanded state as read at click time:
                // expanded hides it, otherwise it is shown.
                if (mToolbar.isExpanded()) {
                    shopList.setVisibility(View.GONE);
                } else {
                    shopList.setVisibility(View.VISIBLE);
                }
            }
        });
        // Switching shops is only offered when there is more than one shop.
        if (shops.size() > 1) {
            mToolbar.enableToggle(accountType);
        } else {
            mToolbar.disableToggle();
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the base back handling directly, so the navigation button leaves even
                // while the dropdown is expanded, unlike this class's onBackPressed.
                WaybillListActivity.super.onBackPressed();
            }
        });
        mToolbar.getActionMenuTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reloadOrders();
                Stats.reportEventWithParams(WaybillListActivity.this, "paotui_b_okordlst_rfrsh_ck", "paotui_b_okordlst_sw", getStatsParams());
            }
        });

        shopListAdapter = new ShopListAdapter(this, accountType);
        shopList.setAdapter(shopListAdapter);

        //为listView设置数据
        shopListAdapter.addItems(shops);
        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks whose position falls outside the adapter's items.
                if (position < 0 || position >= shopListAdapter.getCount()) {
                    return;
                }
                ShopBean shopBean = shopListAdapter.getItem(position);
                // The shop is selected before the reload so the reloaded orders belong to the
                // newly chosen shop.
                presenter.selectShop(shopBean);
                mToolbar.toggleExpand(accountType);
                presenter.reloadOrders();
                Stats.reportEventWithParams(WaybillListActivity.this, "paotui_b_okordlst_slctpoi_ck", "paotui_b_okordlst_sw", getStatsParams());
            }
        });
        showCurrentShop(shopBean);
    }

    /**
     * The header is always added and only its inner view's visibility depends on the account type;
     * passing false makes it non-selectable.
     */
    private void addHeaderForMeituan() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.errand_qp_list_header, null);
        View header = headerView.findViewById(R.id.list_header);
        if (accountType == 3) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        waybillListView.addHeaderView(headerView, null, false);
    }

    public void setHomeToolbarTitle(CharSequence chars) {
        mToolbar.setTitle(chars);
    }

    private void initViews() {
        mToolbar = (HomeToolbar) findViewById(R.id.home_toolbar);
        waybillListView = (LoadMoreListView) findViewById(R.id.waybill_list);
        shopList = (ListView) findViewById(R.id.shop_list);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        emptyView = (FooterView) findViewById(R.id.empty_view);
        searchEmptyView = (FooterView) findViewById(R.id.search_empty_view);
        waybillListAdapter = new WaybillListAdapter(this, accountType);

        // Called before setAdapter below, the order ListView needs for headers on older platform
        // versions.
        addHeaderForMeituan();

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reloadOrders();
                Stats.reportEventWithParams(WaybillListActivity.this, "paotui_b_okordlst_rfrsh_ck", "paotui_b_okordlst_sw", getStatsParams());
            }
        });
        waybillListView.setLoadMoreListener(this);
        waybillListView.setLoadMoreFooterView(new DefaultLoadMoreFooterView(this));
        waybillListView.setAdapter(waybillListAdapter);
        waybillListAdapter.setClickListener(new WaybillListAdapter.ClickListener() {
            @Override
            public void onDetailClick(int position, ViewGroup parent) {
                // Rejects positions outside the adapter and null items before handing the bill to
                // the presenter.
                if (position < 0 | position >= waybillListAdapter.getCount()) {
                    return;
                }
                BillBean bill = waybillListAdapter.getItem(position);
                if (bill == null) {
                    return;
                }

                presenter.onBillClick(bill);
                Stats.reportEventWithParams(WaybillListActivity.this, "paotui_b_okordlst_ordcd_ck", "paotui_b_okordlst_sw", getStatsParams());
            }
        });
    }

    @Override
    public void clearOrderAndQuery() {
        waybillListAdapter.clear();
        clearRefreshQuery();
    }

    @Override
    public void showEmptyViewWithRes(int resId) {
        showEmptyView(resId);
    }

    @Override
    public void showWaybillErrorView(@NonNull String errorMsg) {
        emptyView.setVisibility(View.VISIBLE);
        waybillListView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        emptyView.showText(errorMsg);
    }

    @Override
    public void addOrderToListView(@NonNull List<BillBean> bills) {
        waybillListAdapter.addItems(bills);
        // The view choice uses the total count after appending, so an empty later page keeps the
        // list visible; only a fully empty list shows the empty view.
        if (waybillListAdapter.getCount() > 0) {
            showNormalView();
        } else {
            showEmptyView(R.string.errand_qp_empty_waybill_list);
        }
    }

    @Override
    public void setLoadMoreComplete() {
        // Success ends the footer's loading state; setLoadMoreError below resets it instead.
        waybillListView.finishLoadMore();
    }

    @Override
    public void setLoadMoreError() {
        waybillListView.resetLoading();
    }

    private void showEmptyView(@StringRes int resId) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showTextResId(resId);
        searchEmptyView.setVisibility(View.GONE);
        waybillListView.setVisibility(View.GONE);
    }

    private void showSearchEmptyView(@StringRes int resId) {
        emptyView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.VISIBLE);
        searchEmptyView.showTextResId(resId);
        waybillListView.setVisibility(View.GONE);
    }

    private void showNormalView() {
        searchEmptyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        waybillListView.setVisibility(View.VISIBLE);
    }

    private void clearRefreshQuery() {
        // Whitespace-only text counts as empty after trim and is left in the box.
        if (searchBar.getSearchBox() != null && !TextUtils.isEmpty(
                searchBar.getSearchBox().getText().toString().trim())) {
            searchBar.clearSearch();
        }
    }

    @Override
    public void onSearch(String keyWords) {
        presenter.search(keyWords);
    }

    @Override
    public void onSearchHide() {
        //搜索栏关闭，清空搜索操作
        presenter.search((String) null);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void onToolbarNavUp() {
        super.onBackPressed();
    }

    @Override
    public boolean isShowToolbar() {
        //不使用BaseActivity中的toolbar
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded shop dropdown and only leaves the activity when it is
        // already collapsed.
        if (mToolbar.isExpanded()) {
            mToolbar.toggleExpand(accountType);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public boolean hasMore() {
        // Paging state lives in the presenter; the list view asks it before triggering onLoadMore.
        return presenter.hasMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts on every resume, and orders are reloaded each time, including the
        // first resume after onCreate.
        startTimeMillis = SystemClock.uptimeMillis();
        Stats.reportEventMap(this, "paotui_b_okordlst_sw", getStatsParams());
        presenter.reloadOrders();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the screen event with the duration since the last resume.
        Stats.reportEventMapDetailed(this, "paotui_b_okordlst_sw", getStatsParams());
    }

    @Override
    public void onDestroy() {
        // presenter is null when onCreate finished early on a zero account type.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress(final String title) {
        showProgressDialog(title, false);
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showRelatedOrders(@NonNull HashMap<String, List<OrderDetail>> orderMap) {
        waybillListAdapter.addRelatedOrders(orderMap);
    }

    @Override
    public void showConfirmDialog(@NonNull BillBean selectBill, List<OrderDetail> relatedOrders) {
        // Dismissing the previous dialog keeps at most one confirm dialog on screen; the related
        // orders are passed as a new ArrayList.
        if (confirmOrderDialog != null) {
            confirmOrderDialog.dismiss();
        }
        confirmOrderDialog =
                QuickConfirmOrderDialog.newInstance(selectBill, new ArrayList<>(relatedOrders));
        confirmOrderDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onConfirm(BillBean selectBill) {
        presenter.openEditBill(selectBill);
    }

    @Override
    public void openEditBillActivity(@NonNull BillBean selectBill, @Nullable String name) {
        QuickUrlUtils.openUrl(this, selectBill.billId, name);
        MonitorUtil.report("errandEnterOrderPreview", null);
    }

    @Override
    public void showSearchResult(@Nullable String keyWords, @NonNull List<BillBean> bills) {
        // The keyword is set before adding items so the adapter has it for the new rows; an empty
        // result shows the search-empty view, not the generic empty view.
        waybillListAdapter.setSearchKeyword(keyWords);
        //先清空原list,否则添加进新搜索的list，无法移除旧的
        waybillListAdapter.clear();
        waybillListAdapter.addItems(bills);
        if (waybillListAdapter.getCount() != 0) {
            showNormalView();
        } else {
            showSearchEmptyView(R.string.errand_qp_non_matched_waybill);
        }
    }

    public Map<String, Object> getStatsParams() {
        // Account parameters plus "duration", the milliseconds of uptime since the last onResume.
        Map<String, Object> map = QuickCommonUtil.buildAccountParams(accountType);
        map.put("duration", SystemClock.uptimeMillis() - startTimeMillis);
        return map;
    }
}
