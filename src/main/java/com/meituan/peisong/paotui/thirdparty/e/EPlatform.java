/*
 * Adapts a remote ordering platform's HTTP API to the AbstractPlatform contract: each network
 * method builds an EHttp observable, runs it on the io scheduler and delivers to the caller's
 * Callback on the main thread through an ElemeApiSubscriber. Both login paths end in
 * handleLoginResult, which, once every check passes, stores the session ksid, the filtered shop
 * list and the login name in the shared preferences and resets the EHttp counter. Later calls
 * depend on that ksid: loadLatLng and loadOrderList fail with code 10002 when it is null or empty.
 * loadShopList reads only the stored shops, with no network call. logout wipes every stored
 * preference, while clearLoginState removes only the ksid.
 */
package com.meituan.peisong.paotui.thirdparty.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.peisong.paotui.capture.Global;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.peisong.paotui.thirdparty.e.bean.ElemeBillItem;
import com.meituan.peisong.paotui.thirdparty.e.bean.LocationResult;
import com.meituan.peisong.paotui.thirdparty.e.bean.LoginResult;
import com.meituan.peisong.paotui.thirdparty.e.bean.Shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EPlatform extends AbstractPlatform {
    /**
     * Bound to the main looper, so loadShopList delivers its result on the main thread and after
     * the call has returned, as the network methods do.
     */
    private Handler handler;
    /**
     * Receives the ksid and shop id from each loadOrderList call and is cleared with nulls by
     * logout.
     */
    private CounterSyncService counterSyncService;

    public EPlatform(Context ctx) {
        super(ctx);
        handler = new Handler(Looper.getMainLooper());
        counterSyncService = new CounterSyncService(EHttp.getInstance(ctx));
    }

    @Override
    public void loadLatLng(
            String orderId,
            String customerId,
            final Callback<LatLng> callback
    ) {
        String ksid = Global.getElePreferences().getString("key_eleme_ksid", null);
        if (TextUtils.isEmpty(ksid)) {
            callback.onError(10002, "未登录饿了么账户");
            return;
        }
        // subscribeOn keeps the request off the main thread; observeOn moves onSuccess and the
        // callback back onto it.
        EHttp.getInstance(appContext).executeQueryOrder(
                orderId,
                customerId,
                ksid
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ElemeApiSubscriber<LocationResult>(this, callback) {
                    @Override
                    public void onSuccess(LocationResult data) {
                        if (data == null) {
                            callback.onError(10003, "数据返回为空");
                            return;
                        }
                        // A present result without a customer location gets its own retry message
                        // rather than a null dereference.
                        LocationResult.LocationBean customerLocation = data.customerLocation;
                        if (customerLocation == null){
                            callback.onError(10003, "返回数据为空，请稍后重试");
                            return;
                        }
                        callback.onSuccess(new LatLng(customerLocation.latitude,customerLocation.longitude));
                    }
                });
    }

    /**
     * The response is a Base64 image string, optionally with a prefix ending in a comma. Bad
     * Base64, an unreadable image and a trailing comma with nothing after it all end in onError.
     */
    public void loadCaptchaImage(String captchaType, String captchaName, final Callback<Bitmap> callback) {
        EHttp.getInstance(appContext).refreshCaptcha(captchaType, captchaName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ElemeApiSubscriber<String>(this, callback) {
                    @Override
                    public void onSuccess(String s) {
                        if (s == null) {
                            callback.onError(10003, "数据返回为空");
                            return;
                        }
                        // 去掉逗号前的 data URI 前缀
                        if (s.contains(",")) {
                            // Only the text after the first comma is kept: for "prefix,AAAA" ix is
                            // 6 and substring(7) gives "AAAA"; for "abc," ix is 3, which equals
                            // length - 1, so nothing would be left to decode.
                            int ix = s.indexOf(",");
                            if (ix >= s.length() - 1) {
                                callback.onError(10003, "解析图片失败");
                                return;
                            }
                            s = s.substring(ix + 1);
                        }
                        try {
                            // Catching Throwable also covers Errors, such as running out of memory
                            // while decoding the bitmap.
                            byte[] bytes = Base64.decode(s.getBytes(), Base64.DEFAULT);
                            // decodeByteArray returns null rather than throwing when the bytes are
                            // not a readable image.
                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bmp != null) {
                                callback.onSuccess(bmp);
                            } else {
                                callback.onError(10003, "解析图片验证码失败");
                            }
                        } catch (Throwable e) {
                            LogUtils.logError("EPlatform", e);
                            callback.onError(10003, "发生未知错误，请稍后重试");
                        }
                    }
                });
    }

    @Override
    public void loadCaptcha(String username, String sessionId, Callback<Bitmap> callback) {
        // The captcha is requested under type "username" with the account name;
        // loadCaptchaByMobile uses type "mobile" with the phone number.
        loadCaptchaImage("username", username, callback);
    }

    @Override
    public void loadCaptchaByMobile(String mobile, Callback<Bitmap> callback) {
        loadCaptchaImage("mobile", mobile, callback);
    }

    @Override
    public void login(
            final String account,
            String password,
            String captchaCode,
            final Callback<Void> callback
    ) {
        // A missing captcha is sent as an empty string, as loginByVerifyCode also does.
        if (captchaCode == null) {
            captchaCode = "";
        }
        EHttp.getInstance(appContext).loginByUsername(account, password, captchaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ElemeApiSubscriber<LoginResult>(EPlatform.this, callback) {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The outer instance is passed explicitly so the static dispatcher can
                        // reach its private handler.
                        dispatchLoginResult(EPlatform.this, account, loginResult, callback);
                    }
                });
    }

    /**
     * Checks run in order: null result, then a failed login (10001 only when
     * failureData.showCaptcha is set, 10003 otherwise), then missing successData, an empty ksid
     * and no usable shops. Nothing is written until all of them pass, so a failed attempt leaves
     * an earlier stored session as it was.
     */
    private void handleLoginResult(
            String account,
            LoginResult loginResult,
            Callback<Void> callback
    ) {
        if (loginResult == null) {
            callback.onError(10003, "数据返回为空");
            return;
        }
        if (!loginResult.succeed) {
            if (loginResult.failureData != null) {
                if (loginResult.failureData.showCaptcha) {
                    callback.onError(10001, loginResult.failureData.errorMessage);
                } else {
                    callback.onError(10003, loginResult.failureData.errorMessage);
                }
            } else {
                callback.onError(10003, "请求失败，请稍后重试");
            }
            return;
        }
        if (loginResult.successData == null) {
            callback.onError(10003, "数据返回为空");
            return;
        }
        if (TextUtils.isEmpty(loginResult.successData.ksid)) {
            callback.onError(10003, "返回Token为空");
            return;
        }
        LoginResult.SuccessData successData = loginResult.successData;
        if (successData.shops == null) {
            // A null shop list becomes empty so filtering and the emptiness check can run; it then
            // ends in the no-shops error.
            successData.shops = new ArrayList<>();
        }
        // Filtering before storing means the saved JSON holds only non-null shops with a positive
        // id.
        filterShops(successData.shops);

        if (successData.shops.isEmpty()) {
            callback.onError(10003, "该账号无门店信息");
            return;
        }

        // apply() writes to disk asynchronously, but the in-memory values are visible at once, so
        // isLoggedIn is already true when onSuccess runs below.
        Global.getElePreferences()
                .edit()
                .putString("key_eleme_ksid", successData.ksid)
                .putString("key_eleme_shops", Global.gson.toJson(successData.shops))
                .putString("key_login_name", account)
                .apply();

        EHttp.getInstance(appContext).resetCounter();

        // Callback<Void> carries no value, so null signals success.
        callback.onSuccess(null);
    }

    /**
     * Public entry to the same validation and storage path for callers that cannot reach the
     * private handleLoginResult.
     */
    public static void dispatchLoginResult(
            EPlatform ePlatform,
            String account,
            LoginResult loginResult,
            Callback<Void> callback
    ) {
        ePlatform.handleLoginResult(account, loginResult, callback);
    }

    @Override
    public void loadOrderList(String shopId, int pageNum, final Callback<OrderList> callback) {
        String ksid = Global.getElePreferences().getString("key_eleme_ksid", null);
        if (TextUtils.isEmpty(ksid)) {
            callback.onError(10002, "未登录饿了么账户");
            return;
        }
        final int billPageSize = 11;
        // Pages count from 1: pageNum 1 gives offset 0, and pageNum 3 gives offset 22.
        int offset = (pageNum - 1) * billPageSize;
        long iShopId = 0L;
        // A shopId that is not a number is only logged, and the query is then sent with shop id 0.
        try {
            iShopId = Long.parseLong(shopId);
        } catch (Exception e) {
            LogUtils.logError("EPlatform", e);
        }

        // The counter service is pointed at the current session and shop before each page request.
        counterSyncService.setAccount(ksid, shopId);

        EHttp.getInstance(appContext).queryOrders(iShopId, ksid, offset, billPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ElemeApiSubscriber<List<ElemeBillItem>>(this, callback) {
                    @Override
                    public void onSuccess(List<ElemeBillItem> elemeBillItems) {
                        // Null or empty results give an empty list with no further pages.
                        if (elemeBillItems == null || elemeBillItems.isEmpty()) {
                            callback.onSuccess(new OrderList(Collections.<BillBean>emptyList(), false));
                            return;
                        }
                        List<BillBean> billBeans = new ArrayList<>(elemeBillItems.size());
                        for (ElemeBillItem elemeBillItem : elemeBillItems) {
                            billBeans.add(Transformer.toBillBean(elemeBillItem));
                        }
                        // More pages are reported only when the page is full: 11 items gives true
                        // and 7 gives false. A last page of exactly 11 reports more, and the next
                        // request comes back empty through the branch above.
                        callback.onSuccess(new OrderList(billBeans, billPageSize == billBeans.size()));
                    }
                });
    }

    @Override
    public boolean isLoggedIn() {
        // Checks only the locally stored ksid; the server is not consulted.
        return !TextUtils.isEmpty(Global.getElePreferences().getString("key_eleme_ksid", null));
    }

    @Override
    public void loginByVerifyCode(String mobile, String verifyCode, String captchaCode, final Callback<Void> callback) {
        if (captchaCode == null) {
            captchaCode = "";
        }
        final String finalMobile = mobile;
        EHttp.getInstance(appContext).loginByMobile(mobile, verifyCode, captchaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ElemeApiSubscriber<LoginResult>(this, callback) {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        dispatchLoginResult(EPlatform.this, finalMobile, loginResult, callback);
                    }
                });
    }

    @Override
    public void sendVerifyCode(String session, final Callback<Void> callback) {
        // The response payload is ignored; any successful reply reports success with null.
        EHttp.getInstance(appContext).sendVerifyCode(session, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ElemeApiSubscriber<Object>(EPlatform.this, callback) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(null);
                    }
                });
    }

    @Override
    public void loadShopList(final Callback<List<ShopBean>> callback) {
        String eleShops = Global.getElePreferences().getString("key_eleme_shops", null);
        List<Shop> shopList = new ArrayList<>();
        if (!TextUtils.isEmpty(eleShops)) {
            // Gson returns null for JSON such as "null", which the next check replaces with an
            // empty list.
            shopList = Global.gson.fromJson(eleShops, new TypeToken<List<Shop>>() {}.getType());
        }
        if (shopList == null) {
            shopList = new ArrayList<>();
        }

        // Stored entries are filtered again, so only non-null shops with a positive id reach the
        // callback.
        filterShops(shopList);

        if (!shopList.isEmpty()) {
            final List<ShopBean> shopBeans = new ArrayList<>();
            for (Shop shop : shopList) {
                // The numeric id becomes a string here; loadOrderList parses it back with
                // Long.parseLong.
                shopBeans.add(new ShopBean(String.valueOf(shop.id), shop.name, shop.address));
            }
            // The result list is built before posting; the 100 ms delay keeps delivery
            // asynchronous, like the network-backed methods.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(shopBeans);
                }
            }, 100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError(10003, "获取门店列表为空");
                    LogUtils.log("EPlatform", "饿了么获取店铺列表为空");
                }
            }, 100);
        }
    }

    @Override
    public String getLoginName() {
        // The name is returned only while a ksid exists, so after clearLoginState this returns
        // null even though the name is still stored.
        if (TextUtils.isEmpty(Global.getElePreferences().getString("key_eleme_ksid", null))) {
            return null;
        } else {
            return Global.getElePreferences().getString("key_login_name", null);
        }
    }

    @Override
    public void logout() {
        // The counter service is detached from the account before the stored session is wiped.
        counterSyncService.setAccount((String) null, (String) null);
        Global.getElePreferences()
                .edit()
                .clear()
                .apply();
    }

    /** Drops the shops that orders can't be queried for: null entries and those without an id. */
    private static void filterShops(List<Shop> shops) {
        // Removal goes through the iterator so the list can be changed while it is walked; the
        // list passed in must therefore support remove.
        Iterator<Shop> it = shops.iterator();
        while (it.hasNext()) {
            Shop shop = it.next();
            if (shop == null || shop.id <= 0) {
                it.remove();
            }
        }
    }

    /** The server no longer knows the session: the ksid goes, so the account reads signed out. */
    void clearLoginState() {
        // Shops and login name remain, so isLoggedIn returns false and getLoginName null, while
        // loadShopList still returns the stored shops.
        Global.getElePreferences().edit().remove("key_eleme_ksid").apply();
    }
}
