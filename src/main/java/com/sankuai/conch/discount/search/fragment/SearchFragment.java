/*
 * Runs the search screen: it shows the search bar and history, sends each submitted keyword to the
 * search service, and swaps a child result fragment into the layout depending on which parts of
 * the response came back. Setup runs in two steps: onCreateView looks up the views and starts the
 * location flow, and onViewCreated then builds the action bar and history controllers that share
 * eventCallback. Location results arrive through the LocationObserver callbacks and update
 * locationStatus, locationAvailable and the tips bar. Point-of-interest results are used only
 * while location is ready. The request callbacks switch between the loading spinner and the scroll
 * view.
 */
package com.sankuai.conch.discount.search.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.common.location.LocationCallbackListener;
import com.sankuai.conch.discount.common.location.LocationManager;
import com.sankuai.conch.discount.common.location.LocationObserver;
import com.sankuai.conch.discount.common.utils.RuntimePermissionUtils;
import com.sankuai.conch.discount.common.utils.Utils;
import com.sankuai.conch.discount.common.view.CommonSpinLoadingView;
import com.sankuai.conch.discount.retrofit.ConchDiscountRetrofit;
import com.sankuai.conch.discount.search.SearchEventCallback;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.search.bean.SearchCardResult;
import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.conch.discount.search.controller.SearchActionBarController;
import com.sankuai.conch.discount.search.controller.SearchHistoryController;
import com.sankuai.conch.discount.search.utils.SearchReportUtils;
import com.sankuai.conch.discount.search.view.ObservableScrollView;
import com.sankuai.conch.discount.service.SearchService;

import java.io.Serializable;

/**
 * Acts as the IRequestCallback for its own search request and as a LocationObserver, so it
 * receives request start, success, exception and final events as well as address results and
 * location failures directly.
 */
public class SearchFragment extends ConchDiscountBaseFragment implements IRequestCallback, LocationObserver {

    /**
     * Most methods here begin by testing this static field. When it is non-null and
     * PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch handles the call and the
     * rest of the method body is skipped; when it is null, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ActionBar actionBar;
    public SearchActionBarController actionBarController;
    public SearchHistoryController historyController;
    public CommonSpinLoadingView loadingView;
    public ObservableScrollView scrollView;
    /**
     * Taken from the "hintWord" argument and passed to showSearchBar. It stays null when the
     * fragment has no arguments bundle.
     */
    public String hintWord;
    /**
     * Sent as a string with every search request and copied into the result bundle under
     * "search_bundle_range_type".
     */
    public int rangeType = SearchActivity.SEARCH_RANGE_TYPE_ALL;
    /**
     * Becomes true once the user taps a button in the location tips bar, and nothing here sets it
     * back to false. After that, each location callback can show a toast, and a successful fix
     * re-runs the current query.
     */
    public boolean locationRequested;
    /**
     * Set by onAddressResult and onLocationFailed. Together with the permission check it decides
     * isLocationReady, which controls whether point-of-interest results are kept.
     */
    public boolean locationAvailable;
    public View noResultLayout;
    public View locationDivider;
    public View locationTipsLayout;
    public TextView locationTipsText;
    public Button locationTipsButton;
    public View historyContentLayout;
    /**
     * Each of these holds the child fragment created by the most recent display of its kind. A new
     * fragment is assigned on every display, and clearResults does not reset these fields.
     */
    public SearchIntegratedResultFragment integratedResultFragment;
    public SearchTypedListResultFragment typedResultFragment;
    // 定位状态：0未开启 1定位成功 -1定位失败
    public int locationStatus;

