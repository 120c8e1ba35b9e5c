/*
 * Runs the Meituan take-out platform on the app's own account: it lists shops and pages through a
 * shop's orders through MtHttpService. Each call is asynchronous and returns through an
 * ApiCallback, which handles server and network errors; the success handlers here turn the
 * response beans into ShopBean and BillBean. Order paging needs state shared between calls: each
 * successful load records its page number and the server's label for the next page. A request for
 * page N sends that label only when the previous successful load was page N−1.
 */
package com.meituan.peisong.paotui.meituan;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.peisong.paotui.capture.EnvironmentProvider;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.peisong.paotui.meituan.bean.MyResponse;
import com.meituan.peisong.paotui.meituan.bean.OrderResult;
import com.meituan.peisong.paotui.meituan.bean.PoiInfo;
import com.meituan.peisong.paotui.meituan.bean.QueryPoiResult;
import com.meituan.peisong.paotui.meituan.bean.WMOrder;
import com.meituan.peisong.paotui.meituan.json.MyResponseTypeAdapterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeituanPlatfom extends AbstractPlatform {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the base URL and the common parameters that go with every request.
     */
    public EnvironmentProvider environmentProvider;
    public MtHttpService httpService;
    /**
     * Number of the last page loaded successfully; −1 means none, or that the last response had no
     * result.
     */
    public int pageNum;
    /**
     * Label the server returned for the page after pageNum; null means no further page.
     */
    public String nextPageLabel;

    public MeituanPlatfom(Context context, EnvironmentProvider environmentProvider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, environmentProvider}, this, changeQuickRedirect, false, "fa08c32433966b136c32cd61b25a269a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, environmentProvider}, this, changeQuickRedirect, false, "fa08c32433966b136c32cd61b25a269a");
            return;
        }
        // Starts as −1 so the first request for any page above 1 cannot reuse a label.
        pageNum = -1;
        this.environmentProvider = environmentProvider;
        // The converter registers MyResponseTypeAdapterFactory so that replies parse into the
        // MyResponse envelope that ApiCallback reads.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(environmentProvider.getBaseUrl());
        builder.addConverterFactory(
                GsonConverterFactory.create(
                        new GsonBuilder().registerTypeAdapterFactory(new MyResponseTypeAdapterFactory()).create()
                )
        );
        builder.callFactory(ErrandCallFactory.getFactory());
        builder.addInterceptor(OnlineLoggingInterceptor.getInstance());
        httpService = builder.build().create(MtHttpService.class);
    }

    @Override
    public void loadShopList(final Callback<List<ShopBean>> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "21e4c1e976e922dc1af74b46995a8bbe", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "21e4c1e976e922dc1af74b46995a8bbe");
            return;
        }
        Call<MyResponse<QueryPoiResult>> call =
                httpService.queryPoiList(environmentProvider.getCommonParams(), 50);
        call.enqueue(new ApiCallback<QueryPoiResult>(callback) {

            @Override
            public void onSuccess(QueryPoiResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "58122b2c3134788a64b6fdafa0ff8f03", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "58122b2c3134788a64b6fdafa0ff8f03");
                    return;
                }
                // A null result or an empty list both report success with an empty list rather
                // than an error.
                if (result == null || result.poiList == null || result.poiList.isEmpty()) {
                    callback.onSuccess(Collections.<ShopBean>emptyList());
                    return;
                }
                List<ShopBean> list = new ArrayList<>(result.poiList.size());
                for (PoiInfo info : result.poiList) {
                    // Only the shop id and name are carried over; the third ShopBean field is left
                    // null.
                    list.add(new ShopBean(info.wmPoiId, info.wmPoiName, null));
                }

                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void loadOrderList(final String shopId, final int page, @NonNull final Callback<OrderList> callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, new Integer(page), callback}, this, changeQuickRedirect, false, "fa1a1adbadc9bd7a4943e07b87c73377", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{shopId, new Integer(page), callback}, this, changeQuickRedirect, false, "fa1a1adbadc9bd7a4943e07b87c73377");
            return;
        }
        // An empty label requests the first page.
        String pageLabel = "";
        // Example: page 1 returns nextPageInfo "L", so pageNum is 1 and nextPageLabel is "L". A
        // request for page 2 then sends "L". A request for page 3 at that point sends "" and gets
        // the first page again. The state is not tied to shopId, so a label from one shop's paging
        // is used for another shop's page N too.
        if (page != 1 && pageNum == page - 1 && nextPageLabel != null) {
            pageLabel = nextPageLabel;
        } else {
            // Every case that falls back to the empty label logs this line, page 1 included.
            CLogUtils.log("MeituanPlatfom", "加载更多页码出现错误");
        }
        Call<MyResponse<OrderResult>> call =
                httpService.queryOrderList(environmentProvider.getCommonParams(), shopId, pageLabel);
        // The paging state changes only inside onSuccess; an error leaves pageNum and
        // nextPageLabel as they were, so the same page can be requested again.
        call.enqueue(new ApiCallback<OrderResult>(callback) {
            @Override
            public void onSuccess(OrderResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "54f7413e7ccdf3464fc79f726786403c", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "54f7413e7ccdf3464fc79f726786403c");
                    return;
                }
                // A null result clears the paging state, so the next page above 1 starts from the
                // empty label.
                if (result == null) {
                    pageNum = -1;
                    nextPageLabel = null;
                    callback.onSuccess(new OrderList(Collections.<BillBean>emptyList(), false));
                } else {
                    // Records the page just loaded so that a request for page + 1 can send
                    // result.nextPageInfo.
                    pageNum = page;
                    nextPageLabel = result.nextPageInfo;
                    List<BillBean> billBeanList = new ArrayList<>();
                    if (result.orderList != null && result.orderList.size() > 0) {
                        for (WMOrder order : result.orderList) {
                            billBeanList.add(toBillBean(order));
                        }
                    }
                    // More pages are reported exactly when the server sent a next-page label.
                    OrderList orderList = new OrderList(billBeanList, result.nextPageInfo == null ? false : true);
                    callback.onSuccess(orderList);
                }
            }
        });
    }

    /**
     * Maps one order to a BillBean. The sequence number is parsed from text, the amount is divided
     * by 100 (1250 becomes 12.5f), and the expected delivery time is passed as an expected time
     * only for prebooked orders.
     */
    private static BillBean toBillBean(WMOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, null, changeQuickRedirect, true, "664164eb55787b2bda8366084a53de31", 4611686018427387904L))
            return (BillBean)PatchProxy.accessDispatch(new Object[]{order}, null, changeQuickRedirect, true, "664164eb55787b2bda8366084a53de31");
        BillBean billBean;
        long sourceOrderSeq;
        // A null or non-numeric poiSeq throws here; the error is logged and the sequence becomes
        // 0, so one bad order does not fail the whole page.
        try {
            sourceOrderSeq = Long.parseLong(order.poiSeq);
        } catch (Exception e) {
            CLogUtils.logError("MeituanPlatfom", e);
            sourceOrderSeq = 0;
        }
        // 1: prebooked order, 2: immediate order
        int orderType = order.isPrebook == 1 ? 1 : 2;
        // For an immediate order this is null, while expectDeliveryTime is still passed separately
        // as a long further down.
        Long expectTime = order.isPrebook == 1 ? Long.valueOf(order.expectDeliveryTime) : null;
        billBean = new BillBean(3,
                order.receiveAddress,
                null,
                sourceOrderSeq,
                order.orderId,
                order.originalOrderId,
                (long) order.orderTime,
                order.orderMoney / 100.0f,
                (short) orderType,
                expectTime,
                (long) order.expectDeliveryTime,
                order.receiveAddress,
                order.receiveLat,
                order.receiveLng,
                true,
                order.receiveName,
                (short) 0,
                order.receivePhone,
                order.remark,
                0,
                order.privacyPhone);
        return billBean;
    }
}
