/*
 * Declares the callbacks a screen implements to show shops, a paged list of bills, search results,
 * progress, errors and related-order dialogs. Callers hold one implementation and call these
 * methods to push data and state to the screen.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import com.meituan.banma.paotui.bean.OrderDetail;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.ShopBean;

import java.util.HashMap;
import java.util.List;

public interface WaybillListView {
    /**
     * A do-nothing implementation that overrides every method with an empty body, so a caller can
     * hold this instead of null and keep calling methods without null checks.
     */
    public static final WaybillListView EMPTY = new WaybillListView() {

        @Override
        public void initAfterLoadShop(List<ShopBean> list, ShopBean shopBean) {
        }

        @Override
        public void showCurrentShop(ShopBean shopBean) {
        }

        @Override
        public void showProgress(String message) {
        }

        @Override
        public void dismissProgress() {
        }

        @Override
        public void clearOrderAndQuery() {
        }

        @Override
        public void showEmptyViewWithRes(int resId) {
        }

        @Override
        public void setLoadMoreComplete() {
        }

        @Override
        public void setLoadMoreError() {
        }

        @Override
        public void showWaybillErrorView(String reason) {
        }

        @Override
        public void addOrderToListView(List<BillBean> list) {
        }

        @Override
        public void openEditBillActivity(BillBean billBean, String url) {
        }

        @Override
        public void showSearchResult(String keyword, List<BillBean> list) {
        }

        @Override
        public void finishActivity() {
        }

        @Override
        public void showRelatedOrders(HashMap<String, List<OrderDetail>> hashMap) {
        }

        @Override
        public void showConfirmDialog(BillBean billBean, List<OrderDetail> orderDetailList) {

        }
    };

    /**
     * Receives bills to add to the list; whether they are appended or replace the list is up to
     * the implementation.
     */
    void addOrderToListView(List<BillBean> list);

    void clearOrderAndQuery();

    void dismissProgress();

    void finishActivity();

    void initAfterLoadShop(List<ShopBean> list, ShopBean shopBean);

    void openEditBillActivity(BillBean billBean, String url);

    /**
     * Called when a load-more request finishes; setLoadMoreError below is its failure counterpart.
     */
    void setLoadMoreComplete();

    void setLoadMoreError();

    void showConfirmDialog(BillBean billBean, List<OrderDetail> orderDetailList);

    void showCurrentShop(ShopBean shopBean);

    void showEmptyViewWithRes(int resId);

    void showProgress(String message);

    /**
     * The map's String keys group lists of related orders.
     */
    void showRelatedOrders(HashMap<String, List<OrderDetail>> hashMap);

    void showSearchResult(String keyword, List<BillBean> list);

    /**
     * Takes a text reason for the error view to display.
     */
    void showWaybillErrorView(String reason);
}
