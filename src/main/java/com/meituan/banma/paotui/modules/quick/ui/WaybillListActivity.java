/*
 * Shows a paged, searchable list of bills for one account type, and lets the user switch shop,
 * search, and confirm or open a bill. onCreate reads the account type from the intent, builds a
 * search hint with an inline icon, creates a WaybillListPresenter, wires the list views and starts
 * the shop load. Screen updates arrive through the WaybillListView methods, such as
 * initAfterLoadShop, addOrderToListView, showSearchResult and showConfirmDialog. User actions go
 * back to the presenter: shop pick, search, load more, empty-view tap, bill tap and dialog
 * confirm. The accountType field, set once in onCreate, picks the theme, the colors and the list
 * header visibility.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.adapter.ShopListAdapter;
import com.meituan.banma.paotui.bean.OrderDetail;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.modules.quick.presenter.WaybillListPresenter;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.view.DefaultLoadMoreFooterView;
import com.meituan.banma.paotui.ui.view.FooterView;
import com.meituan.banma.paotui.ui.view.HomeToolbar;
import com.meituan.banma.paotui.ui.view.LoadMoreListView;
import com.meituan.banma.paotui.ui.view.LoadMoreListener;
import com.meituan.banma.paotui.ui.view.SearchBar;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's WaybillListView, the bill list's LoadMoreListener, the search bar's
 * listener and the confirm dialog's listener, so all of those callbacks land on this one instance.
 */
public class WaybillListActivity extends BaseActivity implements QuickConfirmOrderDialog.QuickOrderConfirmListener, WaybillListView, LoadMoreListener, SearchBar.OnSearchListener {
    /**
     * Intent extra key. onCreate and startWaybillList spell the same text as a literal, so a
     * change here must also be made there.
     */
    public static final String TYPE_KEY = "waybillListAccountType";
    /**
     * Placeholder at the start of searchHint. Its 13 characters are exactly the range that the
     * icon span covers.
     */
    private static final String ICON_TOKEN = "[search_icon]";
    /**
     * Patch hook passed to every PatchProxy.isSupport check in this class. When a check succeeds,
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 means the intent carried no type, and onCreate then finishes at once. Types 1, 2 and 3 get
     * dedicated themes and colors, and type 3 also a visible list header. Any other value takes
     * the default branches.
     */
    public int accountType;
    public FooterView emptyView;
    public HomeToolbar mToolbar;
    /**
     * Last confirm dialog shown, kept so that showConfirmDialog can dismiss it before opening
     * another.
     */
    public QuickConfirmOrderDialog confirmOrderDialog;
    public FooterView searchEmptyView;
    public SearchBar searchBar;
    public ShopListAdapter shopListAdapter;
    public ListView shopList;
    public LoadMoreListView waybillListView;
    public WaybillListAdapter waybillListAdapter;
    public WaybillListPresenter presenter;
    /**
     * Built in the constructor and given its icon span in onCreate. It is set as the hint again
     * whenever the search box loses focus.
     */
    public SpannableString searchHint;

