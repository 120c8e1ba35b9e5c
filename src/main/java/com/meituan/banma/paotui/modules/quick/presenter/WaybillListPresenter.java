/*
 * Drives a waybill list screen for one account type: it loads the shop list, pages through
 * waybills, fetches related orders for each page, and sends a chosen bill to the edit screen.
 * Requests go out through QuickPublishModel, and their results come back as bus events. The
 * @Subscribe handlers filter those events by account type before they touch the shared state in
 * bills, relatedOrders, page and orderList. The view drives the flow through loadShopList, reload
 * or loadNextPage, openBill or confirmBill, and search. It must call release at the end so the
 * presenter leaves the bus and stops calling the real view.
 */
package com.meituan.banma.paotui.modules.quick.presenter;

import android.text.TextUtils;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.bean.OrderDetail;
import com.meituan.banma.paotui.bus.BusProvider;
import com.meituan.banma.paotui.bus.events.UserEvents;
import com.meituan.banma.paotui.jshandler.GetQuickOrderDetailHandler;
import com.meituan.banma.paotui.modules.quick.bean.RelatedOrder;
import com.meituan.banma.paotui.modules.quick.bean.RelatedOrderList;
import com.meituan.banma.paotui.modules.quick.model.QuickPublishModel;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.modules.quick.ui.WaybillListView;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the waybill list of one account type. Every bus handler ignores events whose
 * account type differs from the one given here, so several presenters can share the bus.
 */
public class WaybillListPresenter {
    /**
     * Static redirect consulted by the PatchProxy checks that open most methods here; isFirstPage
     * and hasMore skip that check.
     */
    public static ChangeQuickRedirect patchRedirect;
    private WaybillListView view;
    private CompositeSubscription subscriptions;
    /**
     * Shops for this account type, taken from the model at construction or from a LoadPoiOk event;
     * initShopView needs it to be non-empty.
     */
    private List<ShopBean> shops;
    private ShopBean currentShop;
    private List<BillBean> bills;
    /**
     * Related orders keyed by source order id, built up across pages; confirmBill and search read
     * it.
     */
    private HashMap<String, List<OrderDetail>> relatedOrders;
    /**
     * Number of the next page to request; it starts at 1 and rises by one on every successful page
     * load for this account type.
     */
    private int page;
    private int accountType;
    private QuickPublishModel publishModel;
    /**
     * Last page response, or null before the first success and after reload; hasMore and
     * loadNextPage treat null as "start from page 1".
     */
    private OrderList orderList;

    public WaybillListPresenter(WaybillListView view, int accountType) {
	// If PatchProxy reports a redirect for this call, the call is dispatched through it and the
	// rest of the body is skipped; every method with this guard follows the same pattern.
	if (PatchProxy.isSupport(new Object[] { view, new Integer(accountType) }, this, patchRedirect, false,
		"3d33401f4b6201d56078ef467ee56c94", 4611686018427387904L,
		new Class[] { WaybillListView.class, Integer.TYPE }, void.class)) {
	    PatchProxy.accessDispatch(new Object[] { view, new Integer(accountType) }, this, patchRedirect, false,
		    "3d33401f4b6201d56078ef467ee56c94", new Class[] { WaybillListView.class, Integer.TYPE },
		    void.class);
	    return;
	}
	this.subscriptions = new CompositeSubscription();
	this.bills = new ArrayList();
	this.relatedOrders = new HashMap();
	this.page = 1;
	this.view = view;
	this.publishModel = QuickPublishModel.getInstance(accountType);
	this.accountType = accountType;
	this.shops = this.publishModel.getShops();
	this.currentShop = this.publishModel.getShop();
	// The same list instance is handed over here, and reload clears it in place instead of
	// replacing it, so this handoff is never repeated.
	GetQuickOrderDetailHandler.cacheBillList(accountType, this.bills);
	// Registration comes last, after all fields are set, so any event handler that runs afterwards
	// sees a fully built presenter.
	BusProvider.getInstance().register(this);
    }

