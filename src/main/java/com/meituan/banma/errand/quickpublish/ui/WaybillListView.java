/*
 * Display operations of the waybill list screen: appending and searching bills, progress, errors
 * and empty states, shop selection, opening the bill editor, confirm dialogs and related-order
 * statuses. EMPTY implements every method as a no-op, so callers can hold a non-null view that
 * ignores all calls.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.meituan.banma.errand.quickpublish.bean.OrderDetail;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.List;

public interface WaybillListView {
    /**
     * Shared no-op instance with no state; every call returns at once.
     */
    public static final WaybillListView EMPTY = new WaybillListView() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void addOrderToListView(@NonNull List<BillBean> list) {
        }

        public void clearOrderAndQuery() {
        }

        public void dismissProgress() {
        }

        public void finishActivity() {
        }

        public void initAfterLoadShop(@NonNull List<ShopBean> list, @NonNull ShopBean defaultShop) {
        }

        public void openEditBillActivity(@NonNull BillBean bill, @Nullable String searchKeyword) {
        }

        public void setLoadMoreComplete() {
        }

        public void setLoadMoreError() {
        }

        public void showConfirmDialog(@NonNull BillBean bill, List<OrderDetail> list) {
        }

        public void showCurrentShop(@NonNull ShopBean shopBean) {
        }

        public void showEmptyViewWithRes(@StringRes int stringRes) {
        }

        public void showWaybillErrorView(@NonNull String title) {
        }

        public void showProgress(String msg) {
        }

        public void showRelatedOrders(@NonNull HashMap<String, List<OrderDetail>> relatedOrders) {
        }

        public void showSearchResult(@Nullable String searchKeyword, @NonNull List<BillBean> result) {
        }
    };

    void addOrderToListView(@NonNull List<BillBean> list);

    void clearOrderAndQuery();

    void dismissProgress();

    void finishActivity();

    void initAfterLoadShop(@NonNull List<ShopBean> list, @NonNull ShopBean shopBean);

    /**
     * searchKeyword may be null when the bill was not opened from a search.
     */
    void openEditBillActivity(@NonNull BillBean billBean, @Nullable String searchKeyword);

    void setLoadMoreComplete();

    void setLoadMoreError();

    /**
     * The order list has no nullness annotation, unlike the bill.
     */
    void showConfirmDialog(@NonNull BillBean billBean, List<OrderDetail> list);

    void showCurrentShop(@NonNull ShopBean shopBean);

    void showEmptyViewWithRes(@StringRes int stringRes);

    void showProgress(String msg);

    /**
     * Map from bill id to orders, the same shape that WaybillListAdapter.addRelatedOrders accepts.
     */
    void showRelatedOrders(@NonNull HashMap<String, List<OrderDetail>> relatedOrders);

    /**
     * Receives the keyword together with the matching bills; the keyword may be null.
     */
    void showSearchResult(@Nullable String searchKeyword, @NonNull List<BillBean> list);

    void showWaybillErrorView(@NonNull String title);
}