    public SearchFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcba6aa09bae9d096e5b9e9636c651aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcba6aa09bae9d096e5b9e9636c651aa");
            return;
        }
    }

    /**
     * When PatchProxy does not take over the call, this static factory simply returns a fresh
     * fragment.
     */
    public static SearchFragment newInstance() {
        if (changeQuickRedirect != null &&
                PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39ba48870cba0c2d766be183a2604941", 4611686018427387904L)) {
            return (SearchFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39ba48870cba0c2d766be183a2604941");
        }


        // No arguments are set here, so onCreate skips its argument branch: hintWord stays null
        // and rangeType keeps its field default of SEARCH_RANGE_TYPE_ALL.
        return new SearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4d62ff8f0448fb1044b2e57fa512ca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4d62ff8f0448fb1044b2e57fa512ca1");
            return;
        }

        super.onCreate(savedInstanceState);
        // Arguments are optional. When a bundle exists but a key is missing, hintWord becomes ""
        // rather than null and rangeType falls back to SEARCH_RANGE_TYPE_ALL.
        if (getArguments() != null) {
            hintWord = getArguments().getString("hintWord", "");
            rangeType = getArguments().getInt("rangeType", SearchActivity.SEARCH_RANGE_TYPE_ALL);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5a3c0dd5aa11f3e354154ecd19a8b48b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5a3c0dd5aa11f3e354154ecd19a8b48b");
        }

        // The view is inflated with attachToRoot set to false because the fragment manager
        // attaches the returned view itself.
        View fragmentView = inflater.inflate(R.layout.conch_search_layout, container, false);
        // Views are looked up and the location flow starts here, before onViewCreated runs.
        // Location callbacks and updateLocationTips therefore depend only on the views found in
        // initViews.
        initViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9e13c9c4156f3a3ac6a7ba20111d21e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9e13c9c4156f3a3ac6a7ba20111d21e5");
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // The host activity must be an AppCompatActivity; with any other host this cast throws
        // ClassCastException.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Controllers are built here rather than in onCreateView because they need actionBar,
        // which is set on the previous line, and getView(), which returns the inflated view only
        // after onCreateView has returned.
        initControllers();
        SearchReportUtils.reportFragmentView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what the view's setup started: the location observer added in
        // startLocationFlow and an automatic search still waiting in the action bar.
        LocationCallbackListener.getInstance().removeObserver(this);
        actionBarController.getEditText().removeCallbacks(actionBarController.pendingSearch);
    }

    private void initControllers() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29ae42ddd76ce894fd1a06f614c387b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29ae42ddd76ce894fd1a06f614c387b7");
            return;
        }

        // The action bar controller must exist first, since the history controller takes it as a
        // constructor argument. Both controllers report back through the same eventCallback.
        actionBarController = new SearchActionBarController(getActivity(), actionBar);
        actionBarController.showSearchBar(hintWord, eventCallback);
        historyController = new SearchHistoryController(getActivity(), eventCallback, actionBarController);
        historyController.bindViews(getView());

        if (scrollView != null) {
            // Any scroll of the results area ends the editing phase: the keyboard is hidden and
            // the current history is saved.
            scrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollViewChangedListener() {
                @Override
                public void onScrollChanged2(int l, int t, int oldl, int oldt) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, "43ba1ae5f8c1641c9e4c75bfd09867e4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, "43ba1ae5f8c1641c9e4c75bfd09867e4");
                        return;
                    }

                    // The manual-search report is sent only when the controller is not already
                    // searching. Setting the flag right after it keeps later scroll events from
                    // reporting the same query again.
                    if (!actionBarController.isSearching()) {
                        SearchReportUtils.reportManualSearch(actionBarController.getQuery());
                        actionBarController.setSearching(true);
                    }
                    Utils.hideKeyboard(actionBarController.getEditText());
                    // History is saved on every scroll event, not once per search.
                    historyController.saveHistory();
                }
            });
        }

    }

    private void initViews(View fragmentView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fragmentView}, this, changeQuickRedirect, false, "78fc38518f5e8296aeaba9eed8414b14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentView}, this, changeQuickRedirect, false, "78fc38518f5e8296aeaba9eed8414b14");
            return;
        }

        // Each lookup assumes conch_search_layout contains the view. A missing id would leave the
        // field null and make the first visibility call on it fail.
        loadingView = (CommonSpinLoadingView) fragmentView.findViewById(R.id.search_loading);
        noResultLayout = fragmentView.findViewById(R.id.search_no_result_layout);
        locationDivider = fragmentView.findViewById(R.id.search_location_divider);
        scrollView = (ObservableScrollView) fragmentView.findViewById(R.id.search_scroll_layout);
        locationTipsLayout = fragmentView.findViewById(R.id.search_location_tips);
        locationTipsText = (TextView) fragmentView.findViewById(R.id.search_location_tips_text);
        locationTipsButton = (Button) fragmentView.findViewById(R.id.search_location_tips_btn);
        historyContentLayout = fragmentView.findViewById(R.id.search_history_content);

        // This call comes last because updateLocationTips and updateLocationDivider use the tips
        // views and historyContentLayout found above.
        startLocationFlow();

    }

    private void startLocationFlow() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4822b0d70df19c9b2e69e02cd031cdf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4822b0d70df19c9b2e69e02cd031cdf1");
            return;
        }

        // The observer is registered before locating starts, so an early result still reaches this
        // fragment. onDestroyView unregisters it.
        LocationCallbackListener.getInstance().addObserver(this);
        // With permission granted, locating starts, but locationStatus keeps its default of 0 and
        // the tips bar is not updated until a location callback arrives.
        if (hasLocationPermission()) {
            startLocation();
        } else {
            // Without permission, the tips bar shows the "not open" variant, whose button leads to
            // the app settings screen.
            locationStatus = 0;
            updateLocationTips();
        }
    }

    /**
     * Maps locationStatus to the tips bar. A status of 0 offers to open settings, -1 offers to
     * locate again, and any other value, such as 1, hides the bar. The divider is then
     * recalculated from the new visibility.
     */
    private void updateLocationTips() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfe8bda47fd9086212f5bd2495151a5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfe8bda47fd9086212f5bd2495151a5e");
            return;
        }

        if (locationStatus == 0) {
            locationTipsLayout.setVisibility(View.VISIBLE);
            locationTipsText.setText(R.string.conch_search_location_not_open);
            locationTipsButton.setText(R.string.conch_discount_open_locate);
            // The click listener is replaced each time a status is applied, so the button always
            // acts on the state most recently shown.
            locationTipsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6d90cf1d685086f748692aca95070a9b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6d90cf1d685086f748692aca95070a9b");
                        return;
                    }

                    // The flag is set before leaving for settings, so the address callback that
                    // follows the return from settings re-runs the current query.
                    locationRequested = true;
                    openAppSettings();
                }
            });
        } else if (locationStatus == -1) {
            locationTipsLayout.setVisibility(View.VISIBLE);
            locationTipsText.setText(R.string.conch_search_location_failed);
            locationTipsButton.setText(R.string.conch_discount_relocate);
            locationTipsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6e83bf15d7dd37d4b4e8331c50975f81", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6e83bf15d7dd37d4b4e8331c50975f81");
                        return;
                    }

                    locationRequested = true;
                    // A retry simply starts locating again. The outcome arrives later through
                    // onAddressResult or onLocationFailed.
                    startLocation();
                }
            });
        } else {
            locationTipsLayout.setVisibility(View.GONE);
        }
        updateLocationDivider();
    }

    /**
     * The divider appears only when both the tips bar and the history list are visible. Tips
     * visible with history gone gives GONE, and tips gone gives GONE in every case.
     */
    private void updateLocationDivider() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be58c5ebbd7c741cd4d59d375b80c2c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be58c5ebbd7c741cd4d59d375b80c2c2");
            return;
        }

        if (locationTipsLayout.getVisibility() == View.VISIBLE) {
            if (historyContentLayout.getVisibility() == View.VISIBLE) {
                locationDivider.setVisibility(View.VISIBLE);
            } else {
                locationDivider.setVisibility(View.GONE);
            }
        } else {
            locationDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the keyword with request code 700 and this fragment as the callback, so the results
     * come back through onRequestStart, onRequestSucc, onRequestException and onRequestFinal. The
     * location value is read from PayBaseConfig at the moment of the request.
     */
    private void requestSearch(String keyword) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, "de875dd9bb6031caa79e4f00823d428d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, "de875dd9bb6031caa79e4f00823d428d");
            return;
        }

        ConchDiscountRetrofit.getInstance()
                .create(SearchService.class, this, 700)
                .getSearchResult(keyword, String.valueOf(rangeType), PayBaseConfig.getConfig().getLocation(), "0", "");
    }

    @Override
    public void onRequestSucc(int requestCode, Object response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect, false, "c0296756f3c99c0f313a227b0eeedd89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect, false, "c0296756f3c99c0f313a227b0eeedd89");
            return;
        }

        // If the search box was emptied while the request was in flight, the response is ignored.
        // onRequestFinal still hides the spinner.
        if (TextUtils.isEmpty(actionBarController.getQuery())) {
            return;
        }

        if (response != null) {
            // The cast assumes the search service delivers a SearchResult for request code 700.
            SearchResult searchResult = (SearchResult) response;
            Serializable poiInfos = searchResult.getPoiInfos();
            SearchCardResult creditCardInfos = searchResult.getCreditCardInfos();

            // Point-of-interest data is dropped unless the app has permission and a location fix
            // has succeeded. For example, with permission granted but a failed fix, poiInfos
            // becomes null, and a response carrying only card offers goes to the typed branch
            // below.
            if (!isLocationReady()) {
                poiInfos = null;
            }

            Bundle bundle = new Bundle();
            bundle.putString("search_bundle_keyword", actionBarController.getQuery());
            bundle.putInt("search_bundle_range_type", rangeType);
            // After the location filter, the response takes one of three paths: both parts missing
            // shows the no-result layout, both parts present goes to the integrated view, and
            // exactly one present goes to the typed list.
            if (poiInfos == null && creditCardInfos == null) {
                showResults();
                noResultLayout.setVisibility(View.VISIBLE);
            } else if (poiInfos != null && creditCardInfos != null) {
                // 综合搜索结果
                bundle.putSerializable("integrated_result_serializable", searchResult);
                bundle.putInt("location_status_for_search_typed_result", locationStatus);
                showIntegratedResults(bundle);
            } else {
                // 存在POI或信用优惠结果
                bundle.putSerializable("typed_result_serializable", poiInfos != null ? poiInfos : creditCardInfos);
                bundle.putInt("location_status_for_search_typed_result", locationStatus);
                showTypedResults(bundle);
            }
        }
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "e23f4439c0ce4e5393ef820156208258", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "e23f4439c0ce4e5393ef820156208258");
            return;
        }

        // A failed request only shows a toast. The spinner and history visibility are left to
        // onRequestFinal.
        ToastUtils.showToast(getActivity(), R.string.conch_busy_internet);
    }

    @Override
    public void onRequestFinal(int requestCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "2227019d8204a5525af1b10c0fb2ab43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "2227019d8204a5525af1b10c0fb2ab43");
            return;
        }

        // The spinner is hidden and the results area shown, whatever the outcome. The divider is
        // recalculated because showLoading hid the history list.
        showResults();
        updateLocationDivider();
    }

    @Override
    public void onRequestStart(int requestCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "3a68cdffe3dd7785c9608d1d4aaeaaa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "3a68cdffe3dd7785c9608d1d4aaeaaa1");
            return;
        }

        // Each request start hides history and any earlier no-result message before the spinner
        // appears.
        showLoading();
    }

    private void showLoading() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37a160d6149f93176052e22a2959f543", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37a160d6149f93176052e22a2959f543");
            return;
        }

        historyContentLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        loadingView.show();
    }

    /**
     * This leaves noResultLayout alone, so each caller decides whether the no-result message
     * should show.
     */
    private void showResults() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddd850b7d5e5fde6c6b603243f92e4b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddd850b7d5e5fde6c6b603243f92e4b3");
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        loadingView.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "1d993b18cf733aa8d104a7bec8c5356f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "1d993b18cf733aa8d104a7bec8c5356f");
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 701 matches the settings screen opened by openAppSettings. Other codes are
        // passed to the superclass only.
        if (requestCode == 701) {
            if (hasLocationPermission()) {
                // With permission now granted, the status is set to -1 and locating restarts. The
                // actual result then replaces this status through the location callbacks.
                locationStatus = -1;
                startLocation();
            } else {
                // Permission is still denied after returning from settings, so only a toast is
                // shown and the tips bar keeps its settings prompt.
                ToastUtils.showToast(getActivity(), R.string.conch_location_failed);
            }
        }
    }

    @Override
    public void onAddressResult(AddressResult addressResult) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{addressResult}, this, changeQuickRedirect, false, "f37f113a93dabe1b9ff13316f8fed43e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{addressResult}, this, changeQuickRedirect, false, "f37f113a93dabe1b9ff13316f8fed43e");
            return;
        }

        // A successful fix hides the tips bar, since status 1 falls through to the GONE branch.
        locationStatus = 1;
        locationAvailable = true;
        updateLocationTips();
        // The query is re-run only when the user asked for location through the tips bar and the
        // search box is not empty. The new search can then keep point-of-interest results.
        if (locationRequested && !TextUtils.isEmpty(actionBarController.getQuery())) {
            ToastUtils.showToast(getActivity(), R.string.conch_location_success);
            requestSearch(actionBarController.getQuery());
        }
    }

    @Override
    public void onLocationFailed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7b536edf908976aab426d23d79336c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7b536edf908976aab426d23d79336c2");
            return;
        }

        // A failure switches the tips bar to the relocate prompt. The toast appears only after a
        // user-initiated attempt with a non-empty query.
        locationStatus = -1;
        locationAvailable = false;
        updateLocationTips();
        if (locationRequested && !TextUtils.isEmpty(actionBarController.getQuery())) {
            ToastUtils.showToast(getActivity(), R.string.conch_location_failed);
        }
    }

    private boolean hasLocationPermission() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e031f6de9a4623e13727becefcaacea", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e031f6de9a4623e13727becefcaacea");
        }

        // Only ACCESS_FINE_LOCATION is checked. A grant of coarse location alone counts as no
        // permission.
        return RuntimePermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean isLocationReady() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9aeaf7f40556c416cf4094632cd958b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9aeaf7f40556c416cf4094632cd958b");
        }

        // Both conditions are needed: permission can be granted while the last fix failed, and a
        // fix flag can remain true after permission is revoked.
        return hasLocationPermission() && locationAvailable;
    }

    private void startLocation() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0292fbdf75e008dcacc6406fe31e1b15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0292fbdf75e008dcacc6406fe31e1b15");
            return;
        }

        LocationManager.getInstance().startLocating();
    }

    private void openAppSettings() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e611c4ab3f8a3110f192ff363896dae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e611c4ab3f8a3110f192ff363896dae0");
            return;
        }

        // Opens this app's system details page, built from the package URI, so the user can grant
        // location permission there.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        // The request code must match the 701 check in onActivityResult.
        startActivityForResult(intent, 701);
    }

    private void showIntegratedResults(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "76fd21cca72e1946a0c10f4f6a48a35f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "76fd21cca72e1946a0c10f4f6a48a35f");
            return;
        }

        // A new child fragment is built for every result and replaces whatever sits in
        // R.id.search_layout. commitAllowingStateLoss does not throw if the state has already been
        // saved, but the change can then be lost on restore.
        integratedResultFragment = new SearchIntegratedResultFragment();
        integratedResultFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.search_layout, integratedResultFragment, "integrated_search").commitAllowingStateLoss();
    }

    private void showTypedResults(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6b154bfe790c2c8b96891dd167c934b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6b154bfe790c2c8b96891dd167c934b4");
            return;
        }

        // Registered under the tag "typted_search", which hasTypedFragment and removeTypedFragment
        // look up with the same spelling.
        typedResultFragment = new SearchTypedListResultFragment();
        typedResultFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.search_layout, typedResultFragment, "typted_search").commitAllowingStateLoss();
    }

    private boolean hasIntegratedFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3b136d490d6682b0528310fe9068b13", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3b136d490d6682b0528310fe9068b13");
        }

        // Tag lookup in the child fragment manager, so only fragments added by
        // showIntegratedResults are found.
        return getChildFragmentManager().findFragmentByTag("integrated_search") != null;
    }

    private boolean hasTypedFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0da29c971b6be7127fd23eda303b4013", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0da29c971b6be7127fd23eda303b4013");
        }

        return getChildFragmentManager().findFragmentByTag("typted_search") != null;
    }

    private void clearResults() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbd615af97fe37afa50a4afb1ebc7200", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbd615af97fe37afa50a4afb1ebc7200");
            return;
        }

        // Each existence check runs before its remove, because the remove methods pass the result
        // of findFragmentByTag straight to remove.
        if (hasIntegratedFragment()) {
            removeIntegratedFragment();
        }
        if (hasTypedFragment()) {
            removeTypedFragment();
        }
    }

    private void removeIntegratedFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65d1f48a565b0407e5dacf60f3fc4f05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65d1f48a565b0407e5dacf60f3fc4f05");
            return;
        }

        // This assumes the tagged fragment exists. clearResults checks for it before calling.
        getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("integrated_search")).commitAllowingStateLoss();
    }

    private void removeTypedFragment() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "958f5fa70a434f4682e99679207b29e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "958f5fa70a434f4682e99679207b29e4");
            return;
        }

        getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("typted_search")).commitAllowingStateLoss();
    }

    /**
     * Built by the field initializer during construction, so it already exists when
     * initControllers passes it to both controllers.
     */
    public SearchEventCallback eventCallback = new SearchEventCallback() {

        @Override
        public void onQuerySubmit(String query) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "e05b603228dfc1ca053815d493879287", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "e05b603228dfc1ca053815d493879287");
                return;
            }

            // Old result fragments are removed before the request starts, so the previous
            // keyword's results do not stay under the spinner.
            clearResults();
            requestSearch(query);
        }

        @Override
        public void onSearchClear() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71bc48debad3530a7db483b3a5c9a975", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71bc48debad3530a7db483b3a5c9a975");
                return;
            }

            // Clearing the query removes results, hides the no-result message, reloads the history
            // list and then recalculates the divider from the refreshed history visibility.
            clearResults();
            showResults();
            noResultLayout.setVisibility(View.GONE);
            historyController.refreshHistory();
            updateLocationDivider();
        }
    };
}
