/*
 * Shows a paged, filterable list of discount places under a header with banners and platform info.
 * A floating filter bar, a filter dialog and a bank picker adjust the query. A load starts in
 * refreshOnResume or refresh, which either starts a location fix or goes straight to
 * loadAfterLocation; onAddressResult also leads there. From there, refreshData requests the banner
 * and first page, or refreshWithFilter requests only the first page. Network replies come back
 * through the IRequestCallback methods, keyed by request type 251 (banner), 252 (place list) or
 * 255 (platform info). The shared flags shouldResetList, filterChanged and loadingMore are set by
 * each entry point before refresh; they decide whether showPoiList replaces or appends rows and
 * where the list scrolls.
 */
package com.sankuai.conch.discount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.adapter.PoiListAdapter;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.BannerInfo;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.bean.PoiListInfo;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;
import com.sankuai.conch.discount.common.location.LocationCallbackListener;
import com.sankuai.conch.discount.common.location.LocationManager;
import com.sankuai.conch.discount.common.location.LocationObserver;
import com.sankuai.conch.discount.common.utils.AccountUtils;
import com.sankuai.conch.discount.common.utils.GsonUtils;
import com.sankuai.conch.discount.common.utils.RuntimePermissionUtils;
import com.sankuai.conch.discount.common.utils.SPUtils;
import com.sankuai.conch.discount.common.utils.Utils;
import com.sankuai.conch.discount.common.view.CommonSpinLoadingView;
import com.sankuai.conch.discount.controller.FilterBarController;
import com.sankuai.conch.discount.controller.PoiListHeaderController;
import com.sankuai.conch.discount.dynamiclayout.PicassoData;
import com.sankuai.conch.discount.platforminfo.bean.PlatformInfo;
import com.sankuai.conch.discount.retrofit.ConchDiscountRetrofit;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.selectbanks.SelectBankActivity;
import com.sankuai.conch.discount.service.DiscountService;
import com.sankuai.conch.discount.view.DiscountFilterDialog;
import com.sankuai.conch.discount.view.LoadingAnimateView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountFragment extends ConchDiscountBaseFragment implements DialogInterface.OnCancelListener, IRequestCallback, LocationObserver{
    /**
     * When this is non-null and PatchProxy.isSupport accepts the call, each method passes its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body; the anonymous listeners carry their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two pairs are encoded in opposite directions: the bank flag is "1" when all banks are
     * selected, but the time flag is "0" when all times are selected; requestPoiList picks between
     * them from the stored preferences.
     */
    public static final String BANK_ALL_SELECTED = "1";
    public static final String BANK_NOT_ALL_SELECTED = "0";
    public static final String TIME_ALL_SELECTED ="0";
    public static final String TIME_NOT_ALL_SELECTED ="1";
    /**
     * Set in onAttach and used to inflate the footer and action bar view, to read preferences and
     * to check the network, so it is null before the fragment is attached.
     */
    public Context context;

    public View discountActionBar;
    public View actionBar;
    public CommonSpinLoadingView solidLoadingView;
    public LoadingAnimateView fullLoadingView;
    public ListView poiListView;
    public View footerView;
    public FrameLayout loadMoreContainer;
    public CommonSpinLoadingView footerLoadingView;
    public FrameLayout noPoiContainer;
    public FrameLayout noInternetContainer;
    public LinearLayout filterBarParent;
    public Button refreshButton;
    public Button modifyFilterButton;
    public TextView locationFailedText;
    public Button locationFailedButton;

    public ViewStub noInternetStub;
    public ViewStub notAvailableStub;
    public ViewStub locationFailedStub;

    /**
     * Category labels from the last place-list reply that carried any; a tab position from the
     * filter bar indexes into this list to choose selectedLabel.
     */
    public List<String> labelList;

    public PoiListAdapter poiListAdapter;
    public PoiListHeaderController headerController;
    public FilterBarController filterBarController;

    /**
     * Paging cursor from the last reply; requestPoiList sends it only when fetching more, and
     * sends an empty string for a first page.
     */
    public String offset;
    public String selectedLabel;
    /**
     * Copied from each reply; loadMore only requests another page when this is 1, and
     * onRequestFinal hides the footer spinner when it is 0 during paging.
     */
    public int hasMore;
    /**
     * Adapter index of the last visible row, recomputed in every onScroll and compared with the
     * adapter count to decide when to page.
     */
    public int scrollPosition;

    public SharedPreferences preferences;
    /**
     * Snapshots taken when the filter dialog opens and again when its changes are applied;
     * isBankSelectionChanged compares the stored bank flag against allBankSelected.
     */
    public boolean allTimeSelected;
    public boolean allBankSelected;
    public DiscountFilterDialog filterDialog;
    public boolean locationEnabled;
    /**
     * Becomes true once a reply has carried labels and is never reset; while true, request errors
     * and offline state show the footer error and keep the header, instead of the full-page error.
     */
    public boolean hasLabels;
    /**
     * True means a full reload: refreshData fetches banner and list, the list scrolls to the top
     * afterwards and logPageValid may log; tab changes and paging set it to false.
     */
    public boolean shouldResetList;
    /**
     * Lets refreshOnResume trigger the initial refresh only once per fragment instance.
     */
    public boolean firstLoad;
    /**
     * Starts true in the constructor, so the first location callback after onCreate registers the
     * observer is handled even before startLocate runs; each handled callback clears it so later
     * ones are ignored.
     */
    public boolean locatingInProgress;
    public boolean platformInfoRequested;
    /**
     * Set by onRequestStart and cleared by onRequestFinal for the place-list request only; it
     * blocks loadMore and refreshWithFilter but not refreshData.
     */
    public boolean requestInProgress;
    /**
     * True when the next reload comes from a filter or tab change; loadAfterLocation then uses
     * refreshWithFilter, and showPoiList scrolls to the filter bar.
     */
    public boolean filterChanged;
    /**
     * Tells showPoiList and the request callbacks whether the pending place-list reply is a
     * further page to append.
     */
    public boolean loadingMore;
    public int reserved;

    public AbsListView.OnScrollListener scrollListener;
    public AdapterView.OnItemClickListener itemClickListener;
    public View.OnClickListener searchClickListener;

    /**
     * Defaults make the first refresh a full reload, and mark a location fix as pending so the
     * first location result triggers loading.
     */
    public DiscountFragment() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"f4b1248db6a4ad2ec6aa3515ba121f6b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"f4b1248db6a4ad2ec6aa3515ba121f6b");
            return;
        }
        this.shouldResetList = true;
        this.firstLoad = true;
        this.locatingInProgress = true;
        this.requestInProgress = false;
        this.filterChanged = false;
        this.reserved = 0;
        this.scrollListener = new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{view,new Integer(scrollState)},this,changeQuickRedirect,false,"23d4793f8dab242d7138fabd76195c5f",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{view,new Integer(scrollState)},this,changeQuickRedirect,false,"23d4793f8dab242d7138fabd76195c5f");
                    return;
                }
                // With no rows, only the header and footer are shown, so no paging or scroll
                // tracking is attempted.
                if(DiscountFragment.this.poiListAdapter.getCount() == 0) {
                    return;
                }

                // load the next page once the last item is reached
                if((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && DiscountFragment.this.scrollPosition >= DiscountFragment.this.poiListAdapter.getCount()) {
                    DiscountFragment.this.loadMore();
                }

                // Scroll tracking starts on a touch drag and stops once the list is idle; a fling
                // neither starts nor stops it.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Metrics.getInstance().stopScrollTracking(DiscountFragment.class.getName());
                } else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Metrics.getInstance().startScrollTracking(DiscountFragment.class.getName());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{view,new Integer(firstVisibleItem),new Integer(visibleItemCount),new Integer(totalItemCount)},this,changeQuickRedirect,false,"51c1f28106d7132f88a475b5ef27593b",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{view,new Integer(firstVisibleItem),new Integer(visibleItemCount),new Integer(totalItemCount)},this,changeQuickRedirect,false,"51c1f28106d7132f88a475b5ef27593b");
                    return;
                }
                // firstVisibleItem plus visibleItemCount is one past the last visible list
                // position, so one more is subtracted along with the header rows to get an adapter
                // index.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                DiscountFragment.this.scrollPosition = lastVisibleItem - DiscountFragment.this.poiListView.getHeaderViewsCount() - 1;
                if(CollectionUtils.a((Collection)DiscountFragment.this.labelList)){
                    DiscountFragment.this.filterBarParent.setVisibility(View.INVISIBLE);
                } else {
                    // show the floating filter bar once the header's filter bar has scrolled past
                    if(DiscountFragment.this.headerController.getHeaderHeight() > DiscountFragment.this.headerController.getFilterBar().getTop()) {
                        DiscountFragment.this.filterBarParent.setVisibility(View.VISIBLE);
                    } else {
                        DiscountFragment.this.filterBarParent.setVisibility(View.INVISIBLE);
                    }
                }

            }
        };
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{parent,view,new Integer(position),new Long(id)},this,changeQuickRedirect,false,"c1b31816425a32381f1639b5a5c6d5e3",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{parent,view,new Integer(position),new Long(id)},this,changeQuickRedirect,false,"c1b31816425a32381f1639b5a5c6d5e3");
                    return;
                }
                if(DiscountFragment.this.poiListAdapter != null && !DiscountFragment.this.poiListAdapter.isEmpty()) {
                    // List positions count header rows first, so with one header a tap on position
                    // 3 maps to adapter item 2.
                    int adapterPosition = position - DiscountFragment.this.poiListView.getHeaderViewsCount();
                    Poi info = DiscountFragment.this.poiListAdapter.getItemAt(adapterPosition);
                    // Rows without a detail URL do nothing; otherwise the URL is opened and the
                    // click is logged with the row's tag.
                    if(info != null && !TextUtils.isEmpty(info.getDetailUrl())) {
                        UriUtils.openUri(DiscountFragment.this.getActivity(),info.getDetailUrl());
                        AnalyseUtils.logEventWithParams("b_gym7u91j", "DiscountFragment","点击商家详情", "click", new AnalyseUtils.MapBuilder().addItem(info.getPoiTag()).build());
                    }


                }
            }
        };
        this.searchClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"e7424498e36f1688380b993a800e929c",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"e7424498e36f1688380b993a800e929c");
                    return;
                }
                // Both the in-layout search bar and the custom action bar view use this listener
                // to open the search screen with the argument 2.
                SearchActivity.openSearchActivity(DiscountFragment.this.getActivity(), 2);
            }
        };
    }

    /**
     * Sets no arguments, so getScene, getBankId and takeHighlightedPoiId return null unless the
     * caller adds an arguments bundle before the fragment is used.
     */
    public static DiscountFragment newInstance() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,"5d646e9b9ce7b328e961b393c12e24d3",4611686018427387904L)){
            return (DiscountFragment)PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,"5d646e9b9ce7b328e961b393c12e24d3");
        }
        return new DiscountFragment();
    }

    @Override
    public void onAttach(Context context) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"5bdfd8a740f013f364ef7ab73a9f3a0e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"5bdfd8a740f013f364ef7ab73a9f3a0e");
            return;
        }
        super.onAttach(context);
        // Kept for the later view setup, which inflates layouts and reads preferences through this
        // context.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"49a785d09c5acb5fb082fcf5710cd998",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"49a785d09c5acb5fb082fcf5710cd998");
            return;
        }
        super.onCreate(savedInstanceState);
        // Registers for location callbacks for the fragment's whole life; onDestroy removes the
        // observer again.
        LocationCallbackListener.getInstance().addObserver(this);
        // Created here, before onCreateView, because initViews attaches it to the list and
        // initFilterBar reads its filter bar.
        this.headerController = new PoiListHeaderController(this.getActivity());
        this.preferences = SPUtils.getPreferences(this.getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,"9b2cd7c793dfa7c5ced5915bdbde13bd",4611686018427387904L)){
            return (View)PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,"9b2cd7c793dfa7c5ced5915bdbde13bd");
        }
        View view = inflater.inflate(R.layout.conch_fragment_discount, container, false);
        // Views must be found before initListeners, which sets listeners on poiListView and
        // actionBar.
        this.initViews(view);
        this.initListeners();
        return view;
    }

    private void initViews(View view) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,"90d1eb9ad5bbb52cfba4f050a3d647b6",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,"90d1eb9ad5bbb52cfba4f050a3d647b6");
            return;
        }
        this.discountActionBar = view.findViewById(R.id.discount_actionbar);
        this.actionBar = view.findViewById(R.id.actionbar);
        // Runs after discountActionBar is found, because initActionBar may hide it.
        this.initActionBar();
        this.solidLoadingView = (CommonSpinLoadingView)view.findViewById(R.id.discount_loading_in_page_solid);
        this.fullLoadingView = (LoadingAnimateView)view.findViewById(R.id.discount_full_loading);
        this.poiListView = (ListView)view.findViewById(R.id.discount_poi_list);
        // The footer holds the paging spinner, the empty and no-internet containers, the
        // modify-filter and refresh buttons and the not-available and location-failed stubs; it is
        // inflated without a parent.
        this.footerView = LayoutInflater.from(this.context).inflate(R.layout.conch_discount_footer_view, (ViewGroup)null);
        this.loadMoreContainer = (FrameLayout)this.footerView.findViewById(R.id.footer_container_load_more);
        this.footerLoadingView = (CommonSpinLoadingView)this.footerView.findViewById(R.id.discount_footer_loading);
        this.noPoiContainer = (FrameLayout)this.footerView.findViewById(R.id.footer_container_no_poi);
        this.noInternetContainer = (FrameLayout)this.footerView.findViewById(R.id.footer_container_no_internet);
        this.modifyFilterButton = (Button)this.footerView.findViewById(R.id.conch_discount_modify_filter);
        this.modifyFilterButton.setOnClickListener(new android.view.View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"8cd555ef183ed5dc9a7f4c3c8d06141f",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"8cd555ef183ed5dc9a7f4c3c8d06141f");
                    return;
                }
                DiscountFragment.this.showFilterDialog();
            }
        });
        this.footerView.findViewById(R.id.conch_discount_click_refresh).setOnClickListener(new android.view.View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"b655f1c8b690cd57bbe16b63907e406d",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"b655f1c8b690cd57bbe16b63907e406d");
                    return;
                }
                // The footer refresh button reloads with whatever flags the last action left set.
                DiscountFragment.this.refresh();
            }
        });
        // Measured with both specs 0, which is an unspecified measure, before being hidden until a
        // page request starts.
        this.loadMoreContainer.measure(0, 0);
        this.loadMoreContainer.setVisibility(View.GONE);
        // The footer is added before setAdapter, as ListView on older Android releases requires
        // footers to be added before an adapter is set.
        this.poiListView.addFooterView(this.footerView);
        this.filterBarParent = (LinearLayout)view.findViewById(R.id.float_filter_bar_parent);
        this.headerController.attachListView(this.poiListView);
        this.poiListAdapter = new PoiListAdapter(this.context);
        this.poiListView.setAdapter(this.poiListAdapter);
        // The not-available and location-failed stubs live in the footer, under any header, while
        // the no-internet stub belongs to the page layout and replaces the whole list.
        this.notAvailableStub = (ViewStub)this.footerView.findViewById(R.id.discount_not_available);
        this.locationFailedStub = (ViewStub)this.footerView.findViewById(R.id.discount_location_failed);
        this.noInternetStub = (ViewStub)view.findViewById(R.id.discount_no_internet);
        // Runs last because the filter bar controller needs both filterBarParent and the header
        // controller's filter bar.
        this.initFilterBar();
    }

    private void initActionBar() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"0364b9ed602acdc3dbf2ac4e3f68d74e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"0364b9ed602acdc3dbf2ac4e3f68d74e");
            return;
        }
        // The host activity must be an AppCompatActivity or this cast throws; when it has no
        // support action bar, the in-layout search bar stays visible.
        AppCompatActivity app = (AppCompatActivity)this.getActivity();
        ActionBar bar = app.getSupportActionBar();
        if(bar != null) {
            View mCustomView =  LayoutInflater.from(this.context).inflate(R.layout.conch_discount_search_display_actionbar, (ViewGroup)null);
            mCustomView.setOnClickListener(this.searchClickListener);
            // When a support action bar exists, the in-layout bar is hidden (GONE) and the
            // search view fills the support bar (MATCH_PARENT).
            this.discountActionBar.setVisibility(View.GONE);
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
            bar.setCustomView(mCustomView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void initListeners() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"2142c84cfaf064c3f2fdc4e16667a851",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"2142c84cfaf064c3f2fdc4e16667a851");
            return;
        }
        this.poiListView.setOnItemClickListener(this.itemClickListener);
        this.poiListView.setOnScrollListener(this.scrollListener);
        this.actionBar.setOnClickListener(this.searchClickListener);
    }

    private void initFilterBar() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"a1c9d170b2755af42d48aa85618ddaf5",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"a1c9d170b2755af42d48aa85618ddaf5");
            return;
        }
        // The controller receives both the filter bar inside the list header and the floating
        // parent shown above the list, and reports tab taps to the listener below.
        this.filterBarController = new FilterBarController(this.context, 0, this.headerController.getFilterBar(), this.filterBarParent, new FilterBarController.FilterBarListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(int position, boolean selected) {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(selected ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"46631f551a23889fa13fd78213a49d84",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(selected ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"46631f551a23889fa13fd78213a49d84");
                    return;
                }
                // Tapping the tab that is already selected does nothing.
                if(position == DiscountFragment.this.filterBarController.getSelectedTab()) {
                    return;
                }

                // -200 is the filter button tab
                if(position == -200) {
                    DiscountFragment.this.showFilterDialog();
                    return;
                }

                // A position past the end of labelList leaves selectedLabel unchanged, so the
                // previous label is sent again.
                if(!CollectionUtils.a(DiscountFragment.this.labelList) && position < DiscountFragment.this.labelList.size()) {
                    DiscountFragment.this.selectedLabel = DiscountFragment.this.labelList.get(position);
                }

                AnalyseUtils.logEventWithParams("b_zqy4490c","DiscountFragment","点击品类标签","click",new AnalyseUtils.MapBuilder().addItem(DiscountFragment.this.selectedLabel).build());

                DiscountFragment.this.filterBarController.setSelectedTab(position);
                // With shouldResetList false and filterChanged true, loadAfterLocation takes the
                // refreshWithFilter path, so only the list reloads, not the banner, and
                // showPoiList scrolls to the filter bar instead of the top.
                DiscountFragment.this.shouldResetList = false;
                DiscountFragment.this.loadingMore = selected;
                DiscountFragment.this.filterChanged = true;
                DiscountFragment.this.refresh();
            }
        });
    }

    private void showFilterDialog() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"c4a6108f77e79f3cd1582b5c443b74a9",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"c4a6108f77e79f3cd1582b5c443b74a9");
            return;
        }
        // A new dialog is built on each open; its choices only take effect in onCancel, which this
        // fragment registers as the cancel listener.
        this.filterDialog = new DiscountFilterDialog(this.getActivity(), R.style.discount__dialogDimPanel);
        this.filterDialog.setOnCancelListener(this);
        // Snapshots of the stored filter state at opening, used later to tell whether the bank
        // choice changed.
        this.allTimeSelected = this.isAllTimeSelected();
        this.allBankSelected = this.isAllBankSelected();
        // With an empty bank list, all banks are forced as selected both in this snapshot and in
        // the stored preference.
        if(Utils.isBankListEmpty(getContext())) {
            this.allBankSelected = true;
            SPUtils.putValue(getContext(), "isAllBankSelected", Boolean.valueOf(true));
        }

        this.filterDialog.setOnOpenBankFilterListener(new DiscountFilterDialog.OnOpenBankFilterListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOpenBankFilter() {
                if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e531b421faa9c4a08522e9d4492d47aa",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e531b421faa9c4a08522e9d4492d47aa");
                    return;
                }
                DiscountFragment.this.openSelectBank();
            }
        });
        this.filterDialog.show();
    }

    private void openSelectBank() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"53ff553901f307a653d60db391f528ca",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"53ff553901f307a653d60db391f528ca");
            return;
        }
        Intent intent = new Intent(this.getActivity(), SelectBankActivity.class);
        intent.setPackage(this.getActivity().getPackageName());
        // The bank picker's result comes back with request code 254 and is applied to the open
        // dialog in onActivityResult.
        this.startActivityForResult(intent, 254);
    }

    private void showNoInternet() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"83e3eeb775130b72b5efa6564ad21a7a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"83e3eeb775130b72b5efa6564ad21a7a");
            return;
        }
        // Full-page error: the list, loading spinner and floating bar are hidden and the
        // page-level stub is shown.
        this.poiListView.setVisibility(View.GONE);
        this.solidLoadingView.hide();
        this.filterBarParent.setVisibility(View.GONE);
        // refreshButton stays null until the stub has been inflated, so inflation and the click
        // listener happen only once.
        if(this.refreshButton == null) {
            View inflated = this.noInternetStub.inflate();
            this.refreshButton = (Button)inflated.findViewById(R.id.btn_refresh);
            this.refreshButton.setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"b936237c5d954844ca9b627fa3e2fe3f",4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"b936237c5d954844ca9b627fa3e2fe3f");
                        return;
                    }
                    // Retrying from the full-page error is always a full reload of banner and
                    // first page.
                    DiscountFragment.this.shouldResetList = true;
                    DiscountFragment.this.filterChanged = false;
                    DiscountFragment.this.loadingMore = false;
                    DiscountFragment.this.noInternetStub.setVisibility(View.GONE);
                    DiscountFragment.this.refresh();
                }
            });
        }

        // After inflation, ViewStub forwards setVisibility to the inflated view, so this toggles
        // the error layout itself.
        this.noInternetStub.setVisibility(View.VISIBLE);
    }

    private void showNotAvailable() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"8f4382de8ca898ecbe72a2df81d7255d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"8f4382de8ca898ecbe72a2df81d7255d");
            return;
        }
        // A stub still has a parent only until it is inflated, so this inflates it at most once;
        // later calls only change visibility.
        if(this.notAvailableStub != null && this.notAvailableStub.getParent()!=null) {
            this.notAvailableStub.inflate();
        }

        if(this.notAvailableStub != null) {
            this.notAvailableStub.setVisibility(View.VISIBLE);
        }

    }

    private void showLocationFailed() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"09ef09e513f1874e6e8f818f4c9dd628",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"09ef09e513f1874e6e8f818f4c9dd628");
            return;
        }
        // The location-failed stub sits in the list footer, so the list stays visible but is
        // emptied and the other stubs are hidden.
        this.solidLoadingView.hide();
        this.poiListView.setVisibility(View.VISIBLE);
        this.poiListAdapter.clear();
        this.filterBarParent.setVisibility(View.GONE);
        this.notAvailableStub.setVisibility(View.GONE);
        this.noInternetStub.setVisibility(View.GONE);
        // The button is null until the stub is inflated, so the text and button are looked up and
        // wired only once.
        if(this.locationFailedButton == null) {
            View inflated = this.locationFailedStub.inflate();
            this.locationFailedText = (TextView)inflated.findViewById(R.id.txt_location_failed);
            this.locationFailedButton = (Button)inflated.findViewById(R.id.btn_location_failed);
            this.locationFailedButton.setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"f3f55277ac4d246626ef62011fcd60ed",4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"f3f55277ac4d246626ef62011fcd60ed");
                        return;
                    }
                    DiscountFragment.this.shouldResetList = true;
                    // With permission present the error is hidden and loading retried; without it
                    // the app settings screen opens so the user can grant it.
                    if(DiscountFragment.this.hasLocationPermission()) {
                        DiscountFragment.this.locationFailedStub.setVisibility(View.GONE);
                        DiscountFragment.this.refresh();
                    } else {
                        DiscountFragment.this.openAppSettings();
                    }

                }
            });
        }

        // Texts are picked on every call from the current permission state: location failed with a
        // relocate button, or location off with a button to enable it.
        if(hasLocationPermission()) {
            this.locationFailedText.setText(this.getResources().getText(R.string.conch_discount_location_failed));
            this.locationFailedButton.setText(this.getResources().getText(R.string.conch_discount_relocate));
        } else {
            this.locationFailedText.setText(this.getResources().getText(R.string.conch_discount_location_shutted));
            this.locationFailedButton.setText(this.getResources().getText(R.string.conch_discount_open_locate));
        }

        this.locationFailedStub.setVisibility(View.VISIBLE);
    }

    private void openAppSettings() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"b1c63acb27a533c7a0d9bad634f0579c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"b1c63acb27a533c7a0d9bad634f0579c");
            return;
        }
        // Opens the system settings page for this app; returning from it arrives in
        // onActivityResult with code 253.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.context.getPackageName(), (String)null));
        this.startActivityForResult(intent, 253);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data},this,changeQuickRedirect,false,"ddf17bc27f08e8efcda6ee78a71cb82e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data},this,changeQuickRedirect,false,"ddf17bc27f08e8efcda6ee78a71cb82e");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 254) {
            // Only acts while the filter dialog is still open: OK updates the dialog's bank
            // selection with false, and a cancel with an empty bank list updates it with true.
            if(this.filterDialog != null && this.filterDialog.isShowing()) {
                if(resultCode == Activity.RESULT_OK) {
                    this.filterDialog.updateBankSelection(false);
                }

                if(resultCode == Activity.RESULT_CANCELED && Utils.isBankListEmpty(getContext())) {
                    this.filterDialog.updateBankSelection(true);
                }
            }
        } else if(requestCode == 253) {
            // Back from settings, permission is checked again: still missing shows the location
            // error, granted reloads.
            if(!this.hasLocationPermission()) {
                this.showLocationFailed();
            } else {
                this.refresh();
            }
        }

    }

    private void loadMore() {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e0195d88d9235d852fa5c038a4b27285",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e0195d88d9235d852fa5c038a4b27285");
            return;
        }
        // Ignored while a place-list request is running, so a fast fling cannot fire two page
        // requests.
        if(!this.requestInProgress) {
            this.shouldResetList = false;
            this.filterChanged = false;
            this.loadingMore = true;
            // hasMore is 1 only when the last reply reported more pages; any other value just
            // hides the footer spinner.
            if(this.hasMore == 1) {
                this.requestPoiList(true);
            } else {
                this.hideLoadMore();
            }

        }
    }

    /**
     * Reloads only the first page of the list with current filters, leaving the banner alone, and
     * does nothing while a list request is running.
     */
    private void refreshWithFilter() {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"50209b03be9aabb566f7b7766f122e3c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"50209b03be9aabb566f7b7766f122e3c");
            return;
        }
        if(!this.requestInProgress) {
            this.loadingMore = false;
            this.requestPoiList(false);
        }


    }

    private void requestBanner() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"7b16403d375e29b6b9d67d4094a9b0ab",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"7b16403d375e29b6b9d67d4094a9b0ab");
            return;
        }

        // Tag 251 routes the reply to the banner branches of onRequestSucc and onRequestException.
        ConchDiscountRetrofit.getInstance().create(DiscountService.class, this, 251).getDiscountBanner(this.getScene());
    }

    private void requestPoiList(boolean getMore) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Byte(getMore ? (byte)1 : (byte)0)},this,changeQuickRedirect,false,"b865fa1427d3e03ae9a462232e102a99",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Byte(getMore ? (byte)1 : (byte)0)},this,changeQuickRedirect,false,"b865fa1427d3e03ae9a462232e102a99");
            return;
        }
        // Example: all times stored, not all banks, logged out, paging: sends "0", "0", the stored
        // selectedBankList, the last offset, the highlighted id if still pending, the label, scene
        // and bankId; logged in, the bank list is sent as an empty string.
        ConchDiscountRetrofit.getInstance().create(DiscountService.class, this,252).getDiscountPoiInfos(this.isAllTimeSelected()? TIME_ALL_SELECTED:TIME_NOT_ALL_SELECTED, this.isAllBankSelected()? BANK_ALL_SELECTED: BANK_NOT_ALL_SELECTED, AccountUtils.isLoggedIn()?"":this.preferences.getString("selectedBankList", ""), getMore?this.offset:"", this.takeHighlightedPoiId(), this.selectedLabel, this.getScene(), this.getBankId());
    }

    // returns the highlighted poi id once and clears it from the arguments
    private String takeHighlightedPoiId() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"5053c73e7f18350d012c55a0b9e63cab",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"5053c73e7f18350d012c55a0b9e63cab");
        }
        // The value is overwritten with null after reading, so only the first list request carries
        // the highlighted id.
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            String shareId = bundle.getString("highlighted_poiId");
            bundle.putString("highlighted_poiId", null);
            return shareId;
        } else {
            return null;
        }
    }

    private String getScene() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9f508aed753b4c2dadc969db8851ea5a",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9f508aed753b4c2dadc969db8851ea5a");
        }
        // Scene and bank id come only from the fragment arguments and are null when no arguments
        // were set.
        Bundle bundle = this.getArguments();
        return bundle != null?bundle.getString("scene"):null;
    }

    private String getBankId() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"2dca19ea2a61fe22e328e69d4b89c196",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"2dca19ea2a61fe22e328e69d4b89c196");
        }
        Bundle bundle = this.getArguments();
        return bundle != null?bundle.getString("bankId"):null;
    }

    private void requestPlatformInfo() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"28af9f9f42deebf71c4f10d2fc844b43",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"28af9f9f42deebf71c4f10d2fc844b43");
            return;
        }

        // Tag 255 routes the reply to showPlatformInfo or, on error, clears platformInfoRequested
        // so a later load asks again.
        ConchDiscountRetrofit.getInstance().create(DiscountService.class, this, 255).getPlatformInfos("0", "2", getScene());
    }

    private void showPoiList(PoiListInfo discountInfo) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{discountInfo},this,changeQuickRedirect,false,"f76fad109323725978512194c6f33e69",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{discountInfo},this,changeQuickRedirect,false,"f76fad109323725978512194c6f33e69");
            return;
        }
        // A reply with hasDiscountForCity equal to 0 only shows the not-available stub and
        // returns, so offset, hasMore, labels and rows keep their previous values.
        if(discountInfo == null) {
            return;
        }

        if(discountInfo.getHasDiscountForCity() == 0) {
            this.showNotAvailable();
            return;
        }

        this.headerController.setTitle(discountInfo.getTitleName());
        // Paging state comes from every reply, including further pages, so the next loadMore
        // continues from here.
        this.offset = discountInfo.getOffset();
        this.hasMore = discountInfo.getHasMore();
        if(AccountUtils.isLoggedIn()) {
            // Only for logged-in users the reply's first-setup flag is stored under
            // isFirstSetBank.
            SPUtils.putValue(this.getActivity(), "isFirstSetBank", Boolean.valueOf(discountInfo.isFirstSetupBanklist()));
        }

        this.locationEnabled = Utils.isBankListEmpty(this.getContext());
        // The footer modify-filter button and the filter bar's filter tab are shown or hidden
        // together from the same reply flag.
        this.modifyFilterButton.setVisibility(discountInfo.isShouldHideFilterBtn() ? View.GONE : View.VISIBLE);
        this.filterBarController.setFilterBtnVisible(!discountInfo.isShouldHideFilterBtn());
        // Labels are replaced only when CollectionUtils.a returns false for the new list; then the
        // tabs are rebuilt and reset, and hasLabels becomes true and stays true.
        if(!CollectionUtils.a(discountInfo.getLabelList())) {
            this.labelList = discountInfo.getLabelList();
            this.filterBarController.setFilterTabs(discountInfo.getLabelList());
            this.filterBarController.reset();
            this.hasLabels = true;
        }

        List pois = discountInfo.getPoiInfos();
        // When paging, rows are appended, or the footer spinner is hidden when CollectionUtils.a
        // reports the page list; on a first page that case clears the list and shows the
        // no-results footer, otherwise rows are replaced and footer errors hidden.
        if(this.loadingMore) {
            if(CollectionUtils.a(pois)) {
                this.hideLoadMore();
            } else {
                this.poiListAdapter.appendItems(pois);
            }
        } else if(CollectionUtils.a(pois)) {
            this.poiListAdapter.clear();
            this.showNoPoi();
        } else {
            this.poiListAdapter.replaceItems(pois);
            this.noPoiContainer.setVisibility(View.GONE);
            this.noInternetContainer.setVisibility(View.GONE);
        }

        // A full reload scrolls to the top; a filter change scrolls to the filter bar only while
        // the floating bar is visible; paging does not scroll.
        if(this.shouldResetList) {
            this.scrollToTop();
        } else if(this.filterChanged && this.filterBarParent.getVisibility() == View.VISIBLE) {
            this.scrollToFilterBar();
        }

    }

    private void hideLoadMore() {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"026041d75dae86f97f9e201f31535a64",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"026041d75dae86f97f9e201f31535a64");
            return;
        }
        this.loadMoreContainer.setVisibility(View.GONE);
    }

    private void showLoadMore() {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"70bcea17f9494d08afe54ecb00c85726",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"70bcea17f9494d08afe54ecb00c85726");
            return;
        }
        // Shows the footer spinner alone, hiding the other footer states, and sets the selection
        // to Integer.MAX_VALUE, past every row, so the list moves toward the footer.
        this.loadMoreContainer.setVisibility(View.VISIBLE);
        this.noPoiContainer.setVisibility(View.GONE);
        this.noInternetContainer.setVisibility(View.GONE);
        // ViewStub.setVisibility with GONE does not inflate a stub, so hiding stubs here is
        // harmless before they are used.
        this.notAvailableStub.setVisibility(View.GONE);
        this.locationFailedStub.setVisibility(View.GONE);
        this.footerLoadingView.show();
        this.poiListView.setSelection(Integer.MAX_VALUE);
    }

    private void showNoPoi() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"919e1c91006f15c88e16935759889c17",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"919e1c91006f15c88e16935759889c17");
            return;
        }
        // The footer shows one state at a time: this and showNoInternetFooter each hide every
        // other container and stub before showing their own.
        this.loadMoreContainer.setVisibility(View.GONE);
        this.noInternetContainer.setVisibility(View.GONE);
        this.notAvailableStub.setVisibility(View.GONE);
        this.locationFailedStub.setVisibility(View.GONE);
        this.noPoiContainer.setVisibility(View.VISIBLE);
    }

    private void showNoInternetFooter() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"dcd88b98cdb7f4259bffdd172495d933",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"dcd88b98cdb7f4259bffdd172495d933");
            return;
        }
        this.loadMoreContainer.setVisibility(View.GONE);
        this.noPoiContainer.setVisibility(View.GONE);
        this.notAvailableStub.setVisibility(View.GONE);
        this.locationFailedStub.setVisibility(View.GONE);
        this.noInternetContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSucc(int type, Object result) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(type),result},this,changeQuickRedirect,false,"5e3011bf72736b855877bb73e24c8923",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type),result},this,changeQuickRedirect,false,"5e3011bf72736b855877bb73e24c8923");
            return;
        }
        // The page spinner is hidden on any successful reply, whatever its type.
        this.solidLoadingView.hide();
        if(type == 251) {
            BannerInfo bannerInfo = (BannerInfo)result;
            this.headerController.setBanners(bannerInfo.getBanners());
        } else if(type == 252) {
            // A list reply first restores the list and the header filter bar and hides every error
            // stub, then showPoiList fills the rows.
            this.poiListView.setVisibility(View.VISIBLE);
            this.headerController.getFilterBar().setVisibility(View.VISIBLE);
            this.noInternetStub.setVisibility(View.GONE);
            this.notAvailableStub.setVisibility(View.GONE);
            this.locationFailedStub.setVisibility(View.GONE);
            PoiListInfo poiListInfo = (PoiListInfo)result;
            this.showPoiList(poiListInfo);
            // Both log calls run after showPoiList and read the same reply; logPageValid also
            // reads shouldResetList as left by the action that started the load.
            this.logPageValid(poiListInfo);
            this.logPoiViews(poiListInfo);
        } else if(type == 255) {
            this.showPlatformInfo(result);
        }

    }

    private void showPlatformInfo(Object result) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{result},this,changeQuickRedirect,false,"b7b17538aa0cad56cca4634383ab942e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{result},this,changeQuickRedirect,false,"b7b17538aa0cad56cca4634383ab942e");
            return;
        }
        // Marked as done here so refreshOnResume and loadAfterLocation do not request it again; an
        // error reply resets the flag.
        this.platformInfoRequested = true;
        // The parsed reply is turned back into JSON text so that it can be checked for
        // shouldShowPicassoview: 1 hands jsName and the whole JSON to the header's dynamic layout,
        // any other value is parsed into PlatformInfo.
        String dataStr = GsonUtils.toJson2(result);

            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                if(jsonObject.getInt("shouldShowPicassoview") == 1) {
                    PicassoData picassoData = new PicassoData();
                    picassoData.jsName = jsonObject.getString("jsName");
                    picassoData.jsonData = dataStr;
                    this.headerController.loadPicassoData(picassoData);
                } else {
                    PlatformInfo platformInfo = GsonUtils.fromJson2(dataStr, PlatformInfo.class);
                    this.headerController.setPlatformInfo(platformInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


    }

    private void logPoiViews(PoiListInfo discountInfo) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{discountInfo},this,changeQuickRedirect,false,"2a82bd78b3b11523ed8d91634ec898ab",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{discountInfo},this,changeQuickRedirect,false,"2a82bd78b3b11523ed8d91634ec898ab");
            return;
        }
        // Logs one view event for each non-null place in the reply, so each appended page logs its
        // own places.
        if(discountInfo != null && !CollectionUtils.a(discountInfo.getPoiInfos())) {
            Iterator poiInfo = discountInfo.getPoiInfos().iterator();

            while(poiInfo.hasNext()) {
                Poi poi = (Poi)poiInfo.next();
                if(poi != null) {
                    AnalyseUtils.logEventWithParams("b_w6st76yb","DiscountFragment","展示商家详情","view",new AnalyseUtils.MapBuilder().addItem(poi.getPoiTag()).build());
                }
            }

        }
    }

    private void logPageValid(PoiListInfo discountInfo) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{discountInfo},this,changeQuickRedirect,false,"63c57f4097951080f4294546f49c2008",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{discountInfo},this,changeQuickRedirect,false,"63c57f4097951080f4294546f49c2008");
            return;
        }
        // Logs a valid page only for full reloads that returned at least one place, tagged with
        // the current scene.
        if(this.shouldResetList && discountInfo != null && !CollectionUtils.a(discountInfo.getPoiInfos())) {
            HashMap map = new HashMap();
            map.put("IS_VALID", "TRUE");
            map.put("scene", this.getScene());
            AnalyseUtils.logMapEvent("DiscountFragment", map);
        }

    }

    @Override
    public void onRequestException(int type, Exception error) {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(type),error},this,changeQuickRedirect,false,"bd03dab8f4eb7594d2d56264658cc659",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type),error},this,changeQuickRedirect,false,"bd03dab8f4eb7594d2d56264658cc659");
            return;
        }
        // Banner errors hide the banners; platform info errors hide that section and allow a
        // retry.
        if(type == 251) {
            this.headerController.hideBanners();
        } else if(type == 252) {
            // A failed page load shows a toast and hides the spinner, keeping the rows; a failed
            // first load clears rows and shows the footer error once labels exist, otherwise the
            // full-page error.
            if(this.loadingMore) {
                ToastUtils.a(this.getActivity(), Integer.valueOf(R.string.conch_busy_internet));
                this.hideLoadMore();
            } else if(this.hasLabels) {
                this.poiListAdapter.clear();
                this.showNoInternetFooter();
            } else {
                this.showNoInternet();
            }
        } else if(type == 255) {
            this.platformInfoRequested = false;
            this.headerController.hidePlatformInfo();
        }

    }

    @Override
    public void onRequestFinal(int type) {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(type)},this,changeQuickRedirect,false,"d7742d2de4f0982eb9ea2a1dabd8b55d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type)},this,changeQuickRedirect,false,"d7742d2de4f0982eb9ea2a1dabd8b55d");
            return;
        }
        // Only the list request ends the loading state: both spinners are hidden, the footer
        // spinner is hidden when paging reached the last page, and new list requests are allowed
        // again.
        if(type == 252) {
            this.hideFullLoading();
            this.solidLoadingView.hide();
            if(this.loadingMore && this.hasMore == 0) {
                this.hideLoadMore();
            }

            this.requestInProgress = false;
        }


    }

    @Override
    public void onRequestStart(int type) {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(type)},this,changeQuickRedirect,false,"00bd1d382f981fc751f516d031c47c37",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type)},this,changeQuickRedirect,false,"00bd1d382f981fc751f516d031c47c37");
            return;
        }
        // Only paging shows the footer spinner; every list request blocks further loadMore and
        // refreshWithFilter calls until onRequestFinal runs.
        if(type == 252) {
            if(this.loadingMore) {
                this.showLoadMore();
            }

            this.requestInProgress = true;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(requestCode),permissions,grantResults},this,changeQuickRedirect,false,"0b4a71f9a7b6f11d40e96c203eb9c28b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),permissions,grantResults},this,changeQuickRedirect,false,"0b4a71f9a7b6f11d40e96c203eb9c28b");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 253 is treated as the location permission request; any other code shows the
        // location error without checking the results.
        if(requestCode == 253) {
            this.onLocationPermissionGranted(grantResults);
        } else {
            this.showLocationFailed();
        }

    }

    private void onLocationPermissionGranted(int[] grantResults) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{grantResults},this,changeQuickRedirect,false,"86d4493299762bd0f03afb4a7fe123b1",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{grantResults},this,changeQuickRedirect,false,"86d4493299762bd0f03afb4a7fe123b1");
            return;
        }
        // the result array is empty when the permission request was interrupted
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.shouldResetList = true;
            this.refreshData();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"cee50ddd2719be0937267a6b899b1b98",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"cee50ddd2719be0937267a6b899b1b98");
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"526f0aaa1d5cf31e2c66515d19e3235b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"526f0aaa1d5cf31e2c66515d19e3235b");
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"a4309f5444188187db74d4e7247a9af0",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"a4309f5444188187db74d4e7247a9af0");
            return;
        }
        super.onResume();
        // Every resume re-checks permission, so revoking it in settings shows the location error
        // when the user returns.
        if(!this.hasLocationPermission()) {
            this.showLocationFailed();
        }
    }

    @Override
    public void onPause() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e84f48ef7113311b674079c5e44f2b93",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e84f48ef7113311b674079c5e44f2b93");
            return;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"b0ca829f484ef0d96eb38e862de65056",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"b0ca829f484ef0d96eb38e862de65056");
            return;
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{outState},this,changeQuickRedirect,false,"5af635053f2f371d6c2f5430616c57b8",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{outState},this,changeQuickRedirect,false,"5af635053f2f371d6c2f5430616c57b8");
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"5a60354516a427ca47dc1f9b7e00f4a2",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"5a60354516a427ca47dc1f9b7e00f4a2");
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"23e0676942174e3eb5a5a75d7fa8a50d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"23e0676942174e3eb5a5a75d7fa8a50d");
            return;
        }
        super.onDestroy();
        if(this.headerController != null) {
            this.headerController.stopBanner();
        }

        LocationCallbackListener.getInstance().removeObserver(this);
    }

    @Override
    public void onDetach() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"bf83d7728d86315141e8441236abec42",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"bf83d7728d86315141e8441236abec42");
            return;
        }
        super.onDetach();
    }

    /**
     * Called from outside this class: the platform info is requested once, a missing permission
     * shows the location error and stops, and only the first call with permission starts the
     * initial load.
     */
    public void refreshOnResume() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"dd36aa39c4fe3fd66586d9d2d6e42306",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"dd36aa39c4fe3fd66586d9d2d6e42306");
            return;
        }
        if(!this.platformInfoRequested) {
            this.platformInfoRequested = true;
            this.requestPlatformInfo();
        }

        if(!this.hasLocationPermission()) {
            this.showLocationFailed();
            return;
        }
        if(this.firstLoad) {
            this.firstLoad = false;
            this.refresh();
        }
    }

    private void refreshData() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"3f180878de2f72c34565f23884875e9f",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"3f180878de2f72c34565f23884875e9f");
            return;
        }
        // Full reload: banner and first page are requested together; unlike refreshWithFilter,
        // this runs even while a list request is still in progress.
        this.requestBanner();
        this.requestPoiList(false);
    }

    private boolean hasLocationPermission() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"27603228d78948224417a8194e070f20",4611686018427387904L)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"27603228d78948224417a8194e070f20");
        }
        // Only fine location is checked; coarse location alone counts as missing permission.
        return RuntimePermissionUtils.hasPermission(this.getActivity(), "android.permission.ACCESS_FINE_LOCATION");
    }

    private void scrollToFilterBar() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"c82ffc26bad4a509aa4fdb0d11e5b75c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"c82ffc26bad4a509aa4fdb0d11e5b75c");
            return;
        }
        // Scrolls over 200 ms to the first row after the headers, leaving a gap equal to the
        // filter bar's height so the row lands below the floating bar.
        int scrollY = this.headerController.getFilterBar().getMeasuredHeight();
        this.poiListView.smoothScrollToPositionFromTop(this.poiListView.getHeaderViewsCount(), scrollY, 200);
    }

    private void scrollToTop() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"35c2b15eabf619742000563034189030",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"35c2b15eabf619742000563034189030");
            return;
        }
        // Position 0 is the list header, so this scrolls back to the banner at the very top.
        this.poiListView.smoothScrollToPositionFromTop(0, 0, 200);
    }

    private void showFullLoading() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"23c8c8796424af74a9a1c600a01e59d4",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"23c8c8796424af74a9a1c600a01e59d4");
            return;
        }
        this.fullLoadingView.setVisibility(View.VISIBLE);
        this.fullLoadingView.startAnimation();
    }

    private void hideFullLoading() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"3e520c2a0e6eae4b1dc9327da3cd680b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"3e520c2a0e6eae4b1dc9327da3cd680b");
            return;
        }
        this.fullLoadingView.setVisibility(View.GONE);
        this.fullLoadingView.stopAnimation();
    }

    private void loadAfterLocation() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"87a96869c979e42a9ca66b77b63eb33c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"87a96869c979e42a9ca66b77b63eb33c");
            return;
        }
        // Platform info is asked for again here if it was never requested or its last request
        // failed.
        if(!this.platformInfoRequested) {
            this.requestPlatformInfo();
        }

        // A full reload wins over a filter change; with neither flag set, no list request starts,
        // so only platform info may be requested.
        if(this.shouldResetList) {
            this.refreshData();
        } else if(this.filterChanged) {
            this.refreshWithFilter();
        }

    }

    private void refresh() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e160c5442937bfde739fa677f0e7f96d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e160c5442937bfde739fa677f0e7f96d");
            return;
        }


        // Offline, no request is made: the footer error is shown once labels exist, otherwise the
        // full-page error.
        if(Utils.isNetworkUnavailable(this.context)) {
            if(this.hasLabels) {
                this.poiListAdapter.clear();
                this.showNoInternetFooter();
            } else {
                this.showNoInternet();
            }


        } else {
            // re-locate at most once every ten minutes
            long lastRefreshTime = SPUtils.getPreferences(this.context).getLong("conch_discount_location_refresh_interval", 0L);
            // Example: never located gives a stored 0, so the difference exceeds 600000 ms and a
            // fix starts; a fix five minutes ago (300000 ms) skips locating and loads at once.
            if(SntpClock.currentTimeMillis() - lastRefreshTime >= 600000L) {
                this.startLocate();
            } else {
                this.showLoading();
                this.loadAfterLocation();
            }

        }
    }

    private void showLoading() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"5c926bbdfd5f4aad700a1f86ad779caf",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"5c926bbdfd5f4aad700a1f86ad779caf");
            return;
        }
        this.loadMoreContainer.setVisibility(View.GONE);
        // The in-page spinner is used only for a full reload while the list is hidden, which
        // happens after the full-page error; all other loads use the full-screen animation.
        if(this.shouldResetList && this.poiListView.getVisibility() == View.GONE) {
            this.solidLoadingView.show();
        } else {
            this.showFullLoading();
        }

    }

    private void startLocate() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"3dfc90d6820e93fbb9ed4f54d39906cc",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"3dfc90d6820e93fbb9ed4f54d39906cc");
            return;
        }
        // Arms the location callbacks: only the first result or failure after this is handled.
        this.locatingInProgress = true;
        LocationManager.getInstance().startLocating();
        this.showLoading();
    }

    @Override
    public void onAddressResult(AddressResult addressResult) {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{addressResult},this,changeQuickRedirect,false,"b2879576b1be269e64e8c64ab153afea",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{addressResult},this,changeQuickRedirect,false,"b2879576b1be269e64e8c64ab153afea");
            return;
        }
        if(this.locatingInProgress) {
            this.locatingInProgress = false;
            // The time of a successful fix is stored for the ten-minute check in refresh; failures
            // store nothing, so the next refresh locates again.
            SPUtils.getPreferences(this.context).edit().putLong("conch_discount_location_refresh_interval", SntpClock.currentTimeMillis()).apply();
            this.loadAfterLocation();
        }


    }

    @Override
    public void onLocationFailed() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"16b04e211568d47774a67f0de45abb41",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"16b04e211568d47774a67f0de45abb41");
            return;
        }
        if(this.locatingInProgress) {
            this.locatingInProgress = false;
            this.hideFullLoading();
            this.solidLoadingView.hide();
            // The failure toast uses the no-internet message, then the location error replaces the
            // list.
            ToastUtils.a(this.getActivity(), Integer.valueOf(R.string.conch_no_internet));
            this.showLocationFailed();
        }


    }

    @Override
    public void onCancel(DialogInterface dialog) {

        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{dialog},this,changeQuickRedirect,false,"0494bf90138fafd23029f7de01ac70fe",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{dialog},this,changeQuickRedirect,false,"0494bf90138fafd23029f7de01ac70fe");
            return;
        }
        // Changes apply only when the dialog was confirmed or the bank selection changed; then the
        // list reloads as a filter change with refreshed snapshots.
        if(this.filterDialog != null && (this.filterDialog.isConfirmed() || this.isBankSelectionChanged())) {
            this.filterChanged = true;
            this.shouldResetList = false;
            this.loadingMore = false;
            this.allTimeSelected = this.isAllTimeSelected();
            this.allBankSelected = this.isAllBankSelected();
            this.refresh();
        }

        // The bank-changed marker is cleared on every close, applied or not, so a later open
        // starts from false.
        SPUtils.putValue(this.getActivity(), "selectedBankChanged", Boolean.valueOf(false));
    }

    /**
     * True only when both the stored flag and the snapshot say not all banks and the bank picker
     * set selectedBankChanged; switching between all and specific banks alone returns false.
     */
    public boolean isBankSelectionChanged() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"13fdc5ebb3df7a9b10bd1f9e1350b1d6",4611686018427387904L)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"13fdc5ebb3df7a9b10bd1f9e1350b1d6");
        }
        boolean changed = false;
        if(!this.isAllBankSelected() && !this.allBankSelected) {
            boolean bankChanged = this.preferences.getBoolean("selectedBankChanged", false);
            if(bankChanged) {
                changed = true;
            }
        }

        return changed;
    }

    private boolean isAllTimeSelected() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"1898a5d03de569f34f3a2ff68ea63797",4611686018427387904L)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"1898a5d03de569f34f3a2ff68ea63797");
        }
        // Both filters default to all when nothing has been stored yet.
        return ((Boolean)SPUtils.getValue(this.getContext(), "isAllTimeSelected", Boolean.class, Boolean.valueOf(true))).booleanValue();
    }

    private boolean isAllBankSelected() {
        if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"180165ab6a7042b3f137ec0d722420fb",4611686018427387904L)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"180165ab6a7042b3f137ec0d722420fb");
        }
        return ((Boolean)SPUtils.getValue(this.getContext(), "isAllBankSelected", Boolean.class, Boolean.valueOf(true))).booleanValue();
    }
}