    public void loadShopList() {
	if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c3e60857c8106932c5f0bc862dc44aa7",
		4611686018427387904L, new Class[0], Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
		    "c3e60857c8106932c5f0bc862dc44aa7", new Class[0], Void.TYPE);
	    return;
	}
	// With no cached shops, the shop list is fetched and the result arrives later through
	// onLoadPoiSuccess or onLoadPoiFail, which also dismiss this progress dialog.
	if (this.shops == null || this.shops.size() == 0) {
	    this.view.showProgress("正在加载…");
	    this.publishModel.loadPois();
	    return;
	}
	initShopView();
    }

    public void selectShop(ShopBean shopBean) {
	if (PatchProxy.isSupport(new Object[] { shopBean }, this, patchRedirect, false,
		"2b48235bb820022f38e03dc819b53c5c", 4611686018427387904L, new Class[] { ShopBean.class },
		Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { shopBean }, this, patchRedirect, false,
		    "2b48235bb820022f38e03dc819b53c5c", new Class[] { ShopBean.class }, Void.TYPE);
	    return;
	}
	this.currentShop = shopBean;
	this.view.showCurrentShop(shopBean);
	// The choice is saved under this account type, so a later presenter built with
	// QuickPublishModel.getInstance for the same type can pick it up as its current shop.
	this.publishModel.saveShop(this.accountType, shopBean);
    }

    @Subscribe
    public void onLoadPoiSuccess(UserEvents.LoadPoiOk loadPoiOk) {
	if (PatchProxy.isSupport(new Object[] { loadPoiOk }, this, patchRedirect, false,
		"56f18a1e267516936a2d070f819773e3", 4611686018427387904L,
		new Class[] { UserEvents.LoadPoiOk.class }, Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { loadPoiOk }, this, patchRedirect, false,
		    "56f18a1e267516936a2d070f819773e3", new Class[] { UserEvents.LoadPoiOk.class }, Void.TYPE);
	    return;
	}
	if (loadPoiOk.accountType == this.accountType) {
	    this.view.dismissProgress();
	    // An empty or null shop list counts as failure and closes the screen, just like a
	    // LoadPoiError, because initShopView needs at least one shop.
	    if (loadPoiOk.shops == null || loadPoiOk.shops.size() == 0) {
		ToastUtil.show("获取店铺列表失败", true);
		this.view.finishActivity();
		return;
	    }
	    this.shops = loadPoiOk.shops;
	    initShopView();
	}
    }

    @Subscribe
    public void onLoadPoiFail(UserEvents.LoadPoiError loadPoiError) {
	if (PatchProxy.isSupport(new Object[] { loadPoiError }, this, patchRedirect, false,
		"f98b1351d8aabffa5404a6995079ba91", 4611686018427387904L,
		new Class[] { UserEvents.LoadPoiError.class }, Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { loadPoiError }, this, patchRedirect, false,
		    "f98b1351d8aabffa5404a6995079ba91", new Class[] { UserEvents.LoadPoiError.class }, Void.TYPE);
	    return;
	}
	if (loadPoiError.accountType == this.accountType) {
	    ToastUtil.show("获取店铺列表失败", true);
	    this.view.finishActivity();
	}
    }

    @Subscribe
    public void onWaybillListOk(UserEvents.LoadOrdersOk loadOrderOk) {
	if (PatchProxy.isSupport(new Object[] { loadOrderOk }, this, patchRedirect, false,
		"b24ff3e77b814a634418dd6169c6bce9", 4611686018427387904L,
		new Class[] { UserEvents.LoadOrdersOk.class }, Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { loadOrderOk }, this, patchRedirect, false,
		    "b24ff3e77b814a634418dd6169c6bce9", new Class[] { UserEvents.LoadOrdersOk.class }, Void.TYPE);
	    return;
	}
	if (loadOrderOk.accountType == this.accountType) {
	    this.view.dismissProgress();
	    // Stored even when null, which sends hasMore back to true and makes loadNextPage start
	    // again from page 1.
	    this.orderList = loadOrderOk.orderList;
	    // The page count rises even if the page held no data, so isFirstPage is false after any
	    // successful response.
	    this.page++;
	    if (loadOrderOk.orderList != null) {
		if (loadOrderOk.orderList.data != null) {
		    if (loadOrderOk.orderList.data.size() != 0) {
			this.bills.addAll(loadOrderOk.orderList.data);
			this.view.addOrderToListView(loadOrderOk.orderList.data);
			// Related orders are requested only for the bills on this page, with Schedulers.io()
			// and AndroidSchedulers.mainThread() passed along the chain; the subscription joins
			// the composite so release can reach it.
			this.subscriptions.a(this.publishModel.getRelatedOrders(loadOrderOk.orderList.data)
				.b(Schedulers.io()).a(AndroidSchedulers.mainThread())
				.a(new LegworkBBaseSubscriber<RelatedOrderList>() {
				    public static ChangeQuickRedirect patchRedirect;

				    @Override
				    public void onSuccess(RelatedOrderList relatedOrderList) {
					if (PatchProxy.isSupport(new Object[] { relatedOrderList }, this,
						patchRedirect, false, "8d3c06706c937236fdc923626586233f",
						4611686018427387904L, new Class[] { RelatedOrderList.class },
						Void.TYPE)) {
					    PatchProxy.accessDispatch(new Object[] { relatedOrderList }, this,
						    patchRedirect, false, "8d3c06706c937236fdc923626586233f",
						    new Class[] { RelatedOrderList.class }, Void.TYPE);
					} else if (relatedOrderList != null
						&& relatedOrderList.relatedOrders != null
						&& relatedOrderList.relatedOrders.size() != 0) {
					    // Keyed by sourceOrderId; if two entries share an id, the later one wins.
					    HashMap newRelatedOrders = new HashMap();
					    Iterator it = relatedOrderList.relatedOrders.iterator();
					    while (it.hasNext()) {
						RelatedOrder relatedOrder = (RelatedOrder) it.next();
						newRelatedOrders.put(relatedOrder.sourceOrderId,
							relatedOrder.orderDetails);
					    }
					    // The new entries are merged into the running map, but only this page's
					    // entries go to the view, so earlier pages keep what they already show.
					    WaybillListPresenter.this.relatedOrders.putAll(newRelatedOrders);
					    WaybillListPresenter.this.view.showRelatedOrders(newRelatedOrders);
					}
				    }

				    // A failed related-orders request is ignored, and those bills simply behave as
				    // having no related orders in confirmBill.
				    @Override
				    public void onFailure(boolean flag, int code, String message) {
				    }
				}));
		    }
		}
	    }
	    // Checks the running total rather than this page, so the empty view appears only when no
	    // page so far has returned any bill.
	    if (this.bills.size() == 0) {
		this.view.showEmptyViewWithRes(R.string.empty_waybill_list);
	    }
	    this.view.setLoadMoreComplete();
	}
    }

    @Subscribe
    public void onGetOrderLocationOk(UserEvents.getOrderLocationOk event) {
	if (PatchProxy.isSupport(new Object[] { event }, this, patchRedirect, false,
		"9e71def65663fe81efc195e3888d0791", 4611686018427387904L,
		new Class[] { UserEvents.getOrderLocationOk.class }, Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { event }, this, patchRedirect, false,
		    "9e71def65663fe81efc195e3888d0791", new Class[] { UserEvents.getOrderLocationOk.class },
		    Void.TYPE);
	} else if (this.accountType == event.code) {
	    this.view.dismissProgress();
	    BillBean bill = findBill(event.address);
	    if (bill != null) {
		bill.latitude = event.location.latitude;
		bill.longitude = event.location.longitude;
		// Marks the bill as located before the edit screen opens, and the coordinates stay on the
		// shared bill object in bills.
		bill.hasLocation = true;
		this.view.openEditBillActivity(bill, QuickUrlUtils.getUrl(this.accountType));
	    }
	}
    }

    @Subscribe
    public void onGetOrderLocationError(UserEvents.getOrderLocationError event) {
	if (PatchProxy.isSupport(new Object[] { event }, this, patchRedirect, false,
		"f4a2af96ca8a9f367b1621210ad677bb", 4611686018427387904L,
		new Class[] { UserEvents.getOrderLocationError.class }, Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { event }, this, patchRedirect, false,
		    "f4a2af96ca8a9f367b1621210ad677bb", new Class[] { UserEvents.getOrderLocationError.class },
		    Void.TYPE);
	} else if (event.code == this.accountType) {
	    this.view.dismissProgress();
	    BillBean bill = findBill(event.message);
	    if (bill != null) {
		this.view.openEditBillActivity(bill, QuickUrlUtils.getUrl(this.accountType));
	    }
	}
    }

    @Subscribe
    public void onWaybillListError(UserEvents.LoadOrdersError loadOrdersError) {
	if (PatchProxy.isSupport(new Object[] { loadOrdersError }, this, patchRedirect, false,
		"8bc48a62285b4be0eeea31df24ab4a75", 4611686018427387904L,
		new Class[] { UserEvents.LoadOrdersError.class }, Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { loadOrdersError }, this, patchRedirect, false,
		    "8bc48a62285b4be0eeea31df24ab4a75", new Class[] { UserEvents.LoadOrdersError.class },
		    Void.TYPE);
	} else if (loadOrdersError.accountType != this.accountType) {
	    return;
	} else if (loadOrdersError.errorCode == 10002) {
	    this.view.dismissProgress();
	    this.view.finishActivity();
	} else {
	    this.view.dismissProgress();
	    ToastUtil.show(loadOrdersError.reason, true);
	    // The full-screen error view appears only when no page has loaded yet; on later pages only
	    // the load-more footer shows the error.
	    if (isFirstPage()) {
		this.view.showWaybillErrorView(loadOrdersError.reason);
	    }
	    this.view.setLoadMoreError();
	}
    }

    /**
     * Precondition: shops is non-empty. With no saved shop, the first one is chosen and saved so
     * the next visit starts from it.
     */
    private void initShopView() {
	if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7e846d6183bb3cb33283ac5421c2d5b1",
		4611686018427387904L, new Class[0], Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
		    "7e846d6183bb3cb33283ac5421c2d5b1", new Class[0], Void.TYPE);
	    return;
	}
	if (this.currentShop == null) {
	    this.currentShop = (ShopBean) this.shops.get(0);
	    this.publishModel.saveShop(this.accountType, this.currentShop);
	}
	this.view.initAfterLoadShop(this.shops, this.currentShop);
    }

    private boolean isFirstPage() {
	return this.page == 1;
    }

    public void reload() {
	if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ffc7c941311938e4a9be306ad18612d4",
		4611686018427387904L, new Class[0], Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
		    "ffc7c941311938e4a9be306ad18612d4", new Class[0], Void.TYPE);
	    return;
	}
	// Resets all paging state before asking for page 1, so the response is treated as the first
	// page and appended to an empty list.
	this.view.showProgress("正在加载…");
	this.view.clearOrderAndQuery();
	this.bills.clear();
	this.relatedOrders.clear();
	this.orderList = null;
	this.page = 1;
	this.publishModel.refreshOrders(this.page);
    }

    public void loadNextPage() {
	if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9718fcd4a53eee75c1363c55db5b4927",
		4611686018427387904L, new Class[0], Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
		    "9718fcd4a53eee75c1363c55db5b4927", new Class[0], Void.TYPE);
	    return;
	}
	// Before any successful response, a load-more request asks for page 1 instead of relying on
	// the current counter.
	if (this.orderList == null) {
	    this.page = 1;
	}
	this.publishModel.refreshOrders(this.page);
    }

    public boolean hasMore() {
	// Unknown counts as "more", so the list keeps asking until a response says otherwise.
	if (this.orderList == null) {
	    return true;
	}
	return this.orderList.hasMore;
    }

    /**
     * Linear search over the loaded bills by billId; TextUtils.equals lets a null id match a bill
     * whose id is also null, and the first match wins.
     */
    private BillBean findBill(String str) {
	if (PatchProxy.isSupport(new Object[] { str }, this, patchRedirect, false,
		"b5a592cb025175959835b6a06290086a", 4611686018427387904L, new Class[] { String.class },
		BillBean.class)) {
	    return (BillBean) PatchProxy.accessDispatch(new Object[] { str }, this, patchRedirect, false,
		    "b5a592cb025175959835b6a06290086a", new Class[] { String.class }, BillBean.class);
	}
	Iterator it = this.bills.iterator();
	while (it.hasNext()) {
	    BillBean billBean = (BillBean) it.next();
	    if (TextUtils.equals(billBean.billId, str)) {
		return billBean;
	    }
	}
	return null;
    }

    public void openBill(BillBean billBean) {
	if (PatchProxy.isSupport(new Object[] { billBean }, this, patchRedirect, false,
		"07646b9fc4275fe53f77ddbf16e7e8a6", 4611686018427387904L, new Class[] { BillBean.class },
		Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { billBean }, this, patchRedirect, false,
		    "07646b9fc4275fe53f77ddbf16e7e8a6", new Class[] { BillBean.class }, Void.TYPE);
	} else if (this.accountType == 1) {
	    this.view.showProgress("正在获取订单详细信息...");
	    this.publishModel.getOrderLocation(billBean.billId);
	} else {
	    this.view.openEditBillActivity(billBean, QuickUrlUtils.getUrl(this.accountType));
	}
    }

    public void confirmBill(BillBean billBean) {
	if (PatchProxy.isSupport(new Object[] { billBean }, this, patchRedirect, false,
		"1e28dcb30f118dc22cd3131e4c3b177b", 4611686018427387904L, new Class[] { BillBean.class },
		Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { billBean }, this, patchRedirect, false,
		    "1e28dcb30f118dc22cd3131e4c3b177b", new Class[] { BillBean.class }, Void.TYPE);
	    return;
	}
	// A bill with related orders asks the user to confirm first; with none, or an empty list, it
	// opens straight away.
	List<OrderDetail> list = (List) this.relatedOrders.get(billBean.billId);
	if (list == null || list.size() <= 0) {
	    openBill(billBean);
	} else {
	    this.view.showConfirmDialog(billBean, list);
	}
    }

    public void search(String str) {
	if (PatchProxy.isSupport(new Object[] { str }, this, patchRedirect, false,
		"505fa1d0d14207274d426ca8d945e2d3", 4611686018427387904L, new Class[] { String.class },
		Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[] { str }, this, patchRedirect, false,
		    "505fa1d0d14207274d426ca8d945e2d3", new Class[] { String.class }, Void.TYPE);
	} else if (TextUtils.isEmpty(str)) {
	    this.view.showSearchResult(str, this.bills);
	    this.view.showRelatedOrders(this.relatedOrders);
	} else {
	    List matchedBills = new ArrayList();
	    HashMap matchedRelatedOrders = new HashMap();
	    for (BillBean billBean : this.bills) {
		// Matches on the day sequence number as text, so daySn 12 matches "1", "2" and "12" but
		// not "21".
		if (String.valueOf(billBean.daySn).contains(str)) {
		    matchedBills.add(billBean);
		    // A matched bill with no related orders adds a null value under its id.
		    matchedRelatedOrders.put(billBean.billId, this.relatedOrders.get(billBean.billId));
		}
	    }
	    this.view.showSearchResult(str, matchedBills);
	    this.view.showRelatedOrders(matchedRelatedOrders);
	}
    }

    public void release() {
	if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed6440be459ba5688ab6a1ceef4ad8da",
		4611686018427387904L, new Class[0], Void.TYPE)) {
	    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
		    "ed6440be459ba5688ab6a1ceef4ad8da", new Class[0], Void.TYPE);
	    return;
	}
	// Swapping in WaybillListView.EMPTY means that any callback arriving after release no longer
	// reaches the real view; the composite's a() is then called and the presenter leaves the bus.
	this.view = WaybillListView.EMPTY;
	this.subscriptions.a();
	BusProvider.getInstance().unregister(this);
    }
}
