/*
 * Drives a waybill list for one account type: it settles on a shop, pages orders through
 * QuickPublishModel, fetches related orders for each loaded page, and filters the loaded bills for
 * search. Requests go to the model and results return as bus events. Each handler drops events
 * whose account field (named differently on each event type) differs from accountType, so
 * presenters for other account types can share the bus. bills, relatedOrders, orderPage and pageNo
 * hold the paging state; reloadOrders resets it and onWaybillListOk grows it. The constructor
 * registers on the bus, so release must be called to unregister, swap in WaybillListView.EMPTY and
 * cancel pending related-order requests.
 */
package com.meituan.banma.errand.quickpublish.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.bean.OrderDetail;
import com.meituan.banma.errand.quickpublish.bean.RelatedOrder;
import com.meituan.banma.errand.quickpublish.bean.RelatedOrderList;
import com.meituan.banma.errand.quickpublish.events.UserEvents;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.errand.quickpublish.model.QuickUrlUtils;
import com.meituan.banma.errand.quickpublish.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.errand.quickpublish.ui.WaybillListView;
import com.meituan.banma.errand.quickpublish.utility.GetQuickOrderDetailHelper;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WaybillListPresenter {
  /**
   * Read by the PatchProxy guards: when isSupport accepts a call, the method hands it to
   * accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public WaybillListView view;
  public QuickPublishModel model;
  public CompositeSubscription subscriptions;
  public OrderList orderPage;
  /**
   * Every bill loaded since the last reload, in page order. It is only cleared in place, never
   * reassigned, so the object passed to cacheBillBeans stays the one this presenter fills.
   */
  public List<BillBean> bills;
  /**
   * Maps a bill id (the response's sourceOrderId) to its related orders; onBillClick and search
   * read it.
   */
  public HashMap<String, List<OrderDetail>> relatedOrders;
  public List<ShopBean> shops;
  public ShopBean currentShop;
  /**
   * Next page to request; starts at 1 and is back to 1 after reloadOrders, which is what
   * isFirstPage tests.
   */
  public int pageNo;
  /**
   * Set by loadShops with compareAndSet so repeated calls trigger one model.loadShops;
   * onLoadPoiSuccess clears it.
   */
  public AtomicBoolean shopLoading;
  public int accountType;

  public WaybillListPresenter(WaybillListView view, int accountType) {
    if (PatchProxy.isSupport(new Object[]{view, new Integer(accountType)}, this, changeQuickRedirect, false, "b362ac0d5549c0f8234e2af0ec313f2b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{view, new Integer(accountType)}, this, changeQuickRedirect, false, "b362ac0d5549c0f8234e2af0ec313f2b");
      return;
    }
    this.subscriptions = new CompositeSubscription();
    this.bills = new ArrayList<>();
    this.relatedOrders = new HashMap<>();
    this.pageNo = 1;
    this.shopLoading = new AtomicBoolean(false);
    this.view = view;
    this.model = QuickPublishModel.getInstance(accountType);
    this.accountType = accountType;
    // Either value from the model may be null or empty; loadShops then fetches shops and initShop
    // picks the first one.
    this.shops = model.getShops();
    this.currentShop = model.getSelectedShop();
    GetQuickOrderDetailHelper.cacheBillBeans(accountType, bills);
    // Registration makes the @Subscribe handlers live until release unregisters them.
    BusProvider.getInstance().register(this);
  }

  /**
   * 开始加载门店
   * 如果本地有缓存门店，直接初始化当前门店
   * <p>
   * 如果没有缓存门店，则请求门店列表，选中列表中第一个门店作为初始化门店
   */
  public void loadShops() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "950383ae492724bcf55697e317aab508", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "950383ae492724bcf55697e317aab508");
      return;
    }
    // With shops already known, the view is set up synchronously and no request is made.
    if (shops != null && shops.size() != 0) {
      initShop();
    } else {
      view.showProgress("");
      // A second call while a load is pending still shows progress but does not request again.
      if (shopLoading.compareAndSet(false, true)) {
        model.loadShops();
      }
    }
  }

  /**
   * 选择门店
   */
  public void selectShop(ShopBean shop) {
    if (PatchProxy.isSupport(new Object[]{shop}, this, changeQuickRedirect, false, "97a559c6916f4b6d4f30c6ec5236f9b4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{shop}, this, changeQuickRedirect, false, "97a559c6916f4b6d4f30c6ec5236f9b4");
      return;
    }
    currentShop = shop;
    view.showCurrentShop(shop);
    // Stored in the model under this account type as well as in the presenter.
    model.setSelectedShop(accountType, shop);
  }

  @Subscribe
  public void onLoadPoiSuccess(UserEvents.LoadPoiOk event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "d176fbb1aa1042473c06d099b4428535", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "d176fbb1aa1042473c06d099b4428535");
      return;
    }
    // poiCount is the field compared against accountType here.
    if (event.poiCount != accountType) {
      return;
    }
    view.dismissProgress();
    // A null or empty list is treated like a failure: toast, then close the screen.
    if (event.shops == null || event.shops.size() == 0) {
      ToastUtil.show("获取店铺列表失败", true);
      view.finishActivity();
    } else {
      this.shops = event.shops;
      // The shop is captured before initShop, because initShop replaces a null currentShop with
      // the first shop.
      ShopBean shop = currentShop;
      initShop();
      // compareAndSet also clears the flag. Reload happens only if this presenter started the load
      // and no shop had been chosen. Example: no cached shops and no selection, so loadShops sets
      // the flag; on success initShop picks shops[0], the flag goes from true to false, the
      // snapshot is null, and orders reload. With an existing selection the view is set up but no
      // reload occurs.
      if (shopLoading.compareAndSet(true, false) && shop == null) {
        // 当前门店为初始化门店，需要重新查询运单
        reloadOrders();
      }
    }
  }

  @Subscribe
  public void onLoadPoiFail(UserEvents.LoadPoiError event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "26668d5196f22f2c4f6edafd58197679", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "26668d5196f22f2c4f6edafd58197679");
      return;
    }
    if (event.accountType != accountType) {
      return;
    }
    ToastUtil.show("获取店铺列表失败", true);
    view.finishActivity();
  }

  @Subscribe
  public void onWaybillListOk(UserEvents.LoadOrdersOk event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "3ac1a18392bb8c4a06d89a11a9273282", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "3ac1a18392bb8c4a06d89a11a9273282");
      return;
    }
    // orderCount is the field compared against accountType.
    if (event.orderCount != accountType) {
      return;
    }
    view.dismissProgress();
    // Kept even when null; hasMore then reports true and loadMore restarts from page 1.
    this.orderPage = event.orders;
    // Incremented even for empty or null pages. Example: after a reload pageNo is 1, the first
    // success makes it 2, and loadMore asks for page 2.
    pageNo++;
    if (event.orders != null && event.orders.data != null && event.orders.data.size() != 0) {
      bills.addAll(event.orders.data);
      view.addOrderToListView(event.orders.data);
      // Related orders are fetched on the io scheduler and handled on the main thread. The
      // subscription goes into subscriptions so release can cancel it.
      Subscription subscription = model.getRelatedOrders(event.orders.data)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new LegworkBBaseSubscriber<RelatedOrderList>() {
            // Failures are ignored, so those bills have no relatedOrders entry and open the editor
            // directly on click.
            @Override
            public void onResult(boolean isNetFailed, int code, String reason) {
            }

            @Override
            public void onSuccess(RelatedOrderList relatedOrderList) {
              if (PatchProxy.isSupport(new Object[]{relatedOrderList}, this, changeQuickRedirect, false, "3a170b12eb5b03ae6683eb3132530e9f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{relatedOrderList}, this, changeQuickRedirect, false, "3a170b12eb5b03ae6683eb3132530e9f");
                return;
              }
              if (relatedOrderList == null) {
                return;
              }
              if (relatedOrderList.relationOrderList == null || relatedOrderList.relationOrderList.size() == 0) {
                return;
              }
              // Keyed by sourceOrderId. Within one response a duplicate id keeps the last list,
              // and putAll overwrites entries from earlier pages.
              HashMap<String, List<OrderDetail>> relatedOrders = new HashMap<>();
              for (RelatedOrder order : relatedOrderList.relationOrderList) {
                relatedOrders.put(order.sourceOrderId, order.mtOrderList);
              }
              WaybillListPresenter.this.relatedOrders.putAll(relatedOrders);
              // The view receives only this page's map; the full map stays in the field for search
              // and onBillClick.
              view.showRelatedOrders(relatedOrders);
            }
          });
      subscriptions.add(subscription);
    }
    // The empty view depends on all pages loaded so far, not on this page alone.
    if (bills.size() == 0) {
      view.showEmptyViewWithRes(R.string.errand_qp_empty_waybill_list);
    }
    view.setLoadMoreComplete();
  }

  @Subscribe
  public void onGetOrderLocationOk(UserEvents.getOrderLocationOk event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "f4b845dcddc056e90ee5ed472dd12699", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "f4b845dcddc056e90ee5ed472dd12699");
      return;
    }
    // radius is the field compared against accountType.
    if (accountType != event.radius) {
      return;
    }
    view.dismissProgress();
    // event.address is used as the bill id for the lookup.
    BillBean bill = findBill(event.address);
    if (bill == null) {
      return;
    }
    // The coordinates are written into the bill held in bills, so later opens of that bill carry
    // them too.
    bill.latitude = event.latLng.latitude;
    bill.longitude = event.latLng.longitude;
    bill.hasLocation = true;
    view.openEditBillActivity(bill, QuickUrlUtils.getPlatformScheme(accountType));
  }

  @Subscribe
  public void onGetOrderLocationError(UserEvents.getOrderLocationError event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "1c0f323f99a4208f6a50b2871578c97e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "1c0f323f99a4208f6a50b2871578c97e");
      return;
    }
    // errorCode is the field compared against accountType.
    if (event.errorCode != accountType) {
      return;
    }
    view.dismissProgress();
    // event.errorMessage is used as the bill id; the editor then opens without setting a location.
    BillBean bill = findBill(event.errorMessage);
    if (bill == null) {
      return;
    }

    view.openEditBillActivity(bill, QuickUrlUtils.getPlatformScheme(accountType));
  }

  @Subscribe
  public void onWaybillListError(UserEvents.LoadOrdersError event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "68615c1150d9f7f97d7f89049dfa1973", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "68615c1150d9f7f97d7f89049dfa1973");
      return;
    }
    if (event.accountType != accountType) {
      return;
    }
    // For error code 10002 the screen closes with no toast.
    if (event.errorCode == 10002) {
      view.dismissProgress();
      view.finishActivity();
      return;
    }

    view.dismissProgress();
    ToastUtil.show(event.reason, true);
    // pageNo is still 1 only if no page has loaded since the last reset, so the full error view
    // replaces the list; later pages only mark load-more as failed.
    if (isFirstPage()) {
      view.showWaybillErrorView(event.reason);
    }
    view.setLoadMoreError();
  }

  private void initShop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "723cd8d233128fac1482acd847803d56", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "723cd8d233128fac1482acd847803d56");
      return;
    }
    // Needs a non-empty shops list; both callers check this before calling.
    if (currentShop == null) {
      currentShop = shops.get(0);
      model.setSelectedShop(accountType, currentShop);
    }
    view.initAfterLoadShop(shops, currentShop);
  }

  private boolean isFirstPage() {
    return pageNo == 1;
  }

  public void reloadOrders() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ab8bb9c2f761c8f5e171ca4d2f597a5", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ab8bb9c2f761c8f5e171ca4d2f597a5");
      return;
    }

    view.showProgress("");
    // The view and the paging state are cleared before the request, so a late first page is not
    // appended to stale rows.
    view.clearOrderAndQuery();
    bills.clear();
    relatedOrders.clear();
    orderPage = null;
    pageNo = 1;
    model.requestOrders(pageNo);
  }

  public void loadMore() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b27c444541bb133cb12bd15a9dd4272c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b27c444541bb133cb12bd15a9dd4272c");
      return;
    }
    // A null orderPage means no page has arrived yet or the last one had no body. Example: a
    // success with null orders leaves pageNo at 2, but this resets it and page 1 is requested
    // again.
    if (orderPage == null) {
      pageNo = 1;
    }

    model.requestOrders(pageNo);
  }

  public boolean hasMore() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79cfbbbf56f26188539c1771ab2fc961", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79cfbbbf56f26188539c1771ab2fc961");
    }
    // Until a page has loaded, more data is assumed.
    return orderPage == null || orderPage.hasMore;
  }

  @Nullable
  private BillBean findBill(String billId) {
    if (PatchProxy.isSupport(new Object[]{billId}, this, changeQuickRedirect, false, "b77e4ef4236f2fdc9224ecd4eeaefcb6", 4611686018427387904L)) {
      return (BillBean) PatchProxy.accessDispatch(new Object[]{billId}, this, changeQuickRedirect, false, "b77e4ef4236f2fdc9224ecd4eeaefcb6");
    }
    // Linear scan that returns the first bill with that id. TextUtils.equals treats two nulls as
    // equal.
    for (BillBean bill : bills) {
      if (TextUtils.equals(bill.billId, billId)) {
        return bill;
      }
    }
    return null;
  }

  public void openEditBill(@NonNull BillBean data) {
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "ab2ee970990ccc272efffb16dd39d192", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "ab2ee970990ccc272efffb16dd39d192");
      return;
    }
    view.openEditBillActivity(data, QuickUrlUtils.getPlatformScheme(accountType));
  }

  public void onBillClick(@NonNull BillBean billBean) {
    if (PatchProxy.isSupport(new Object[]{billBean}, this, changeQuickRedirect, false, "098782988ddf929cb5077ef91b90215c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{billBean}, this, changeQuickRedirect, false, "098782988ddf929cb5077ef91b90215c");
      return;
    }
    // Bills with at least one related order show a confirmation dialog before the editor opens.
    List<OrderDetail> orders = relatedOrders.get(billBean.billId);
    if (orders != null && orders.size() > 0) {
      view.showConfirmDialog(billBean, orders);
    } else {
      openEditBill(billBean);
    }
  }

  public void search(@Nullable String keyword) {
    if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, "541cedd04f5e18d8d8b5c1c99d0cfc53", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, "541cedd04f5e18d8d8b5c1c99d0cfc53");
      return;
    }
    // A null or empty keyword restores the full list and the full related-order map.
    if (TextUtils.isEmpty(keyword)) {
      view.showSearchResult(keyword, bills);
      view.showRelatedOrders(relatedOrders);
    } else {
      List<BillBean> result = new ArrayList<>();
      HashMap<String, List<OrderDetail>> relatedOrderResult = new HashMap<>();
      for (BillBean bill : bills) {
        // Substring match on the text form of daySn. Example: keyword "2" matches 12 and 25 but
        // not 31.
        if (String.valueOf(bill.daySn).contains(keyword)) {
          result.add(bill);
          // Bills without related orders put a null value in this map.
          relatedOrderResult.put(bill.billId, relatedOrders.get(bill.billId));
        }
      }
      view.showSearchResult(keyword, result);
      view.showRelatedOrders(relatedOrderResult);
    }
  }

  public void release() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fa003e53fc7f7c22003d0b8d910419d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fa003e53fc7f7c22003d0b8d910419d");
      return;
    }
    // Callbacks that arrive later reach EMPTY instead of the released view.
    view = WaybillListView.EMPTY;
    // clear unsubscribes pending related-order requests and leaves the composite usable.
    subscriptions.clear();
    BusProvider.getInstance().unregister(this);
  }
}