    /**
     * When PatchProxy handles the call, this body is skipped, including both assignments.
     */
    public WaybillListActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7d23bb01246ee4cc8aa5a66bc28eef7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7d23bb01246ee4cc8aa5a66bc28eef7", new Class[0], Void.TYPE);
            return;
        }
        this.accountType = 0;
        // The text must begin with ICON_TOKEN, because onCreate attaches the icon span to
        // characters 0 through ICON_TOKEN.length().
        this.searchHint = new SpannableString("[search_icon] 搜索订单流水号，如#26");
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "505a7466996b3baaeb8f22e0a77a1e79", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "505a7466996b3baaeb8f22e0a77a1e79", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // A missing extra yields the default 0, which is treated the same as an explicit 0.
        this.accountType = getIntent().getIntExtra("waybillListAccountType", 0);
        // Finishing here happens before the presenter or layout exist, so onStart and onResume are
        // not run. onDestroy then sees a null presenter, which its null check covers.
        if (this.accountType == 0) {
            finish();
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        // Bounds go through dpToPx as left 0, top 1.5, right 13.5 and bottom 15. That makes the
        // icon 13.5 wide and 13.5 tall, shifted 1.5 down from the span origin.
        drawable.setBounds(0, UIUtil.dpToPx(1.5f), UIUtil.dpToPx(13.5f), UIUtil.dpToPx(15.0f));
        // Alignment 0 is DynamicDrawableSpan.ALIGN_BOTTOM. draw is overridden below, so the
        // vertical position comes from its own formula.
        ImageSpan imageSpan = new ImageSpan(drawable, 0) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                if (PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, "6c465c6cfd3d4c8c8ca729059adbac95", 4611686018427387904L, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, "6c465c6cfd3d4c8c8ca729059adbac95", new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE);
                    return;
                }
                // Draw the icon at the bottom of the line, raised by half the font descent
                Drawable drawable = getDrawable();
                // save and restore keep the translation local to this icon, so text drawn after
                // the span is not shifted.
                canvas.save();
                // Example: with bottom 60, a bounds bottom of 30 px and a descent of 9, the y
                // offset is 60 - 30 - 4 = 26, because descent / 2 is integer division. x is the
                // span's horizontal start.
                canvas.translate(x, bottom - drawable.getBounds().bottom - paint.getFontMetricsInt().descent / 2);
                drawable.draw(canvas);
                canvas.restore();
            }
        };
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The span covers the 13-character token, so
        // the icon is drawn in place of the token text.
        this.searchHint.setSpan(imageSpan, 0, ICON_TOKEN.length(), 17);
        // The presenter gets the already validated type and is created before any view work.
        this.presenter = new WaybillListPresenter(this, this.accountType);
        // The theme must be set before setContentView so that the inflated layout uses its
        // attributes.
        setUpTheme();
        setContentView(R.layout.activity_waybill_list);
        // ButterKnife.inject fills the six view fields through WaybillListActivity$$ViewInjector.
        // initViews and everything after it rely on those fields being non-null.
        ButterKnife.inject(this);
        initViews();
        // The shop load starts last, once the bill list, its adapter and its listeners are in
        // place.
        this.presenter.loadShopList();
    }

    /**
     * Finishes the screen once shops are known: list holds every selectable shop and shopBean the
     * current one. It relies on the views injected in onCreate. Toolbar setup comes first so that
     * setupButtonStyle styles a toolbar that initView has already prepared.
     */
    @Override
    public void initAfterLoadShop(List<ShopBean> list, ShopBean shopBean) {
        if (PatchProxy.isSupport(new Object[]{list, shopBean}, this, changeQuickRedirect, false, "ebfbddd97956cab6da689d183acf5cfa", 4611686018427387904L, new Class[]{List.class, ShopBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, shopBean}, this, changeQuickRedirect, false, "ebfbddd97956cab6da689d183acf5cfa", new Class[]{List.class, ShopBean.class}, Void.TYPE);
            return;
        }
        initHomeToolbar(list, shopBean);
        setupButtonStyle();
        this.searchBar.setOnSearchListener(this);
        // While unfocused, the search bar's own icons are hidden because the hint already carries
        // the icon through its span. Visibility 8 is View.GONE.
        this.searchBar.getSearchBox().setHint(this.searchHint);
        this.searchBar.getSearchIcon().setVisibility(8);
        this.searchBar.getSearchBox().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The boolean is boxed as a Byte holding 1 or 0 for the patch check.
                if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0199c2385f89b424eb3d8b47bd7034ab", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0199c2385f89b424eb3d8b47bd7034ab", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                } else if (!hasFocus) {
                    // On focus loss, the icon hint returns, centered by gravity 17
                    // (Gravity.CENTER), and both separate icons are hidden.
                    WaybillListActivity.this.searchBar.getSearchBox().setHint(WaybillListActivity.this.searchHint);
                    WaybillListActivity.this.searchBar.getSearchBox().setGravity(17);
                    WaybillListActivity.this.searchBar.getSearchIcon().setVisibility(8);
                    WaybillListActivity.this.searchBar.getSearchIconView().setVisibility(8);
                } else {
                    // On focus, the hint is cleared and the text is aligned left and vertically
                    // centered by gravity 19. Only the icon view is shown, and the tap is logged.
                    WaybillListActivity.this.searchBar.getSearchBox().setHint("");
                    WaybillListActivity.this.searchBar.getSearchBox().setGravity(19);
                    WaybillListActivity.this.searchBar.getSearchIconView().setVisibility(0);
                    WaybillListActivity.this.searchBar.getSearchIcon().setVisibility(8);
                    StatisticsUtil.logClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_srch_ck");
                }
            }
        });
        // The page view is logged each time this method runs and is tagged with the account type.
        StatisticsUtil.logPage(this.accountType, getLocalClassName());
    }

    /**
     * Updates the toolbar title and the selected mark in the shop list. It needs shopListAdapter,
     * which initHomeToolbar creates, so it cannot run before that.
     */
    @Override
    public void showCurrentShop(ShopBean shopBean) {
        if (PatchProxy.isSupport(new Object[]{shopBean}, this, changeQuickRedirect, false, "07496403534c092bf3da94479dda40aa", 4611686018427387904L, new Class[]{ShopBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shopBean}, this, changeQuickRedirect, false, "07496403534c092bf3da94479dda40aa", new Class[]{ShopBean.class}, Void.TYPE);
            return;
        }
        setHomeToolbarTitle(shopBean.shopName);
        this.shopListAdapter.setSelectedShop(shopBean);
        // notifyDataSetChanged makes the rows redraw so that the new selection shows.
        this.shopListAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the account type to a theme. Types 1, 2 and 3 have their own; any other value, such as
     * 4 or -1, uses OtherTheme.
     */
    private void setUpTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "467a10ca8df7a2023703ad56f9ebd106", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "467a10ca8df7a2023703ad56f9ebd106", new Class[0], Void.TYPE);
            return;
        }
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

    /**
     * Colors the search bar background, the toolbar's action text and title, and the back icon for
     * each account type. Only type 3 uses gray text and a black back icon; every other type uses
     * white text and a white icon.
     */
    private void setupButtonStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "774ac8af19fa86bd76f93e416254c720", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "774ac8af19fa86bd76f93e416254c720", new Class[0], Void.TYPE);
            return;
        }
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
                this.mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.colorGray));
                this.mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.colorGray));
                this.mToolbar.setNavigationIcon(R.drawable.ic_back_black_with_padding);
                return;
            default:
                this.searchBar.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green));
                this.mToolbar.getActionMenuTv().setTextColor(ContextCompat.getColor(this, R.color.white));
                this.mToolbar.getTvTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
                this.mToolbar.setNavigationIcon(R.drawable.ic_back_white);
                return;
        }
    }

    /**
     * Makes mToolbar the action bar and wires its click, navigation and action menu handlers. It
     * then fills the shop list and its item clicks, and finally shows the current shop.
     */
    private void initHomeToolbar(final List<ShopBean> list, ShopBean shopBean) {
        if (PatchProxy.isSupport(new Object[]{list, shopBean}, this, changeQuickRedirect, false, "b2fefa459953c6db69887e5295a07cec", 4611686018427387904L, new Class[]{List.class, ShopBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, shopBean}, this, changeQuickRedirect, false, "b2fefa459953c6db69887e5295a07cec", new Class[]{List.class, ShopBean.class}, Void.TYPE);
            return;
        }
        this.mToolbar.initView(this.accountType);
        setSupportActionBar(this.mToolbar);
        this.mToolbar.setClickListener(new HomeToolbar.onToolbarClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6baa9321d5ae306af69ff64230859d97", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6baa9321d5ae306af69ff64230859d97", new Class[0], Void.TYPE);
                } else if (WaybillListActivity.this.mToolbar.isShowDropdownView()) {
                    // The toolbar's dropdown flag decides the outcome: when it reports the
                    // dropdown as shown, the shop list is hidden (GONE); otherwise it is shown
                    // (VISIBLE).
                    WaybillListActivity.this.shopList.setVisibility(8);
                } else {
                    WaybillListActivity.this.shopList.setVisibility(0);
                }
            }
        });
        // The spinner is shown only with two or more shops. With one shop, or an empty list, it is
        // hidden.
        if (list.size() > 1) {
            this.mToolbar.showSpinner(this.accountType);
        } else {
            this.mToolbar.hideSpinner();
        }
        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4c2607fe02c161652576d7330147d3a9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4c2607fe02c161652576d7330147d3a9", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Calls the superclass back handling directly, so unlike this class's
                    // onBackPressed it does not close an open dropdown first.
                    WaybillListActivity.super.onBackPressed();
                }
            }
        });
        this.mToolbar.getActionMenuTv().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bc909c388705e920d813c5a80ca2d3b8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bc909c388705e920d813c5a80ca2d3b8", new Class[]{View.class}, Void.TYPE);
                } else {
                    // The action menu text reloads the list through the presenter.
                    WaybillListActivity.this.presenter.reload();
                }
            }
        });
        // The adapter must exist before showCurrentShop at the end of this method, which calls
        // setSelectedShop on it.
        this.shopListAdapter = new ShopListAdapter(this, this.accountType);
        this.shopList.setAdapter(this.shopListAdapter);
        this.shopListAdapter.setShopList(list);
        this.shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "474abe0214966ef8c5d5412c21c2ccf0", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "474abe0214966ef8c5d5412c21c2ccf0", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                } else if (i >= 0 && i < WaybillListActivity.this.shopListAdapter.getCount()) {
                    // Positions outside 0 to getCount() - 1 are ignored. For a valid row, the
                    // presenter is told the new shop. The toolbar then gets the same
                    // OnToolbarClicked call that onBackPressed uses for an open dropdown, and the
                    // bill list is reloaded.
                    ShopBean item = WaybillListActivity.this.shopListAdapter.getItem(i);
                    WaybillListActivity.this.presenter.selectShop(item);
                    WaybillListActivity.this.mToolbar.OnToolbarClicked(WaybillListActivity.this.accountType);
                    WaybillListActivity.this.presenter.reload();
                    StatisticsUtil.logClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_slctpoi_ck");
                }
            }
        });
        showCurrentShop(shopBean);
    }

    /**
     * Adds one header to the bill list for every account type. Only for type 3 is its content
     * visible; for other types the content is GONE but the header row itself stays.
     */
    private void addHeaderForMeituan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3eef8a454dda734ba3ae57e90853fd0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3eef8a454dda734ba3ae57e90853fd0", new Class[0], Void.TYPE);
            return;
        }
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_header, (ViewGroup) null);
        View headerContent = headerView.findViewById(R.id.list_header);
        if (this.accountType == 3) {
            headerContent.setVisibility(0);
        } else {
            headerContent.setVisibility(8);
        }
        // Passing false for isSelectable keeps the header out of selection. initViews calls this
        // before setAdapter, which older ListView versions require for headers.
        this.waybillListView.addHeaderView(headerView, null, false);
    }

    public void setHomeToolbarTitle(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "0126b41d8aaabe35a5a1c430417e015e", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "0126b41d8aaabe35a5a1c430417e015e", new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            this.mToolbar.setTitle(charSequence);
        }
    }

    @Override
    public void clearOrderAndQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35b2456d022ca349ffe0438c586b411b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35b2456d022ca349ffe0438c586b411b", new Class[0], Void.TYPE);
            return;
        }
        this.waybillListAdapter.clear();
        clearRefreshQuery();
    }

    @Override
    public void showProgress(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7536eb9f192dfde0b8eeb7491f672707", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7536eb9f192dfde0b8eeb7491f672707", new Class[]{String.class}, Void.TYPE);
        } else {
            showProgressDialog(str, Boolean.valueOf(false));
        }
    }

    @Override
    public void setLoadMoreComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a67cb06f468978729b1f432a95abfb6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a67cb06f468978729b1f432a95abfb6", new Class[0], Void.TYPE);
        } else {
            // Ends the list's load-more state after a page has been handled; setLoadMoreError is
            // the failure counterpart.
            this.waybillListView.loadMoreComplete();
        }
    }

    @Override
    public void setLoadMoreError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6bd105fe8b69d1e3f7914bbe8ce8bb1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6bd105fe8b69d1e3f7914bbe8ce8bb1", new Class[0], Void.TYPE);
        } else {
            this.waybillListView.onLoadMoreError();
        }
    }

    /**
     * Skips when the search box is null or its trimmed text is empty; for example, "   " leaves
     * the box untouched. Otherwise it calls clearSearchBox.
     */
    private void clearRefreshQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28f05b254fa8897eda54d2dcd266d72a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28f05b254fa8897eda54d2dcd266d72a", new Class[0], Void.TYPE);
        } else if (this.searchBar.getSearchBox() != null && !TextUtils.isEmpty(this.searchBar.getSearchBox().getText().toString().trim())) {
            this.searchBar.clearSearchBox();
        }
    }

    @Override
    public void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07b0b6aa0eae6198410e7e7d6c093fed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07b0b6aa0eae6198410e7e7d6c093fed", new Class[0], Void.TYPE);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void showWaybillErrorView(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "49f3afebebd434972928e0e7065f3667", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "49f3afebebd434972928e0e7065f3667", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.emptyView.setVisibility(0);
        this.waybillListView.setVisibility(8);
        this.searchEmptyView.setVisibility(8);
        this.emptyView.showResultText(str);
    }

    @Override
    public void addOrderToListView(List<BillBean> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "4e7194ca9d04ce46d546e12823783155", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "4e7194ca9d04ce46d546e12823783155", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // addOrders appends, so the choice depends on the total count. A later page with 0 bills
        // after 20 earlier ones keeps the list showing; only an adapter still at 0 switches to the
        // empty message.
        this.waybillListAdapter.addOrders(list);
        if (this.waybillListAdapter.getCount() > 0) {
            showNormalView();
        } else {
            showEmptyView(R.string.empty_waybill_list);
        }
    }

    /**
     * i is a string resource id shown as the message.
     */
    private void showEmptyView(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "3accd20f2938b04e45c71e90309416cf", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "3accd20f2938b04e45c71e90309416cf", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.emptyView.setVisibility(0);
        this.emptyView.showResultText(i);
        this.searchEmptyView.setVisibility(8);
        this.waybillListView.setVisibility(8);
    }

    /**
     * Separate from showEmptyView, so an empty search result gets its own view.
     */
    private void showSearchEmptyView(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0dec2226fe89cb9cf9b894a80c91992b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0dec2226fe89cb9cf9b894a80c91992b", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.emptyView.setVisibility(8);
        this.searchEmptyView.setVisibility(0);
        this.searchEmptyView.showResultText(i);
        this.waybillListView.setVisibility(8);
    }

    private void showNormalView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ef958859079851b0f72c0a5d1ceb65e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ef958859079851b0f72c0a5d1ceb65e", new Class[0], Void.TYPE);
            return;
        }
        this.searchEmptyView.setVisibility(8);
        this.emptyView.setVisibility(8);
        this.waybillListView.setVisibility(0);
    }

    @Override
    public void openEditBillActivity(BillBean billBean, String str) {
        if (PatchProxy.isSupport(new Object[]{billBean, str}, this, changeQuickRedirect, false, "fcea69e6fd2dda43229ebb9563182ff3", 4611686018427387904L, new Class[]{BillBean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billBean, str}, this, changeQuickRedirect, false, "fcea69e6fd2dda43229ebb9563182ff3", new Class[]{BillBean.class, String.class}, Void.TYPE);
        } else {
            // Only the bill's billId is passed on, together with str.
            QuickUrlUtils.openEditBill(this, billBean.billId, str);
        }
    }

    @Override
    public void showSearchResult(String str, List<BillBean> list) {
        if (PatchProxy.isSupport(new Object[]{str, list}, this, changeQuickRedirect, false, "7f03d7b9bf0bf12055044882b967c106", 4611686018427387904L, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, list}, this, changeQuickRedirect, false, "7f03d7b9bf0bf12055044882b967c106", new Class[]{String.class, List.class}, Void.TYPE);
            return;
        }
        // The keyword is set before the rows are replaced. Unlike addOrderToListView, the adapter
        // is cleared first, so a result replaces the rows instead of extending them. An empty
        // result shows non_matched_waybill in the search-empty view.
        this.waybillListAdapter.setSearchKeyword(str);
        this.waybillListAdapter.clear();
        this.waybillListAdapter.addOrders(list);
        if (this.waybillListAdapter.getCount() == 0) {
            showSearchEmptyView(R.string.non_matched_waybill);
        } else {
            showNormalView();
        }
    }

    @Override
    public void showRelatedOrders(HashMap<String, List<OrderDetail>> hashMap) {
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, false, "79c4d5e3bc21f806887790a8246ebdff", 4611686018427387904L, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, false, "79c4d5e3bc21f806887790a8246ebdff", new Class[]{HashMap.class}, Void.TYPE);
        } else {
            // The map goes to the adapter unchanged; the visibility of the content views is not
            // touched here.
            this.waybillListAdapter.addRelatedOrders(hashMap);
        }
    }

    @Override
    public void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5c445e4307bd7c1023a4ed8a96f5b8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5c445e4307bd7c1023a4ed8a96f5b8f", new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

    @Override
    public void showConfirmDialog(BillBean billBean, List<OrderDetail> list) {
        if (PatchProxy.isSupport(new Object[]{billBean, list}, this, changeQuickRedirect, false, "59e041914fb62251fcc7f1f7c4e10312", 4611686018427387904L, new Class[]{BillBean.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billBean, list}, this, changeQuickRedirect, false, "59e041914fb62251fcc7f1f7c4e10312", new Class[]{BillBean.class, List.class}, Void.TYPE);
            return;
        }
        // Dismissing the previous dialog first keeps at most one confirm dialog tracked, even when
        // bills are tapped in quick succession.
        if (this.confirmOrderDialog != null) {
            this.confirmOrderDialog.dismiss();
        }
        // A new ArrayList copy of list is passed, so later changes to the caller's list do not
        // reach the dialog. The dialog is shown with a null tag.
        this.confirmOrderDialog = QuickConfirmOrderDialog.newInstance(billBean, new ArrayList<OrderDetail>(list));
        this.confirmOrderDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Creates the bill adapter, adds the header and only then sets the adapter, because the header
     * must come before setAdapter. It also wires empty-view taps to reload and bill taps to
     * confirmBill.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f810b2d0026a1852272553030811b81", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f810b2d0026a1852272553030811b81", new Class[0], Void.TYPE);
            return;
        }
        this.waybillListAdapter = new WaybillListAdapter(this, this.accountType);
        addHeaderForMeituan();
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3863860481d798932557498c74b2f0d5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3863860481d798932557498c74b2f0d5", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Tapping the empty or error view retries by reloading, and the tap is logged.
                WaybillListActivity.this.presenter.reload();
                StatisticsUtil.logClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_rfrsh_ck");
            }
        });
        // This activity supplies onLoadMore and hasMore to the list.
        this.waybillListView.setLoadMoreListener(this);
        this.waybillListView.setLoadMoreFooterView(new DefaultLoadMoreFooterView(this));
        this.waybillListView.setAdapter(this.waybillListAdapter);
        this.waybillListAdapter.setClickListener(new WaybillListAdapter.ClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int i, ViewGroup viewGroup) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), viewGroup}, this, changeQuickRedirect, false, "3d28fc6b952fddea27f7ed622e4164eb", 4611686018427387904L, new Class[]{Integer.TYPE, ViewGroup.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), viewGroup}, this, changeQuickRedirect, false, "3d28fc6b952fddea27f7ed622e4164eb", new Class[]{Integer.TYPE, ViewGroup.class}, Void.TYPE);
                } else if ((i < 0) | (i >= WaybillListActivity.this.waybillListAdapter.getCount())) {
                } else {
                    // Both bounds tests are evaluated, since | does not short-circuit, and an
                    // index below 0 or at or beyond getCount() ignores the tap. A null item is
                    // ignored too; otherwise the bill goes to confirmBill and the tap is logged.
                    BillBean item = WaybillListActivity.this.waybillListAdapter.getItem(i);
                    if (item != null) {
                        WaybillListActivity.this.presenter.confirmBill(item);
                        StatisticsUtil.logClick(WaybillListActivity.this.accountType, "paotui_b_okordlst_ordcd_ck");
                    }
                }
            }
        });
    }

    /**
     * Opens this screen with type i. Passing 0 makes the activity finish at once in onCreate.
     */
    public static void startWaybillList(Context context, int i) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i)}, null, changeQuickRedirect, true, "52130ab081946788d069dd3ee4d82153", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(i)}, null, changeQuickRedirect, true, "52130ab081946788d069dd3ee4d82153", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, WaybillListActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If an instance is already in the task, the
        // activities above it are closed and the existing instance receives the intent.
        intent.addFlags(67108864);
        intent.putExtra("waybillListAccountType", i);
        context.startActivity(intent);
    }

    @Override
    public void onSearch(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "0ca501e1639c2d6159277948a1d0fad8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "0ca501e1639c2d6159277948a1d0fad8", new Class[]{String.class}, Void.TYPE);
        } else {
            // Forwards the keyword unchanged; no trimming is done here.
            this.presenter.search(str);
        }
    }

    @Override
    public void onSearchHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d84c5d5fd237f92bfa9a306af9ecdc5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d84c5d5fd237f92bfa9a306af9ecdc5c", new Class[0], Void.TYPE);
        } else {
            // Leaving search passes null, instead of a keyword, to the same presenter method.
            this.presenter.search((String) null);
        }
    }

    @Override
    public Toolbar getToolbar() {
        // Returns null until ButterKnife.inject has run in onCreate.
        return this.mToolbar;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onToolbarNavUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c754cd0e6920683304de36e3218da0dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c754cd0e6920683304de36e3218da0dc", new Class[0], Void.TYPE);
        } else {
            // Uses the same direct superclass back as the navigation click, skipping the dropdown
            // check in onBackPressed.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "240fba1913aa5c2420d2d909a7c6ef8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "240fba1913aa5c2420d2d909a7c6ef8f", new Class[0], Void.TYPE);
        } else if (this.mToolbar.isShowDropdownView()) {
            // While the shop dropdown is shown, back only passes OnToolbarClicked to the toolbar
            // and stays on this screen. A later back, with the dropdown closed, leaves the screen.
            this.mToolbar.OnToolbarClicked(this.accountType);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97a193c4fc46296cf79bd1aaa5c40fdf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97a193c4fc46296cf79bd1aaa5c40fdf", new Class[0], Void.TYPE);
        } else {
            // Asks the presenter for the next page. This method and hasMore form the
            // LoadMoreListener side of waybillListView.
            this.presenter.loadNextPage();
        }
    }

    @Override
    public boolean hasMore() {
        // Defers to the presenter. On the patched path, the returned Boolean is unboxed.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b17ce81a16f5eab207d3087f25e61af3", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b17ce81a16f5eab207d3087f25e61af3", new Class[0], Boolean.TYPE)).booleanValue() : this.presenter.hasMore();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a462b5aed6b9ae2165b9b7293b21f6d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a462b5aed6b9ae2165b9b7293b21f6d", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Every resume, the first one right after onCreate included, logs a page view and reloads
        // the list.
        Stats.logPageView((Object) this, "paotui_b_okordlst_sw", (HashMap) null);
        this.presenter.reload();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fc687bd52dcc4e95a62a472ab6abc1f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fc687bd52dcc4e95a62a472ab6abc1f", new Class[0], Void.TYPE);
            return;
        }
        // presenter is null when onCreate finished early on account type 0, so the check is
        // needed. release runs before super.onDestroy.
        if (this.presenter != null) {
            this.presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onConfirm(BillBean billBean) {
        if (PatchProxy.isSupport(new Object[]{billBean}, this, changeQuickRedirect, false, "bf1ca5ff0874e38e0039892edbd91a85", 4611686018427387904L, new Class[]{BillBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billBean}, this, changeQuickRedirect, false, "bf1ca5ff0874e38e0039892edbd91a85", new Class[]{BillBean.class}, Void.TYPE);
        } else {
            // The confirm dialog reports the confirmed bill here, and it is passed to
            // presenter.openBill.
            this.presenter.openBill(billBean);
        }
    }
}
