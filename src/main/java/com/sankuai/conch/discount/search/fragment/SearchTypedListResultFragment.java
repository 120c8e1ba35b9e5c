/*
 * Shows one typed page of search results, either places or credit cards, and loads further pages
 * as the user scrolls to the end. The serialized first page in the arguments picks the mode, and
 * only the adapter for that mode is created. Paging state (offset, cursor, total) is seeded from
 * that page and replaced by each response in onRequestSucc. The loading flag is set in
 * onRequestStart and cleared in onRequestFinal, so only one request runs at a time. The footer
 * spinner is removed once offset reaches totalCount.
 */
package com.sankuai.conch.discount.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.UriUtils;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.adapter.CreditCardListAdapter;
import com.sankuai.conch.discount.adapter.PoiListAdapter;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.common.utils.Utils;
import com.sankuai.conch.discount.common.view.CommonSpinLoadingView;
import com.sankuai.conch.discount.retrofit.ConchDiscountRetrofit;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.search.bean.CreditCard;
import com.sankuai.conch.discount.search.bean.SearchCardResult;
import com.sankuai.conch.discount.search.bean.SearchPoiResult;
import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.conch.discount.search.utils.SearchHistoryUtils;
import com.sankuai.conch.discount.search.utils.SearchReportUtils;
import com.sankuai.conch.discount.service.SearchService;

import java.io.Serializable;
import java.util.List;

public class SearchTypedListResultFragment extends ConchDiscountBaseFragment implements IRequestCallback{

    /**
     * Only one of these two results is non-null after readArguments, and later methods branch on
     * which one it is.
     */
    public SearchPoiResult poiResult;
    public SearchCardResult cardResult;

    public ListView listView;
    public CommonSpinLoadingView loadingView;

    public View footerView;
    public CommonSpinLoadingView footerLoadingView;
    public View intervalView;

    public PoiListAdapter poiAdapter;
    public CreditCardListAdapter creditCardAdapter;

    /**
     * Last visible list position, including header and footer rows; set in onScroll and read when
     * scrolling stops.
     */
    public int lastVisibleItem;
    public int locationStatus;
    public String keyword;
    /**
     * True from request start to request end; loadNextPage returns early while it is set.
     */
    public boolean loading;
    public boolean fromAllCheck;
    public int rangeType;

    /**
     * Index of the next item to fetch; paging continues while it is below totalCount.
     */
    public int offset;
    public int totalCount;
    public String pageCursor;

    /**
     * Makes the history save and scroll report on the first scroll happen only once per fragment.
     */
    public boolean historyReported;

    public SearchTypedListResultFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        readArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.conch_search_result_typed, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * Takes offset, cursor and total from the serialized page so the first scroll-triggered
     * request continues after it. If the serialized value is neither result type, both adapters
     * stay null and no list is bound.
     */
    private void readArguments(Bundle bundle) {
        if(bundle != null) {
            Serializable serializable = bundle.getSerializable("typed_result_serializable");
            if(serializable instanceof SearchPoiResult){
                poiResult = (SearchPoiResult) serializable;
                poiAdapter = new PoiListAdapter(getContext());
                offset = poiResult.getOffset();
                pageCursor = poiResult.getPageCusor();
                totalCount = poiResult.getTotalCount();
            } else if(serializable instanceof SearchCardResult){
                cardResult = (SearchCardResult) serializable;
                creditCardAdapter = new CreditCardListAdapter(getContext());
                offset = cardResult.getOffset();
                pageCursor = cardResult.getPageCursor();
                totalCount = cardResult.getTotalCount();
            }
            keyword = bundle.getString("search_bundle_keyword", null);
            // Without the key, range type defaults to SEARCH_RANGE_TYPE_POI and location status to 1.
            rangeType = bundle.getInt("search_bundle_range_type", SearchActivity.SEARCH_RANGE_TYPE_POI);
            locationStatus = bundle.getInt("location_status_for_search_typed_result", 1);
            fromAllCheck = bundle.getBoolean("from_all_check");
        }
    }

    private void initViews(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.search_result_typed_list);
        loadingView = (CommonSpinLoadingView) contentView.findViewById(R.id.search_all_result_loading);

        // The footer is added before bindData calls setAdapter, which older ListView versions
        // require for header and footer views.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.conch_common_footer_loading, null);
        intervalView = LayoutInflater.from(getContext()).inflate(R.layout.conch_discount_common_interval_15dp, null);

        footerLoadingView = (CommonSpinLoadingView) footerView.findViewById(R.id.conch_footer_loading);

        listView.addFooterView(footerView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        // A 15dp spacer header is added unless location status is 1; it shifts item positions by
        // one, which onItemClick corrects for.
        if(locationStatus == 1) {
            listView.removeHeaderView(intervalView);
        } else {
            listView.addHeaderView(intervalView);
        }

        bindData();
    }

    private void bindData() {
        if(poiResult != null){
            listView.setAdapter(poiAdapter);
            // When opened from an "all" check, the passed page is not shown; paging restarts at
            // offset 0 with an empty cursor and the first page is fetched. This request keeps the
            // range type read from the bundle.
            if(fromAllCheck){
                offset = 0;
                pageCursor = "";
                loadNextPage();
            } else {
                poiAdapter.replaceItems(poiResult.getPoiList());
                // A POI list forces SEARCH_RANGE_TYPE_POI for later page requests, overriding the bundle
                // value.
                rangeType = SearchActivity.SEARCH_RANGE_TYPE_POI;
            }
        } else if(cardResult != null){
            listView.setAdapter(creditCardAdapter);
            if(fromAllCheck){
                offset = 0;
                pageCursor = "";
                loadNextPage();
            } else {
                creditCardAdapter.replaceItems(cardResult.getCreditCards());
                // A card list forces SEARCH_RANGE_TYPE_CARD for later page requests.
                rangeType = SearchActivity.SEARCH_RANGE_TYPE_CARD;
            }
        }
        // Removes the footer straight away if the passed page already covers the total, e.g.
        // offset 10 with totalCount 10.
        updateFooterState();
    }

