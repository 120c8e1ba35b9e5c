/*
 * Holds one capture platform's shop list, chosen shop and platform client, and turns each
 * asynchronous platform callback for shops, sign-in, verify codes, captchas and order pages into
 * an event sent through post2 instead of a return value. getInstance hands out the model for a
 * platform id; the constructor takes the platform from CaptureFactory and, for id 3, restores the
 * saved shop. Orders load only once a shop is chosen, and a successful sign-in clears that choice
 * and reloads shops. getRelatedOrders alone returns a result: an Rx Single from a lazily built
 * Retrofit service, sorted before delivery.
 */
package com.meituan.banma.errand.quickpublish.model;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.model.BaseModel;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.GsonUtils;
import com.meituan.banma.errand.quickpublish.utility.MonitorUtil;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.bean.QuickPublishError;
import com.meituan.banma.errand.quickpublish.bean.RelatedOrder;
import com.meituan.banma.errand.quickpublish.bean.RelatedOrderList;
import com.meituan.banma.errand.quickpublish.events.UserEvents;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.errand.quickpublish.utility.QuickErrorHandler;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.functions.Func1;

public class QuickPublishModel extends BaseModel {
    /**
     * When set, each method below first asks PatchProxy.isSupport about the call; if it agrees,
     * the arguments go to PatchProxy.accessDispatch, its result is returned, and the method's own
     * body is skipped. The anonymous callbacks carry their own field of the same name and check it
     * the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG;
    /**
     * Shared by every instance; getApiService builds it only while it is null, so the base URL
     * read from QuickPublishManager is fixed at the first build.
     */
    public static QuickPublishAPIService apiService;
    /**
     * Indexed directly by platform id, so only ids 0 to 3 fit; getInstance with any other id
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final QuickPublishModel[] instances;
    /**
     * Holds the capture key each slot of instances was built under; getInstance compares it with
     * CaptureFactory.getCurrentKey() and rebuilds the slot on any mismatch.
     */
    public static String[] platformKeys;
    /**
     * Starts empty and is replaced, not merged, by the list of each successful loadShops; getShops
     * hands out this same list object.
     */
    public List<ShopBean> shops;
    /**
     * Null until restored in the constructor or set through setSelectedShop; both sign-in paths
     * set it back to null, and while it is null requestOrders does nothing.
     */
    public ShopBean selectedShop;
    public AbstractPlatform platform;
    public int platformId;

    static {
        TAG = QuickPublishModel.class.getSimpleName();
        instances = new QuickPublishModel[4];
        platformKeys = new String[4];
    }

