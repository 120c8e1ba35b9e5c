/*
 * Shows a paged list in a RecyclerView inside a pull-to-refresh container and a loading layout,
 * with the adapter supplied by a subclass. A single state field gates requests: a pull gesture or
 * scrolling to the end starts one only when the state is REFRESH_READY, then sets REFRESH_PULL or
 * REFRESH_PAGE and tells the OnRefreshListener to fetch. Results come back through refreshData or
 * onPostRefreshError. These fill the adapter, stop the pull animation, show the empty or error
 * view and set the state back to ready. Paging stays off until enableLoadingMore, after which
 * noMoreData stops further page requests.
 */
package com.meituan.banma.paotui.ui;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.feedback.ui.MyAnimator;
import com.meituan.banma.paotui.ui.view.BanmaLoadingView;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseRecyclerViewFragment<T, H extends BaseRecyclerViewAdapter<T>> extends BaseFragment {
    /**
     * The two-argument refreshData treats a shorter result as the last page: 15 items means no
     * next page, while 20 means another may exist.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    RecyclerView recyclerView;
    LoadingLayout loadingLayout;
    protected PtrFrameLayout pull;

    private boolean isEnableLoadingMore = false;
    /**
     * Only REFRESH_READY lets a new pull or page request start; finishLoadingState restores it
     * after both success and error.
     */
    private RefreshState currentState;
    VerticalSpaceItemDecoration decoration;
    H adapter;
    OnRefreshListener mOnRefreshListener;
    /**
     * Set from canLoadNextPage only while loading more is enabled, and cleared whenever old data
     * is replaced.
     */
    private boolean noMoreData;

    public enum RefreshState {
        REFRESH_READY,//刷新准备阶段
        REFRESH_PULL,//下拉刷新
        REFRESH_PAGE,//分页刷新
    }

    public interface OnRefreshListener {
        void onPullRefresh();

        void onPageRefresh();
    }

    public BaseRecyclerViewFragment() {
        noMoreData = false;
        currentState = RefreshState.REFRESH_READY;
        // 10dp spacing between items; it is attached through getDecoration, so an override there
        // replaces it.
        decoration = new VerticalSpaceItemDecoration(UIUtil.dpToPx(10));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.a(this, view);
        final LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(getDecoration());
        adapter = onCreateRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new MyAnimator());
        pull.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The gesture callback can arrive after the views are released or the activity is
                // closing; no fetch is started then.
                if (pull == null) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Direction -1 asks whether the list can still scroll up, so a pull starts a
                // refresh only when the list is at its very top.
                if (ViewCompat.canScrollVertically(recyclerView, -1)) {//View.canScrollVertically()判断View是否能向下或者向上滑动
                    return false;
                }
                return true;
            }
        });
        setHeader();
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A page is skipped when paging is off, the last page has been reached, or another
                // refresh is running. Setting REFRESH_PAGE first stops later scroll events from
                // requesting the same page twice before results arrive. Unlike a pull refresh,
                // onPreRefresh is not called here.
                if (!isEnableLoadingMore || noMoreData) {
                    return;
                }
                if (!isRefreshReady()) {
                    return;
                }
                currentState = RefreshState.REFRESH_PAGE;
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPageRefresh();
                }
            }
        });
        loadingLayout.enableClick(false);
    }

    protected void enablePullRefresh(final boolean enable) {
        // Only writes when the value actually changes.
        if (pull.isEnabled() != enable) {
            pull.setEnabled(enable);
        }
    }

    protected void setHeader() {
        BanmaLoadingView view = (BanmaLoadingView) LayoutInflater.from(getContext()).inflate(R.layout.view_banma_loading, null);
        pull.setHeaderView(view);
        // The header is also registered as a UI handler so it follows the pull and refresh
        // progress.
        pull.addPtrUIHandler(view);
    }

    protected void setBackgroundColor(int color) {
        // getView is null before the view is created or after it is destroyed; the header is
        // recolored to match.
        if (getView() != null) {
            getView().setBackgroundColor(color);
            pull.getHeaderView().setBackgroundColor(color);
        }
    }

    public RecyclerView.ItemDecoration getDecoration() {
        return decoration;
    }

    abstract public H onCreateRecyclerViewAdapter();

    public H getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onPreRefresh() {

    }

    /**
     * Reached from refreshAdapterData after new items are added. It stops the spinner only if one
     * is running, then chooses between the empty view and the list, then reopens for the next
     * refresh.
     */
    public void onPostRefresh() {
        if (pull.isRefreshing()) {
            pull.refreshComplete();
        }
        refreshEmptyView();
        finishLoadingState();
    }

    /**
     * Unlike a pull gesture, this ignores the current state and skips onPreRefresh, so it can
     * overlap a running page load.
     */
    public void forceRefresh() {
        loadingLayout.onRestartLoading();
        currentState = RefreshState.REFRESH_PULL;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullRefresh();
        }
    }

    protected void refreshEmptyView() {
        if (isListViewEmpty()) {
            showEmptyView();
        } else {
            loadingLayout.onFinishLoading();
        }
    }

    public void onPostRefreshError(String msg) {
        pull.refreshComplete();
        // The full error view is shown only when there is nothing to display. Otherwise a toast
        // reports the error and keeps the loaded items visible.
        if (isListViewEmpty()) {
            showErrorView(msg);
        } else {
            ToastUtil.show(getActivity(), msg, true);
        }
        finishLoadingState();
    }

    public void onPostRefreshError(String msg, LoadingLayout.ReloadHandler reloadHandler) {
        pull.refreshComplete();
        if (isListViewEmpty()) {
            showErrorView(msg, reloadHandler);
        } else {
            ToastUtil.show(getActivity(), msg, true);
        }
        finishLoadingState();
    }

    /**
     * The same gate as page loading, so a pull during a page load is ignored.
     */
    private void onRefresh() {
        if (!isRefreshReady()) {
            return;
        }
        currentState = RefreshState.REFRESH_PULL;
        onPreRefresh();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullRefresh();
        }
    }

    public boolean isRefreshReady() {
        return currentState == RefreshState.REFRESH_READY;
    }

    private void finishLoadingState() {
        currentState = RefreshState.REFRESH_READY;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void refreshData(List<T> resultList, boolean clearOldData, boolean canLoadNextPage) {
        refreshAdapterData(resultList, clearOldData);
        refreshLoadingMore(canLoadNextPage);
    }

    public void refreshData(List<T> resultList, boolean clearOldData) {
        refreshAdapterData(resultList, clearOldData);
        // A null list counts as the last page, as does any list shorter than DEFAULT_PAGE_SIZE.
        refreshLoadingMore(!(resultList == null || resultList.size() < DEFAULT_PAGE_SIZE));
    }

    /**
     * 刷新数据
     *
     * @param resultList   刷新的数据
     * @param clearOldData 是否需要清除之前的数据
     */
    private void refreshAdapterData(List<T> resultList, boolean clearOldData) {
        // A pull refresh always replaces the old data, even if the caller passes false. For
        // example, a REFRESH_PULL state with clearOldData false still clears. It also resets
        // noMoreData so paging can resume.
        if (currentState == RefreshState.REFRESH_PULL || clearOldData) {
            clearOldData = true;
            noMoreData = false;
        }
        adapter.addAll(resultList, clearOldData);
        // This sets the state back to ready before refreshLoadingMore updates noMoreData.
        onPostRefresh();
    }

    private void refreshLoadingMore(boolean canLoadNextPage) {
        if (isEnableLoadingMore) {
            noMoreData = !canLoadNextPage;
            // The footer shows a no-more-data text on the last page and a loading text otherwise.
            adapter.setFooterText(noMoreData ? "没有更多啦" : "正在加载...");
        }
    }

    private boolean isListViewEmpty() {
        return adapter.isEmpty();
    }

    private void showErrorView(String errorText) {
        loadingLayout.onFinishLoadingError(errorText);
    }

    private void showErrorView(String errorText, LoadingLayout.ReloadHandler reloadHandler) {
        loadingLayout.onFinishLoadingError(errorText, reloadHandler);
    }

    /**
     * The adapter is only assigned in onViewCreated, so this and enableFooter must not be called
     * before then.
     */
    public void enableLoadingMore() {
        isEnableLoadingMore = true;
        adapter.enableFooter();
    }

    public void enableFooter(boolean enable) {
        if (enable) {
            adapter.enableFooter();
        } else {
            adapter.unEnableFooter();
        }
    }

    public boolean isEnableLoadingMore() {
        return isEnableLoadingMore;
    }

    protected void showEmptyView() {
        loadingLayout.onFinishLoadingError(getEmptyViewText());
    }

    /**
     * Override for a custom message. It is shown through the loading layout's error display, the
     * same as a real error.
     */
    protected String getEmptyViewText() {
        return "没有数据";
    }

    protected void showEmptyImageView(int resId) {
        loadingLayout.setTextImage(resId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.a(this);
    }
}
