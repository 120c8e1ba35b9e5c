/*
 * Shows the paged waybill list for one account type. It also offers a dropdown for switching shops
 * and a search box that filters the loaded bills by day serial number. The account type comes from
 * the intent. onCreate takes the shop list and current shop from that type's QuickPublishModel
 * instance, and either builds the toolbar at once or asks for the shop list and waits for a
 * LoadPoiOk or LoadPoiError bus event. Orders are paged by the model and arrive as LoadOrdersOk or
 * LoadOrdersError events, which append to billBeenList, the local copy that search and bill lookup
 * use. Every method first lets PatchProxy take over the call when changeQuickRedirect is set and
 * reports support for it.
 */
package com.meituan.banma.paotui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.adapter.ShopListAdapter;
import com.meituan.banma.paotui.adapter.WaybillListAdapter;
import com.meituan.banma.paotui.bus.events.UserEvents;
import com.meituan.banma.paotui.jshandler.GetQuickOrderDetailHandler;
import com.meituan.banma.paotui.model.QuickPublishModel;
import com.meituan.banma.paotui.ui.view.DefaultLoadMoreFooterView;
import com.meituan.banma.paotui.ui.view.FooterView;
import com.meituan.banma.paotui.ui.view.HomeToolbar;
import com.meituan.banma.paotui.ui.view.LoadMoreListView;
import com.meituan.banma.paotui.ui.view.LoadMoreListener;
import com.meituan.banma.paotui.ui.view.SearchBar;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the load-more listener of its own paging list and as the search bar's listener, so
 * paging and searching both call back into this activity.
 */