    /**
     * Fresh state for one platform: an empty shop list and the platform client from
     * CaptureFactory. Only id 3 restores a chosen shop from QuickPrefs; any other id is logged as
     * wrong, yet the model is still built and usable without a saved shop.
     */
    public QuickPublishModel(int platformId) {
        Object[] objArr = new Object[]{Integer.valueOf(platformId)};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d998e40fb1ed1229706b68823a564e78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d998e40fb1ed1229706b68823a564e78");
            return;
        }
        this.shops = new ArrayList();
        this.selectedShop = null;
        this.platformId = platformId;
        this.platform = CaptureFactory.getPlatform(ApplicationContext.getContext(), platformId);
        switch (platformId) {
            case 3:
                this.selectedShop = QuickPrefs.getCurrentShop();
                return;
            default:
                CLogUtils.log(TAG, "platformId 错误 " + platformId);
                return;
        }
    }

    // One instance per platform, rebuilt whenever the capture key changes.
    public static QuickPublishModel getInstance(int platformId) {
        Object[] objArr = new Object[]{Integer.valueOf(platformId)};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4f9fabd49541c12bb58fda91177c2fec", 4611686018427387904L)) {
            return (QuickPublishModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4f9fabd49541c12bb58fda91177c2fec");
        }
        String key = CaptureFactory.getCurrentKey();
        // Example: a model built under key A is reused while the key stays A; once it turns to B,
        // the next call builds a new model, dropping the old shop list and chosen shop, and
        // records B.
        if (!TextUtils.equals(platformKeys[platformId], key)) {
            // The slot and its key are written together under the class lock.
            synchronized (QuickPublishModel.class) {
                instances[platformId] = new QuickPublishModel(platformId);
                platformKeys[platformId] = key;
            }
        }
        return instances[platformId];
    }

    /**
     * Asks the platform for its shop list; nothing is returned, the outcome arrives as LoadPoiOk
     * with the list or LoadPoiError with platformId, reason and error code.
     */
    public void loadShops() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bec4155612bf0d93ad28cde6fd61856c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bec4155612bf0d93ad28cde6fd61856c");
        } else
                this.platform.loadShopList(new Callback<List<ShopBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(final int errorCode, final String reason) {
                        Object[] objArr = new Object[]{Integer.valueOf(errorCode), reason};
                        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "4d6f4a43afac2f756db519fb2f4da996", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "4d6f4a43afac2f756db519fb2f4da996");
                            return;
                        }
                        post2(new UserEvents.LoadPoiError(new QuickPublishError(platformId, reason, errorCode)));
                    }

                    @Override
                    public void onSuccess(List<ShopBean> list) {
                        Object[] objArr = new Object[]{list};
                        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "f7bf57248d65c8a04daf5e188f69719f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "f7bf57248d65c8a04daf5e188f69719f");
                            return;
                        }
                        // Stored before the event is posted, so a LoadPoiOk receiver that calls
                        // getShops already sees the new list.
                        shops = list;
                        post2(new UserEvents.LoadPoiOk(platformId, list));
                    }
                });
    }

    /**
     * Signs in to the platform's own account. A new sign-in may be another account, so the chosen
     * shop is dropped and the shops are loaded again.
     */
    public void loginByPassword(final String account, String password, String captcha) {
        platform.login(account, password, captcha, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The success event goes out first; the reset and shop reload come after it, so
                // their LoadPoi event is posted after LoginByPasswordOk.
                post2(new UserEvents.LoginByPasswordOk(platformId, account));
                selectedShop = null;
                loadShops();
            }

            @Override
            public void onError(int errno, String errmsg) {
                post2(new UserEvents.LoginByPasswordError(new QuickPublishError(platformId, errmsg, errno)));
            }
        });
    }

    /**
     * Signs in with a mobile and verify code; on success the chosen shop is cleared and shops
     * reloaded before LoginByVerifyCodeOk is posted, the reverse of the password path's order.
     */
    public void loginByVerifyCode(final String mobile, String verifyCode, String captcha) {
        platform.loginByVerifyCode(mobile, verifyCode, captcha, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                selectedShop = null;
                loadShops();
                post2(new UserEvents.LoginByVerifyCodeOk(platformId, mobile));
            }

            @Override
            public void onError(int errno, String errmsg) {
                post2(new UserEvents.LoginByVerifyCodeError(new QuickPublishError(platformId, errmsg, errno)));
            }
        });
    }

    /**
     * Asks the platform to send a verify code to mobile; only VerifyCodeOk or VerifyCodeError is
     * posted and no model state changes.
     */
    public void sendVerifyCode(String mobile) {
        platform.sendVerifyCode(mobile, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                post2(new UserEvents.VerifyCodeOk(platformId));
            }

            @Override
            public void onError(int errno, String errmsg) {
                post2(new UserEvents.VerifyCodeError(new QuickPublishError(platformId, errmsg, errno)));
            }
        });
    }

    /** The captcha of a password sign-in; the answer comes as CaptchaOk or CaptchaError. */
    public void loadCaptcha(String account, String password) {
        platform.loadCaptcha(account, password, captchaCallback());
    }

    /** The captcha of a mobile sign-in. */
    public void loadCaptcha(String mobile) {
        platform.loadCaptchaByMobile(mobile, captchaCallback());
    }

    /**
     * Both loadCaptcha overloads get a new callback from here, so either kind of captcha is
     * reported the same way: the bitmap as CaptchaOk, a failure as CaptchaError with platformId,
     * message and code.
     */
    private Callback<Bitmap> captchaCallback() {
        return new Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                post2(new UserEvents.CaptchaOk(platformId, bitmap));
            }

            @Override
            public void onError(int errno, String errmsg) {
                post2(new UserEvents.CaptchaError(new QuickPublishError(platformId, errmsg, errno)));
            }
        };
    }

    /**
     * Loads one page of the chosen shop's orders and posts LoadOrdersOk or LoadOrdersError. It
     * reads selectedShop.id with no check, so it is only called from requestOrders, which first
     * makes sure a shop is chosen.
     */
    private void loadOrders(int page) {
        Object[] objArr = new Object[]{Integer.valueOf(page)};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e20e628eb7487f027afc39dc49f5d529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e20e628eb7487f027afc39dc49f5d529");
        } else
                this.platform.loadOrderList(this.selectedShop.id, page, new Callback<OrderList>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(int errorCode, String reason) {
                        Object[] objArr = new Object[]{Integer.valueOf(errorCode), reason};
                        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "78e830d587c16e90413470ef27f7a198", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "78e830d587c16e90413470ef27f7a198");
                            return;
                        }
                        post2(new UserEvents.LoadOrdersError(new QuickPublishError(platformId, reason, errorCode)));
                        // After the event, a monitor key is picked by platform: only id 3 has one,
                        // so for other ids the error is logged and nothing is reported.
                        String monitorKey = null;
                        switch (platformId) {
                            case 3:
                                monitorKey = "errandMeituanGetOrderListError";
                                break;
                            default:
                                CLogUtils.log(TAG, "platformId 错误 " + platformId);
                                break;
                        }
                        // monitorKey stays null when the switch found no key, which skips the
                        // report.
                        if (!TextUtils.isEmpty(monitorKey)) {
                            MonitorUtil.report(monitorKey, null);
                        }
                    }

                    @Override
                    public void onSuccess(OrderList orderList) {
                        Object[] objArr = new Object[]{orderList};
                        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "702b37bd3d70be9cdd300730ec5d7bea", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "702b37bd3d70be9cdd300730ec5d7bea");
                            return;
                        }
                        post2(new UserEvents.LoadOrdersOk(platformId, orderList));
                        // Same choice as the error path, with the success key for id 3 and a log
                        // line for any other id.
                        String monitorKey = null;
                        switch (platformId) {
                            case 3:
                                monitorKey = "errandMeituanGetOrderListSuccess";
                                break;
                            default:
                                CLogUtils.log(TAG, "platformId 错误 " + platformId);
                                break;
                        }
                        if (!TextUtils.isEmpty(monitorKey)) {
                            MonitorUtil.report(monitorKey, null);
                        }
                    }
                });
    }

    /**
     * Public way to load an order page: with no chosen shop it returns at once and posts nothing,
     * so a caller then gets neither LoadOrdersOk nor LoadOrdersError.
     */
    public void requestOrders(int page) {
        Object[] objArr = new Object[]{Integer.valueOf(page)};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7bc2ce47b42242ef3efc14f5e4133c48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7bc2ce47b42242ef3efc14f5e4133c48");
        } else if (this.selectedShop != null) {
            loadOrders(page);
        }
    }

    public ShopBean getSelectedShop() {
        return this.selectedShop;
    }

    /**
     * Keeps shopBean in memory for any i, but only i == 3 also saves it as JSON to QuickPrefs, the
     * place the constructor restores from; i is taken as given and need not equal platformId. When
     * serializeShop gives null or an empty string, nothing is written and the previously saved
     * shop stays.
     */
    public void setSelectedShop(int i, ShopBean shopBean) {
        Object[] objArr = new Object[]{Integer.valueOf(i), shopBean};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f71e97e24e4614fba17080a1371265ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f71e97e24e4614fba17080a1371265ee");
            return;
        }
        this.selectedShop = shopBean;
        String serializeShop = serializeShop(shopBean);
        if (!TextUtils.isEmpty(serializeShop)) {
            switch (i) {
                case 3:
                    QuickPrefs.setCurrentShopJson(serializeShop);
                    return;
                default:
                    return;
            }
        }
    }

    public List<ShopBean> getShops() {
        return this.shops;
    }

    /**
     * Tries GsonUtils first and, if that throws, a plain Gson instance; if that also throws it
     * returns null, which setSelectedShop reads as nothing to save.
     */
    private String serializeShop(ShopBean shopBean) {
        Object[] objArr = new Object[]{shopBean};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        String str = null;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "21290f8f514cc3ea2fd0105999741148", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "21290f8f514cc3ea2fd0105999741148");
        }
        try {
            return GsonUtils.toJson(shopBean);
        } catch (Exception unused) {
            try {
                return new Gson().toJson((Object) shopBean);
            } catch (Exception unused2) {
                return str;
            }
        }
    }

    /**
     * Collects each bill's billId in list order and joins them with commas, so bills with ids 11
     * and 12 give "11,12"; an empty list gives an empty string. The String overload then makes the
     * call.
     */
    public rx.Single<LegworkBBaseEntity<RelatedOrderList>> getRelatedOrders(@NonNull List<BillBean> list) {
        Object[] objArr = new Object[]{list};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad9d800439d79a2a9c7ebc1243364dc3", 4611686018427387904L)) {
            return (rx.Single) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad9d800439d79a2a9c7ebc1243364dc3");
        }
        List arrayList = new ArrayList(list.size());
        for (BillBean billBean : list) {
            arrayList.add(billBean.billId);
        }
        return getRelatedOrders(TextUtils.join(",", arrayList));
    }

    /**
     * Nothing is sent until the returned Single is subscribed; the reply then passes through the
     * sorting map below before the subscriber gets it.
     */
    public rx.Single<LegworkBBaseEntity<RelatedOrderList>> getRelatedOrders(@NonNull String sourceOrderIds) {
        Object[] objArr = new Object[]{sourceOrderIds};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "91d5bd3c5d8b658140e5b94b8cdbbf56", 4611686018427387904L)) {
            return (rx.Single) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "91d5bd3c5d8b658140e5b94b8cdbbf56");
        }
        // The common params become form fields alongside sourceOrderIds and sourceType, which
        // QuickCommonUtil.convertTypeToCode derives from this model's platformId.
        Map commonParams = QuickPublishManager.getCommonParams();
        return getApiService().getRelatedOrderList(commonParams, sourceOrderIds, QuickCommonUtil.convertTypeToCode(this.platformId)).map(new Func1<LegworkBBaseEntity<RelatedOrderList>, LegworkBBaseEntity<RelatedOrderList>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Sorts each related order's Meituan orders by creation time.
            public LegworkBBaseEntity<RelatedOrderList> sortRelatedOrders(LegworkBBaseEntity<RelatedOrderList> legworkBBaseEntity) {
                Object[] objArr = new Object[]{legworkBBaseEntity};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "f9b921fc6a089c04d1e834b33d7cc85a", 4611686018427387904L)) {
                    return (LegworkBBaseEntity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "f9b921fc6a089c04d1e834b33d7cc85a");
                } else if (legworkBBaseEntity == null || legworkBBaseEntity.data == null || legworkBBaseEntity.data.relationOrderList == null) {
                    return legworkBBaseEntity;
                } else {
                    for (RelatedOrder relatedOrder : legworkBBaseEntity.data.relationOrderList) {
                        if (!(relatedOrder == null || relatedOrder.mtOrderList == null)) {
                            Collections.sort(relatedOrder.mtOrderList, RelatedOrder.CREATE_TIME_SORT_COMPARATOR);
                        }
                    }
                    return legworkBBaseEntity;
                }
            }

            // The map step Rx calls for each reply; the work is in sortRelatedOrders.
            @Override
            public LegworkBBaseEntity<RelatedOrderList> call(LegworkBBaseEntity<RelatedOrderList> legworkBBaseEntity) {
                return sortRelatedOrders(legworkBBaseEntity);
            }
        });
    }

    /**
     * Posts the error as an event; for error code 10002 alone it also passes the error to
     * QuickErrorHandler.handleError.
     */
    private void handleError(QuickPublishError quickPublishError) {
        Object[] objArr = new Object[]{quickPublishError};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c8b95ab183a1dd1aed5d942d3a574c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c8b95ab183a1dd1aed5d942d3a574c0");
            return;
        }
        post2(quickPublishError);
        if (quickPublishError.errorCode == 10002) {
            QuickErrorHandler.handleError(quickPublishError);
        }
    }

    /**
     * Builds the service on first use with QuickPublishManager's base URL, the ErrandCallFactory
     * call factory, a Gson converter, the RxJava call adapter and the trace-id and online-logging
     * interceptors, then returns the cached apiService.
     */
    private QuickPublishAPIService getApiService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickPublishModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea6ab5f210024cc62fbe6f5372d41021", 4611686018427387904L)) {
            return (QuickPublishAPIService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea6ab5f210024cc62fbe6f5372d41021");
        }
        if (apiService == null) {
            apiService = new Retrofit.Builder().baseUrl(QuickPublishManager.getBaseUrl()).callFactory(ErrandCallFactory.getFactory()).addConverterFactory(GsonConverterFactory.create()).addInterceptor(TraceId.INTERCEPTOR).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addInterceptor(OnlineLoggingInterceptor.getInstance()).build().create(QuickPublishAPIService.class);
        }
        return apiService;
    }

    /**
     * Form-encoded POST to order/relationOrderList; the map of common params and the two named
     * fields all go into the same form body.
     */
    public interface QuickPublishAPIService {
        @FormUrlEncoded
        @POST("order/relationOrderList")
        Single<LegworkBBaseEntity<RelatedOrderList>> getRelatedOrderList(@FieldMap Map<String, Object> commonParams,
                @Field("sourceOrderIds") String sourceOrderIds, @Field("sourceType") int sourceType);
    }
}
