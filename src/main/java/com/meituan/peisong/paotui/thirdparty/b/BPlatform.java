/*
 * Connects one remote delivery platform to the AbstractPlatform contract: captcha loading, login,
 * paged order lists, the shop list and login state. Each network call comes from the BaiduHttp
 * singleton as an Rx observable. It runs on the io scheduler and is delivered on the main thread,
 * where BaiduApiSubscriber routes it by errno. The token field is shared between calls: login
 * errors 3001–3003 set it, clearCache empties it, and captcha and login requests send it. Login
 * stores the shop list, a login flag and the username in preferences, which isLoggedIn,
 * getLoginName and loadShopList read later. Operations the platform lacks answer with an error.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.peisong.paotui.capture.Global;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.BaiduApiBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.BaiduBillBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.CheckLoginBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.LoginBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.QueryOrderResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BPlatform extends AbstractPlatform {

    /**
     * Starts empty and changes only in login's 3001–3003 branch or in clearCache.
     */
    private String token;
    /**
     * Bound to the main looper, so callbacks answered without a network call still arrive on the
     * main thread, like the Rx results do.
     */
    private Handler mainHandler;

    public BPlatform(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        token = "";
        // Every BaiduHttp.getInstance call below receives this application context, not the
        // context passed in.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 平台登录时，需要先加载验证码
     */
    @Override
    public void loadCaptcha(String username, String tag, final Callback<Bitmap> callback) {
        // An empty token is only logged; the captcha request still goes out with it.
        if(TextUtils.isEmpty(token)) {
            LogUtils.log("BPlatform", "loadCaptcha when token is empty");
        }
        BaiduHttp.getInstance(appContext).fetchCaptcha(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream failure is turned into a readable message and reported as
                        // 10003; a successful image goes straight to the callback.
                        String friendly = AbstractPlatform.getErrorMessage(e);
                        LogUtils.logError(BPlatform.class.getSimpleName(), e);
                        callback.onError(10003, friendly);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        callback.onSuccess(bitmap);
                    }
                });
    }

    /**
     * 登录
     *
     * @param captchaCode 验证码
     * @param callback    登录后的回调，回调所在线程是主线程
     */
    @Override
    public void login(final String username, String password, String captchaCode, final Callback<Void> callback) {
        // Login takes two steps: login2 must pass with errno 0 before checkLogin2 runs, because
        // the shop id and name come only from the check response.
        BaiduHttp.getInstance(appContext).login2(username, password, captchaCode, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaiduApiSubscriber<LoginBean>(this, callback) {
                    @Override
                    public void onData(LoginBean loginBean) {
                        // The inner subscriber shares the outer callback, so a failure in either
                        // step reaches the caller through the same Callback.
                        BaiduHttp.getInstance(appContext).checkLogin2()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaiduApiSubscriber<CheckLoginBean>(BPlatform.this, callback) {
                                    @Override
                                    public void onData(CheckLoginBean loginBean) {
                                        // A null payload with errno 0 counts as a failure, so no
                                        // empty shop is saved.
                                        if(loginBean == null) {
                                            callback.onError(10003, "返回数据为空，请稍后重试");
                                            return;
                                        }
                                        List<ShopBean> shopBeans = new ArrayList<>();
                                        String shopId = loginBean.shop_id;
                                        ShopBean shopBean = new ShopBean(shopId, loginBean.shop_name, null);
                                        shopBeans.add(shopBean);
                                        // Stores the single shop as a one-element JSON list,
                                        // together with the login flag and the username. apply()
                                        // updates the in-memory preferences at once, so reads made
                                        // after onSuccess already see these values.
                                        Global.getBaiduPreferences().edit()
                                                .putString("sp_key_shops", Global.gson.toJson(shopBeans))
                                                .putBoolean("sp_key_is_login", true)
                                                .putString("sp_key_login_username", username)
                                                .apply();
                                        callback.onSuccess(null);
                                    }
                                });
                    }

                    // 错误码3001~3003时，保存返回的新token
                    @Override
                    public void dispatchResult(BaiduApiBean<LoginBean> loginBeanBaiduApiBean) {
                        // Codes 3001, 3002 and 3003 skip the default routing. The token from data,
                        // when present, replaces the field so the next loadCaptcha and login send
                        // it, and the caller gets 10001 with the server message. Every other
                        // errno, including 0 and -409, goes to the base dispatch.
                        if (loginBeanBaiduApiBean.errno == 3001 ||
                                loginBeanBaiduApiBean.errno == 3002 ||
                                loginBeanBaiduApiBean.errno == 3003) {

                            if(loginBeanBaiduApiBean.data != null) {
                                token = loginBeanBaiduApiBean.data.token;
                            }
                            callback.onError(10001, loginBeanBaiduApiBean.errmsg);
                        } else {
                            super.dispatchResult(loginBeanBaiduApiBean);
                        }
                    }
                });
    }


    @Override
    public void loadOrderList(String shopId, int page, final Callback<OrderList> callback) {
        // 每页20条，满一页时认为还有更多
        BaiduHttp.getInstance(appContext).fetchOrderList(20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaiduApiSubscriber<QueryOrderResult>(this, callback) {
                    @Override
                    public void onData(QueryOrderResult queryOrderResult) {
                        if(queryOrderResult == null) {
                            callback.onError(10003, "获取订单列表失败");
                            return;
                        }
                        // A null or empty order_list gives an empty result with hasMore false,
                        // which ends paging.
                        if(queryOrderResult.order_list == null || queryOrderResult.order_list.isEmpty()) {
                            callback.onSuccess(new OrderList(Collections.emptyList(), false));
                        } else {
                            List<BaiduBillBean> baiduBillBeans = queryOrderResult.order_list;
                            List<BillBean> billBeans = new ArrayList<>();
                            for (BaiduBillBean bean : baiduBillBeans) {
                                // Each order maps to exactly one BillBean, so the size check below
                                // counts server orders.
                                billBeans.add(Transformer.toBillBean(bean));
                            }
                            callback.onSuccess(new OrderList(billBeans, 20 == billBeans.size()));
                        }
                    }
                });
    }

    /**
     * 获取订单坐标，不支持，返回坐标获取失败
     *
     * @param shopId        门店id
     * @param shopName      门店名称
     * @param loadingLatLng 结果回调
     */
    @Override
    public void loadLatLng(String shopId, String shopName, Callback<LatLng> loadingLatLng) {
        // Fails at once on the caller's thread, unlike the two verify-code methods, which post
        // their error to the main thread.
        loadingLatLng.onError(10003, "无法获取百度订单坐标");
    }


    /**
     * 用户是否登录
     */
    @Override
    public boolean isLoggedIn() {
        // Reads only the stored flag, with no server check; clearCache does not reset it.
        return Global.getBaiduPreferences().getBoolean("sp_key_is_login", false);
    }

    @Override
    public void loginByVerifyCode(String rawUserName, String pwd, String passsword, final Callback<Void> callback) {
        // 百度暂不支持该方法
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onError(10003, "百度暂不支持手机号登录");
            }
        }, 200);
    }

    /**
     * 百度暂不支持
     */
    @Override
    public void sendVerifyCode(String rawUserName, final Callback<Void> callback) {
        // 百度暂不支持该方法
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onError(10003, "百度暂不支持手机号登录");
            }
        }, 200);
    }

    public void loadBitmap(String shopUrl, Callback<Bitmap> callback) {
        // TODO 暂不处理
    }

    /**
     * 加载门店列表，优先使用缓存
     */
    @Override
    public void loadShopList(final Callback<List<ShopBean>> callback) {
        // Cached shops come first: stored JSON, filtered by transformShops, is returned after 150
        // ms on the main thread. The server is asked only when no shop survives the filter.
        List<ShopBean> shopBeans = new ArrayList<>();
        String baiduShopsJson = Global.getBaiduPreferences().getString("sp_key_shops", null);
        if(!TextUtils.isEmpty(baiduShopsJson)) {
            shopBeans = Global.gson.fromJson(baiduShopsJson, new TypeToken<List<ShopBean>>(){}.getType());
        } else {
            // With nothing stored, the token and cookie preferences are wiped before the server
            // check below.
            clearCache();
        }
        transformShops(shopBeans);
        // Example: a cached list whose only shop has an empty id is filtered down to zero shops,
        // so the network path runs even though JSON was stored.
        if(shopBeans.size() > 0) {
            // The copy is needed because shopBeans is reassigned above, so it is not effectively
            // final and the Runnable cannot capture it.
            final List<ShopBean> listResult = shopBeans;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(listResult);
                }
            }, 150);
        } else {
            // Rebuilds the one-shop list from checkLogin2 and stores it; unlike login, this path
            // leaves the login flag and username unchanged.
            BaiduHttp.getInstance(appContext).checkLogin2()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaiduApiSubscriber<CheckLoginBean>(this, callback) {
                        @Override
                        public void onData(CheckLoginBean loginBean) {
                            if(loginBean == null) {
                                callback.onError(10003, "返回数据为空，请稍后重试");
                                return;
                            }
                            List<ShopBean> shopBeans = new ArrayList<>();
                            String shopId = loginBean.shop_id;
                            ShopBean shopBean = new ShopBean(shopId, loginBean.shop_name, null);
                            shopBeans.add(shopBean);
                            Global.getBaiduPreferences().edit()
                                    .putString("sp_key_shops", Global.gson.toJson(shopBeans))
                                    .apply();
                            callback.onSuccess(shopBeans);
                        }
                    });
        }
    }

    /**
     * 获取当前登录账号
     */
    @Override
    public String getLoginName() {
        // The username is returned only while the login flag is set; otherwise the result is null
        // even if a name is stored.
        boolean isLogin = Global.getBaiduPreferences().getBoolean("sp_key_is_login", false);
        if (isLogin) {
            return Global.getBaiduPreferences().getString("sp_key_login_username", null);
        }
        return null;
    }


    /**
     * 清除旧的cookie和token缓存
     */
    public void clearCache() {
        // Only the token and the cookie preferences are reset; the shop list, login flag and
        // username kept in the other preferences stay as they are.
        token = "";
        Global.getBaiduCookiePreferences().edit().clear().apply();
    }


    /** Drops cached shops without an id, which no order query can name. */
    private static void transformShops(List<ShopBean> shops) {
        // Removes entries through the iterator, which changes the caller's list in place; null
        // entries are dropped as well.
        Iterator<ShopBean> it = shops.iterator();
        while (it.hasNext()) {
            ShopBean shop = it.next();
            if (shop == null || TextUtils.isEmpty(shop.id)) {
                it.remove();
            }
        }
    }
}