public class WaybillListActivity extends BaseActivity implements LoadMoreListener, SearchBar.OnSearchListener {
    /**
     * Intent extra that carries the account type. startWaybillList writes it, and onCreate reads
     * it with a default of 0, which makes the activity finish immediately.
     */
    public static final String TYPE_KEY = "waybillListAccountType";
    /**
     * Static, so one value is shared by all instances and by the static starter. While it is null,
     * every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = WaybillListActivity.class.getSimpleName();
    FooterView emptyView;
    /**
     * Set once in onCreate, and 0 means no type. It selects the model instance, the theme and the
     * colours, and it is compared against the account type carried by bus events so that events
     * for other types are ignored.
     */
    int accountType = 0;
    HomeToolbar mToolbar;
    /**
     * Holds every bill loaded since the last refresh, in arrival order. Search filters it and the
     * location handlers look bills up in it. It is cleared by refresh and by a shop switch.
     */
    List<BillBean> billBeenList = new ArrayList<>();
    /**
     * The selected shop. It must be non-null before init runs, because initHomeToolbar reads its
     * shopName.
     */
    ShopBean currentShop;
    LoadMoreListView waybillList;
    SearchBar searchBar;
    ListView shopList;
    FooterView searchEmptyView;
    /**
     * Taken from the model by initShopList. The toolbar spinner is shown only when this list has
     * more than one entry.
     */
    List<ShopBean> shopBeanList;
    ShopListAdapter shopListAdapter;
    WaybillListAdapter waybillListAdapter;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected Toolbar getToolbar() {
        return this.mToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters here. The account type must be known before setUpTheme, the
        // theme must be set before setContentView, and the views must exist before initViews and
        // initShopList use them.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6137)) {
            super.onCreate(savedInstanceState);
            this.accountType = getIntent().getIntExtra(TYPE_KEY, 0);
            // A missing extra reads as 0. The activity then ends before any layout is inflated.
            if (this.accountType == 0) {
                finish();
                return;
            }
            setUpTheme();
            setContentView(R.layout.activity_waybill_list);
            ButterKnife.inject(this);
            initViews();
            initShopList();
            // For example, if the model has three shops but no saved shop, initShopList picks the
            // first one, so currentShop is non-null and init runs right away. With an empty or
            // null list, reloadShopList is called and init waits for onLoadPoiSuccess.
            if (this.shopBeanList == null || this.shopBeanList.size() == 0 || this.currentShop == null) {
                reloadShopList();
            } else {
                init();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6137);
        }
    }

    private void init() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6138)) {
            // Passes this activity's bill list to GetQuickOrderDetailHandler under the current
            // account type. This happens before the toolbar and search bar are wired.
            GetQuickOrderDetailHandler.setBillList(this.accountType, this.billBeenList);
            initHomeToolbar();
            setupButtonStyle();
            this.searchBar.setOnSearchListener(this);
            // Gaining focus clears the hint and sets gravity 19 (Gravity.LEFT | CENTER_VERTICAL).
            // It shows searchIconView (0 is VISIBLE), hides searchIcon (8 is GONE) and records a
            // search click. Losing focus restores the hint, centres the text (17) and swaps the
            // two icons back.
            this.searchBar.getSearchBox().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v, new Boolean(hasFocus)}, this, changeQuickRedirect, false, 6176)) {
                        if (hasFocus) {
                            WaybillListActivity.this.searchBar.getSearchBox().setHint("");
                            WaybillListActivity.this.searchBar.getSearchBox().setGravity(19);
                            WaybillListActivity.this.searchBar.getSearchIconView().setVisibility(0);
                            WaybillListActivity.this.searchBar.getSearchIcon().setVisibility(8);
                            // Recorded on every focus gain, not only on the first one.
                            StatisticsUtil.recordClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_srch_ck");
                            return;
                        }
                        WaybillListActivity.this.searchBar.getSearchBox().setHint(WaybillListActivity.this.getResources().getString(R.string.search));
                        WaybillListActivity.this.searchBar.getSearchBox().setGravity(17);
                        WaybillListActivity.this.searchBar.getSearchIcon().setVisibility(0);
                        WaybillListActivity.this.searchBar.getSearchIconView().setVisibility(8);
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v, new Boolean(hasFocus)}, this, changeQuickRedirect, false, 6176);
                }
            });
            StatisticsUtil.recordPage(this.accountType, getLocalClassName());
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6138);
    }

    @Subscribe
    public void onLoadPoiSuccess(UserEvents.LoadPoiOk e) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6139)) {
            // A LoadPoiOk event for a different account type leaves this screen untouched,
            // including its progress dialog.
            if (e.accountType == this.accountType) {
                dismissProgressDialog();
                // Reads the model again, which now holds the loaded shops. If there are still no
                // shops or no current shop, the activity shows a toast and finishes, so the list
                // never appears without a shop.
                initShopList();
                if (this.shopBeanList == null || this.shopBeanList.size() == 0 || this.currentShop == null) {
                    ToastUtil.show(this, "获取店铺列表失败", true);
                    finish();
                    return;
                }
                init();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{e}, this, changeQuickRedirect, false, 6139);
    }

    @Subscribe
    public void onLoadPoiFail(UserEvents.LoadPoiError e) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6140)) {
            // A shop-list failure for this account type always ends the activity after the toast.
            if (e.accountType == this.accountType) {
                ToastUtil.show(this, "获取店铺列表失败", true);
                finish();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{e}, this, changeQuickRedirect, false, 6140);
    }

    private void setUpTheme() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6141)) {
            // Account types 1, 2 and 3 each have their own theme. Every other value, including
            // negatives, gets OtherTheme. A value of 0 never reaches this switch.
            switch (this.accountType) {
                case 1:
                    setTheme(R.style.ElemeTheme);
                    return;
                case 2:
                    setTheme(R.style.BaiduTheme);
                    return;
                case 3:
                    setTheme(R.style.MeituanTheme);
                    return;
                default:
                    setTheme(R.style.OtherTheme);
                    return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6141);
    }

    private void setupButtonStyle() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6142)) {
            // Matches the themes chosen in setUpTheme. Type 3 pairs black title text and a black
            // back icon with its bar colour, while every other type uses white text and a white
            // icon.
            switch (this.accountType) {
                case 1:
                    this.searchBar.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_eleme));
                    this.mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.white));
                    this.mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
                    this.mToolbar.setNavigationIcon(R.drawable.ic_back_white);
                    return;
                case 2:
                    this.searchBar.setBackgroundColor(ContextCompat.getColor(this, R.color.red_baidu));
                    this.mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.white));
                    this.mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
                    this.mToolbar.setNavigationIcon(R.drawable.ic_back_white);
                    return;
                case 3:
                    this.searchBar.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_primary));
                    this.mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.black));
                    this.mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.black));
                    this.mToolbar.setNavigationIcon(R.drawable.ic_back_black);
                    return;
                default:
                    this.searchBar.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green));
                    this.mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.white));
                    this.mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
                    this.mToolbar.setNavigationIcon(R.drawable.ic_back_white);
                    return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6142);
    }

    private void initHomeToolbar() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6143)) {
            // initView runs before setSupportActionBar, and the title comes from currentShop,
            // which init requires to be non-null.
            this.mToolbar.initView(this.accountType);
            setSupportActionBar(this.mToolbar);
            setHomeToolbarTitle(this.currentShop.shopName);
            // The shop list's visibility follows the dropdown state as read when the click
            // arrives. If the dropdown reports shown, the list is set to GONE; otherwise it is set
            // to VISIBLE.
            this.mToolbar.setClickListener(new HomeToolbar.onToolbarClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick() {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6175)) {
                        if (WaybillListActivity.this.mToolbar.isShowDropdownView()) {
                            WaybillListActivity.this.shopList.setVisibility(8);
                        } else {
                            WaybillListActivity.this.shopList.setVisibility(0);
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6175);
                    }
                }
            });
            // A null list or a list with one shop hides the spinner, since there is nothing to
            // switch to.
            if (this.shopBeanList == null || this.shopBeanList.size() <= 1) {
                this.mToolbar.hideSpinner();
            } else {
                this.mToolbar.showSpinner(this.accountType);
            }
            // Calls the superclass back handling directly. This skips this class's onBackPressed,
            // which would only close an open dropdown.
            this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6174)) {
                        WaybillListActivity.super.onBackPressed();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 6174);
                    }
                }
            });
            // The action menu text triggers a full reload from the first page.
            this.mToolbar.getActionMenuTv().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6173)) {
                        WaybillListActivity.this.refresh();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 6173);
                    }
                }
            });
            // The shop adapter is created only here, so shopListAdapter stays null until init has
            // run.
            this.shopListAdapter = new ShopListAdapter(this, this.accountType);
            this.shopList.setAdapter(this.shopListAdapter);
            this.shopListAdapter.setShopList(this.shopBeanList);
            this.shopListAdapter.setSelectedShop(this.currentShop);
            this.shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 6172)) {
                        // Positions outside the adapter's range are ignored.
                        if (i >= 0 && i < WaybillListActivity.this.shopListAdapter.getCount()) {
                            WaybillListActivity.this.currentShop = WaybillListActivity.this.shopListAdapter.getItem(i);
                            WaybillListActivity.this.shopListAdapter.setSelectedPosition(i);
                            WaybillListActivity.this.shopListAdapter.notifyDataSetChanged();
                            // The new shop is written to the model before the reload, so the
                            // refresh that follows runs after the selection is stored.
                            WaybillListActivity.this.updateCurrentShop(WaybillListActivity.this.currentShop);
                            WaybillListActivity.this.setHomeToolbarTitle(WaybillListActivity.this.currentShop.shopName);
                            // Makes the same call onBackPressed uses while the dropdown is shown.
                            WaybillListActivity.this.mToolbar.OnToolbarClicked(WaybillListActivity.this.accountType);
                            // Empties both the local list and the adapter before refresh. Bills
                            // from the previous shop are therefore not kept for search or lookup.
                            WaybillListActivity.this.billBeenList.clear();
                            WaybillListActivity.this.waybillListAdapter.clear();
                            WaybillListActivity.this.refresh();
                            StatisticsUtil.recordClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_slctpoi_ck");
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 6172);
                }
            });
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6143);
    }

    private void addheaderForMeituan() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6144)) {
            // Inflated with no parent, so the header's own layout params are not applied against
            // the list.
            View headView = LayoutInflater.from(this).inflate(R.layout.list_header, null);
            View header = headView.findViewById(R.id.list_header);
            // The header row is always added, but its inner view is visible only for account type
            // 3 and is GONE for the rest.
            if (this.accountType == 3) {
                header.setVisibility(0);
            } else {
                header.setVisibility(8);
            }
            // Added as a non-selectable header. initViews calls this before setAdapter, which
            // older ListView versions require.
            this.waybillList.addHeaderView(headView, null, false);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6144);
    }

    public void setHomeToolbarTitle(CharSequence title) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 6145)) {
            this.mToolbar.setTitle(title);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{title}, this, changeQuickRedirect, false, 6145);
        }
    }

    private void updateCurrentShop(ShopBean currentShop) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{currentShop}, this, changeQuickRedirect, false, 6146)) {
            // Stores the selection in the model instance for this account type, where initShopList
            // reads it back with getShop.
            QuickPublishModel.getInstance(this.accountType).setShop(this.accountType, currentShop);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{currentShop}, this, changeQuickRedirect, false, 6146);
        }
    }

    private void initShopList() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6147)) {
            this.shopBeanList = QuickPublishModel.getInstance(this.accountType).getShopList(this.accountType);
            this.currentShop = QuickPublishModel.getInstance(this.accountType).getShop(this.accountType);
            // When no shop was saved, the first shop becomes the default and is written back. For
            // example, with shops [A, B] and no saved shop, currentShop becomes A and the model
            // records A. With an empty list, currentShop stays null.
            if (this.currentShop == null && this.shopBeanList != null && this.shopBeanList.size() != 0) {
                this.currentShop = this.shopBeanList.get(0);
                QuickPublishModel.getInstance(this.accountType).setShop(this.accountType, this.currentShop);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6147);
    }

    /**
     * Static entry point that puts the account type into the intent. Passing 0 starts an activity
     * that finishes at once.
     */
    public static void startWaybillList(Context context, int accountType) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, new Integer(accountType)}, null, changeQuickRedirect, true, 6148)) {
            Intent intent = new Intent(context, WaybillListActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If this activity is already in the task,
            // the activities above it are cleared.
            intent.addFlags(67108864);
            intent.putExtra(TYPE_KEY, accountType);
            context.startActivity(intent);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(accountType)}, null, changeQuickRedirect, true, 6148);
    }

    @Subscribe
    public void onWaybillListOk(UserEvents.LoadOrdersOk e) {
        // Unlike the shop and location handlers, this handler does not compare account types.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6149)) {
            dismissProgressDialog();
            // An empty or missing page shows the empty view only when no bills were loaded before.
            // Any non-null data is still handed on below.
            if ((e.result == null || e.result.data == null || e.result.data.size() == 0) && this.billBeenList.size() == 0) {
                showEmptyView(R.string.empty_waybill_list);
            }
            if (e.result != null && e.result.data != null) {
                this.waybillListAdapter.setData(e.result.data);
                this.billBeenList.addAll(e.result.data);
            }
            // Called for every result, including an empty page, so the list's loading footer is
            // always released.
            this.waybillList.loadMoreComplete();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{e}, this, changeQuickRedirect, false, 6149);
    }

    @Subscribe
    public void onWaybillListError(UserEvents.LoadOrdersError e) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6150)) {
            dismissProgressDialog();
            // The toast appears on every failure. The full error view replaces the list only when
            // the model reports that the first page was being loaded.
            ToastUtil.show(this, e.reason, true);
            if (QuickPublishModel.getInstance(this.accountType).isFirstPage(this.accountType)) {
                showWaybillErrorView(e.reason);
            }
            // Tells the list that the page load failed, on first and later pages alike.
            this.waybillList.onLoadMoreError();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{e}, this, changeQuickRedirect, false, 6150);
    }

    @Subscribe
    public void onGetOrderLocationOk(UserEvents.getOrderLocationOk state) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 6151)) {
            if (this.accountType == state.accountType) {
                dismissProgressDialog();
                // The bill is found among the loaded bills by id. If it is no longer there, for
                // example after a refresh cleared the list, the dialog is still dismissed but
                // nothing opens.
                BillBean bill = getBillBeanFromList(state.billId);
                if (bill != null) {
                    bill.latitude = state.location.latitude;
                    bill.longitude = state.location.longitude;
                    // Marks the bill so later users know its coordinates were filled in.
                    bill.hasLocation = true;
                    openEditBillActivity(bill);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{state}, this, changeQuickRedirect, false, 6151);
    }

    @Subscribe
    public void onGetOrderLocationError(UserEvents.getOrderLocationError error) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 6152)) {
            if (error.accountType == this.accountType) {
                dismissProgressDialog();
                BillBean bill = getBillBeanFromList(error.billId);
                // A failed location fetch still opens the edit page, just without coordinates on
                // the bill.
                if (bill != null) {
                    openEditBillActivity(bill);
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{error}, this, changeQuickRedirect, false, 6152);
    }

    /**
     * Does a linear scan and returns the first bill whose id matches. TextUtils.equals treats two
     * nulls as equal, so a null id matches a bill whose id is null.
     */
    private BillBean getBillBeanFromList(String billId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{billId}, this, changeQuickRedirect, false, 6153)) {
            return (BillBean) PatchProxy.accessDispatch(new Object[]{billId}, this, changeQuickRedirect, false, 6153);
        } else if (this.billBeenList == null) {
            return null;
        } else {
            for (BillBean bill : this.billBeenList) {
                if (TextUtils.equals(bill.billId, billId)) {
                    return bill;
                }
            }
            return null;
        }
    }

    protected void showWaybillErrorView(String errorMsg) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 6154)) {
            // The three show methods each leave exactly one of the list, the empty view and the
            // search empty view visible. This one also shows the raw error text.
            this.emptyView.setVisibility(0);
            this.waybillList.setVisibility(8);
            this.searchEmptyView.setVisibility(8);
            this.emptyView.showResultText(errorMsg);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{errorMsg}, this, changeQuickRedirect, false, 6154);
    }

    private void showEmptyView(int errorMsgRes) {
        // Used when the loaded list is empty. It shows a string resource instead of an error
        // message.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(errorMsgRes)}, this, changeQuickRedirect, false, 6155)) {
            this.emptyView.setVisibility(0);
            this.emptyView.showResultText(errorMsgRes);
            this.searchEmptyView.setVisibility(8);
            this.waybillList.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(errorMsgRes)}, this, changeQuickRedirect, false, 6155);
    }

    private void showSearchEmptyView(int errorMsgRes) {
        // Shown when a search matches nothing. The adapter keeps whatever content it had before.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(errorMsgRes)}, this, changeQuickRedirect, false, 6156)) {
            this.emptyView.setVisibility(8);
            this.searchEmptyView.setVisibility(0);
            this.searchEmptyView.showResultText(errorMsgRes);
            this.waybillList.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(errorMsgRes)}, this, changeQuickRedirect, false, 6156);
    }

    private void showNormalView() {
        // Used when search has rows to show or when the search text is cleared.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6157)) {
            this.searchEmptyView.setVisibility(8);
            this.emptyView.setVisibility(8);
            this.waybillList.setVisibility(0);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6157);
    }

    private String getPlatformName(int accountType) {
        // Maps account types 1, 2 and 3 to the platform value used in the edit-page query. Any
        // other type returns null.
        switch (accountType) {
            case 1:
                return "eleme";
            case 2:
                return "baidu";
            case 3:
                return "meituan";
            default:
                return null;
        }
    }

    private void openEditBillActivity(BillBean bill) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{bill}, this, changeQuickRedirect, false, 6158)) {
            // Builds a relative web path with the bill id and platform as query values, then opens
            // it in CommonWebViewActivity.
            CommonWebViewActivity.start(this, "/app/paotui2b/orderedit?orderId=" + bill.billId + "&platform=" + getPlatformName(this.accountType));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{bill}, this, changeQuickRedirect, false, 6158);
    }

    private void initViews() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6159)) {
            // The adapter must exist before addheaderForMeituan and setAdapter. Shop switches and
            // refresh also clear this same adapter.
            this.waybillListAdapter = new WaybillListAdapter(this);
            addheaderForMeituan();
            // ListView shows emptyView by itself while the adapter is empty. Tapping that view
            // starts a full refresh.
            this.waybillList.setEmptyView(this.emptyView);
            this.emptyView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6171)) {
                        WaybillListActivity.this.refresh();
                        StatisticsUtil.recordClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_rfrsh_ck");
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 6171);
                }
            });
            this.waybillList.setLoadMoreListener(this);
            this.waybillList.setLoadMoreFooterView(new DefaultLoadMoreFooterView(this));
            this.waybillList.setAdapter(this.waybillListAdapter);
            this.waybillListAdapter.setClickListener(new WaybillListAdapter.ClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(int position, ViewGroup parent) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(position), parent}, this, changeQuickRedirect, false, 6170)) {
                        // Positions outside the adapter's range are dropped before getItem is
                        // called.
                        if (position < 0 | position >= WaybillListActivity.this.waybillListAdapter.getCount()) {
                            return;
                        }
                        BillBean bill = WaybillListActivity.this.waybillListAdapter.getItem(position);
                        if (bill != null) {
                            // Account type 1 needs the order location first. The progress dialog
                            // stays up until onGetOrderLocationOk or onGetOrderLocationError opens
                            // the edit page, while other types open it directly.
                            if (WaybillListActivity.this.accountType == 1) {
                                WaybillListActivity.this.showProgressDialog("正在获取订单详细信息...");
                                QuickPublishModel.getInstance(WaybillListActivity.this.accountType).loadOrderLocation(WaybillListActivity.this.accountType, bill.billId);
                            } else {
                                WaybillListActivity.this.openEditBillActivity(bill);
                            }
                            StatisticsUtil.recordClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_ordcd_ck");
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{new Integer(position), parent}, this, changeQuickRedirect, false, 6170);
                }
            });
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6159);
    }

    private void refresh() {
        // Also called from onResume, so every return to this screen reloads from the first page.
        // The search text is cleared first, so a filtered view does not outlive the reload.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6160)) {
            clearRefreshQuery();
            this.billBeenList.clear();
            this.waybillListAdapter.clear();
            showProgressDialog(getResources().getString(R.string.loading_text), Boolean.valueOf(false));
            // Only asks the model to start over. The bills arrive later through onWaybillListOk,
            // which dismisses the dialog.
            QuickPublishModel.getInstance(this.accountType).resetOrders(this.accountType);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6160);
    }

    private void clearRefreshQuery() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6161)) {
            // Touches the search box only when its trimmed text is non-empty, so whitespace-only
            // text is left as it is.
            if (this.searchBar.getSearchBox() != null && !TextUtils.isEmpty(this.searchBar.getSearchBox().getText().toString().trim())) {
                this.searchBar.clearSearchBox();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6161);
    }

    private void reloadShopList() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6162)) {
            // The dialog stays up until onLoadPoiSuccess or onLoadPoiFail handles the result.
            showProgressDialog(getResources().getString(R.string.loading_text), Boolean.valueOf(false));
            QuickPublishModel.getInstance(this.accountType).loadPoiList(this.accountType);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6162);
    }

    private void loadNextPage() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6163)) {
            // Asks the model for the next page with refreshOrders. The result arrives through the
            // same LoadOrdersOk event as the first page.
            QuickPublishModel.getInstance(this.accountType).refreshOrders(this.accountType);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6163);
    }

    @Override
    public void onSearch(String key) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 6164)) {
            if (this.waybillListAdapter != null) {
                // The adapter receives the filter text even when the key is empty.
                this.waybillListAdapter.setFilterText(key);
            }
            List<BillBean> data;
            // An empty key restores every loaded bill in the list.
            if (TextUtils.isEmpty(key)) {
                showNormalView();
                this.waybillListAdapter.clear();
                this.waybillListAdapter.setData(this.billBeenList);
                return;
            }
            data = new ArrayList<>();
            for (BillBean bill : this.billBeenList) {
                // Matches the day serial number as a decimal substring. For example, key 12
                // matches daySn 12, 112 and 120 but not 21. Only bills already loaded are
                // searched; no request is made.
                if (String.valueOf(bill.daySn).contains(key)) {
                    data.add(bill);
                }
            }
            if (data.size() == 0) {
                showSearchEmptyView(R.string.non_matched_waybill);
            } else {
                showNormalView();
                this.waybillListAdapter.clear();
                this.waybillListAdapter.setData(data);
                data.clear();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{key}, this, changeQuickRedirect, false, 6164);
        }
    }

    @Override
    protected void onToolbarNavUp() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6165)) {
            super.onBackPressed();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6165);
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6166)) {
            // While the shop dropdown is shown, back closes it and keeps the activity open. A
            // second press then leaves the screen.
            if (this.mToolbar.isShowDropdownView()) {
                this.mToolbar.OnToolbarClicked(this.accountType);
            } else {
                super.onBackPressed();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6166);
        }
    }

    @Override
    public void onLoadMore() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6167)) {
            loadNextPage();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6167);
        }
    }

    @Override
    public boolean hasMore() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6168)) {
            // The model alone decides whether more pages exist. The list checks this before
            // calling onLoadMore.
            return QuickPublishModel.getInstance(this.accountType).hasMoreOrders(this.accountType);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6168)).booleanValue();
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6169)) {
            super.onResume();
            // On the first start this runs after onCreate, so the first page is requested here
            // even while the shop list is still loading.
            refresh();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6169);
        }
    }
}