    private void loadNextPage() {
        // Skips the call while a request is running, so repeated scroll-stop events cannot send
        // duplicate requests.
        if(loading){
            return;
        } else if(offset < totalCount) {
            requestSearch();
        } else {
            hideFooterLoading();
        }
    }

    private void requestSearch() {
        // Results come back through this fragment's IRequestCallback methods, with 710 as the
        // request code. The server gets offset and cursor from the last page and the location from
        // the shared pay config.
        ConchDiscountRetrofit.getInstance().create(SearchService.class, this, 710)
                .getSearchResult(keyword, String.valueOf(rangeType), PayBaseConfig.getConfig().getLocation(), String.valueOf(offset), pageCursor);
    }

    @Override
    public void onRequestSucc(int code, Object data) {
        SearchResult result = (SearchResult) data;
        if(result != null) {
            // The branch follows the current mode; the adapter only appends, so rows loaded before
            // stay in place.
            if(poiResult != null){
                poiResult = result.getPoiInfos();
                if(poiResult != null){
                    // Copying the paging fields from the response moves the next request forward;
                    // a response without items still updates them.
                    offset = poiResult.getOffset();
                    pageCursor = poiResult.getPageCusor();
                    totalCount = poiResult.getTotalCount();
                    List<Poi> poiList = poiResult.getPoiList();
                    if(poiList != null && poiList.size() > 0) {
                        poiAdapter.appendItems(poiList);
                    }
                }
            } else if(cardResult != null) {
                cardResult = result.getCreditCardInfos();
                if(cardResult != null){
                    offset = cardResult.getOffset();
                    pageCursor = cardResult.getPageCursor();
                    totalCount = cardResult.getTotalCount();
                    List<CreditCard> creditCards = cardResult.getCreditCards();
                    if(creditCards != null && creditCards.size() > 0){
                        creditCardAdapter.appendItems(creditCards);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestException(int code, Exception e) {
        // On failure the paging state is left as it was, so a later scroll to the end retries the
        // same offset.
        ToastUtils.showToast(getActivity(), Integer.valueOf(R.string.conch_busy_internet));
        updateFooterState();
    }

    @Override
    public void onRequestFinal(int code) {
        // Clearing loading here, after every request, allows the next scroll to trigger
        // loadNextPage.
        loadingView.hide();
        updateFooterState();
        loading = false;
    }

    @Override
    public void onRequestStart(int code) {
        // An empty adapter means the first fetch: the full-page spinner is shown and the footer
        // hidden. Otherwise the footer spinner marks the page being appended.
        if(listView.getAdapter().isEmpty()){
            footerView.setVisibility(View.GONE);
            loadingView.show();
        } else {
            showFooterLoading();
        }
        loading = true;
    }

    private void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerLoadingView.show();
    }

    private void updateFooterState() {
        // Only hides; the footer stays as long as more items remain, e.g. offset 20 and totalCount
        // 45.
        if(offset >= totalCount) {
            hideFooterLoading();
        }
    }

    private void hideFooterLoading() {
        footerLoadingView.hide();
        listView.removeFooterView(footerView);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include header rows. With the spacer header, position 1 maps to index
            // 0, and a tap on the header gives -1 and is ignored.
            int index = position - listView.getHeaderViewsCount();
            if(index < 0) {
                return;
            }
            // The place adapter is checked first; a row opens only when its detail URL is not
            // empty, and each opening is reported with the keyword.
            if(poiAdapter != null && !poiAdapter.isEmpty()) {
                Poi poi = poiAdapter.getItemAt(index);
                if (poi != null && !TextUtils.isEmpty(poi.getDetailUrl())) {
                    SearchReportUtils.reportSearchResultClick(keyword);
                    UriUtils.openUri(getActivity(), poi.getDetailUrl());
                }
            } else if(creditCardAdapter != null && !creditCardAdapter.isEmpty()) {
                CreditCard card = creditCardAdapter.getItemAt(index);
                if (card != null && !TextUtils.isEmpty(card.getCardUrl())) {
                    SearchReportUtils.reportSearchResultClick(keyword);
                    UriUtils.openUri(getActivity(), card.getCardUrl());
                }
            }
        }
    };

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change hides the soft keyboard for the focused view in the activity
            // window.
            Utils.hideKeyboard(getActivity().getWindow().getDecorView().findFocus());
            // 2 and 0 are AbsListView's fling and idle states, so paging checks run when a fling
            // starts or scrolling stops.
            if(scrollState == 2 || scrollState == 0){
                // the first scroll saves the keyword to history and reports it once
                if(!historyReported) {
                    historyReported = true;
                    SearchHistoryUtils.saveSearchHistory(getContext(), keyword);
                    SearchReportUtils.reportResultScroll(keyword);
                }
                if(poiAdapter != null){
                    // The adapter count leaves out header and footer, so this holds once the
                    // footer row is visible. With 20 items and no header the footer is position
                    // 20, and lastVisibleItem 20 >= 20 loads the next page. With the spacer
                    // header, the last item at position 20 already meets it.
                    if(lastVisibleItem >= poiAdapter.getCount()){
                        loadNextPage();
                    }
                } else if(creditCardAdapter != null) {
                    if(lastVisibleItem >= creditCardAdapter.getCount()) {
                        loadNextPage();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: first visible 12 and 9 visible rows give 12 + 9 - 1 = 20.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        }
    };
}
