/*
 * Keeps one session per external platform id, each wrapping an AbstractPlatform from
 * CaptureFactory, and reports every asynchronous outcome as a UserEvents object through postEvent
 * instead of a return value. Callers get the model from getInstance and log in by password or by
 * verification code, optionally after loading a captcha or sending a code. A successful login
 * clears the remembered shop and reloads the shop list into shops. Once a shop is picked and
 * stored with saveShop, refreshOrders loads that shop's orders, and getRelatedOrders asks the
 * backend which orders relate to captured bills. The chosen shop is persisted per platform in
 * AppPrefs, so a newly built instance can restore it.
 */
package com.meituan.banma.paotui.modules.quick.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bus.events.UserEvents;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.quick.bean.RelatedOrder;
import com.meituan.banma.paotui.modules.quick.bean.RelatedOrderList;
import com.meituan.banma.paotui.net.bean.QuickPublishError;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Single;
import rx.functions.Func1;

public class QuickPublishModel extends BaseModel {
    /**
     * Hot-patch hook checked by every PatchProxy.isSupport call in this class. When isSupport
     * reports support, accessDispatch handles the call and the local body after the check is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = QuickPublishModel.class.getSimpleName();

    /**
     * Cache indexed directly by platform id, so getInstance accepts only ids 0 to 3. Any other id
     * throws ArrayIndexOutOfBoundsException on the first array read. Slot 0 can be filled, but the
     * constructor restores a shop only for ids 1 to 3.
     */
    private static final QuickPublishModel[] instances = new QuickPublishModel[4];

    /**
     * Platform-specific client that performs the login, captcha, shop, order and geocoding
     * requests. Each result comes back through a Callback and is re-posted as an event.
     */
    private AbstractPlatform platform;

    /**
     * Last shop list from loadPois. It starts as an empty list, is set to null after a login until
     * the reload succeeds, and then holds whatever list the platform returned, so getShops can
     * return null.
     */
    private List<ShopBean> shops;
    /**
     * Shop whose orders refreshOrders loads. Null means no shop is chosen, and refreshOrders then
     * does nothing.
     */
    private ShopBean shop;

    /**
     * Stamped on every posted event and QuickPublishError, so listeners can tell the sessions of
     * different platforms apart.
     */
    private int platformId;

    /**
     * Lazily creates the model for a platform id. The outer null check skips locking once the slot
     * is filled. The inner check, under the class lock, stops two threads that both saw null from
     * each building a model, so only one model per id is created until clearInstances empties the
     * slots.
     */
    public static QuickPublishModel getInstance(int platformId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(platformId)}, null, patchRedirect, true, "86a7601014ead72ff05a7b35208ef611", 4611686018427387904L, new Class[]{Integer.TYPE}, QuickPublishModel.class)) {
            return (QuickPublishModel) PatchProxy.accessDispatch(new Object[]{new Integer(platformId)}, null, patchRedirect, true, "86a7601014ead72ff05a7b35208ef611", new Class[]{Integer.TYPE}, QuickPublishModel.class);
        } else {
            if (null == instances[platformId]) {
                synchronized (QuickPublishModel.class) {
                    if (null == instances[platformId]) {
                        instances[platformId] = new QuickPublishModel(platformId);
                    }
                }
            }
            return instances[platformId];
        }
    }

    /**
     * Binds the model to one platform and restores that platform's saved shop from AppPrefs. Ids
     * 1, 2 and 3 each read their own preference. Any other id, including 0, only logs the value
     * and leaves shop null, so refreshOrders stays a no-op until a shop is saved.
     */
    public QuickPublishModel(int platformId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(platformId)}, this, patchRedirect, false, "992c28f6d7fa7b30cfd4d930345c0100", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(platformId)}, this, patchRedirect, false, "992c28f6d7fa7b30cfd4d930345c0100", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        shops = new ArrayList<ShopBean>();
        shop = null;
        this.platformId = platformId;
        // Created once per model, and every later request goes through this client. The login
        // state it holds is what isLoggedIn and getPlatformAccount report.
        platform = CaptureFactory.getPlatform(AppApplication.appContext, this.platformId);
        switch (this.platformId) {
            case 1:
                shop = AppPrefs.getPlatformOneShop();
                break;
            case 2:
                shop = AppPrefs.getPlatformTwoShop();
                break;
            case 3:
                shop = AppPrefs.getPlatformThreeShop();
                break;
            default:
                LogUtils.log(TAG, "platformId 错误 " + this.platformId);
                break;
        }
    }

    /**
     * Asks the platform client directly, since the model keeps no login flag of its own.
     */
    public boolean isLoggedIn() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3070fa71d1d75a5fa17f5f904ed8bac5", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3070fa71d1d75a5fa17f5f904ed8bac5", new Class[0], Boolean.TYPE)).booleanValue() : platform.isLoggedIn();
    }

    /**
     * Starts an asynchronous password login and returns at once; the outcome arrives as
     * LoginByPasswordOk or LoginByPasswordError. account is final because the success callback
     * puts it into the event.
     */
    public void loginByPassword(final String account, String password, String captcha) {
        if (PatchProxy.isSupport(new Object[]{account, password, captcha}, this, patchRedirect, false, "6406ed37b231f3cb679fe5aa1f41cd1b", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{account, password, captcha}, this, patchRedirect, false, "6406ed37b231f3cb679fe5aa1f41cd1b", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        platform.login(account, password, captcha, new Callback<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Void unused) {
                if (PatchProxy.isSupport(new Object[]{unused}, this, patchRedirect, false, "914c76f5e4553be3f051ace136e7c149", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{unused}, this, patchRedirect, false, "914c76f5e4553be3f051ace136e7c149", new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // The Ok event is posted before the shop is cleared and the shop list is reloaded.
                // Listeners therefore see the login before the LoadPoiOk or LoadPoiError that
                // follows it.
                QuickPublishModel.this.postEvent(new UserEvents.LoginByPasswordOk(platformId, account));
                // The new login may belong to a different account, so the previously chosen shop
                // is dropped. refreshOrders does nothing until a shop from the new list is saved.
                saveShop(platformId, null);

                // Nulling shops marks the list as stale until loadPois replaces it.
                shops = null;
                loadPois();
                // Success and failure log the same statistics event, told apart only by the
                // boolean.
                StatisticsUtil.logEvent(platformId, "paotui_b_outacctlogin_loginrs_sw", true);
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "1eed8ac3b5613a7e7e2643eb46031e37", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "1eed8ac3b5613a7e7e2643eb46031e37", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // The platform's code and message are wrapped with the platform id, so one error
                // type serves all platforms.
                QuickPublishModel.this.postEvent(new UserEvents.LoginByPasswordError(new QuickPublishError(platformId, message, code)));
                StatisticsUtil.logEvent(platformId, "paotui_b_outacctlogin_loginrs_sw", false);
            }
        });
    }

    /**
     * Same flow as loginByPassword, but it uses a code requested through sendVerifyCode. It
     * reports LoginByVerifyCodeOk or LoginByVerifyCodeError.
     */
    public void loginByVerifyCode(final String account, String verifyCode, String captcha) {
        if (PatchProxy.isSupport(new Object[]{account, verifyCode, captcha}, this, patchRedirect, false, "6fbd9c2bfc3fccfc4a68813f05ebbec1", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{account, verifyCode, captcha}, this, patchRedirect, false, "6fbd9c2bfc3fccfc4a68813f05ebbec1", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        platform.loginByVerifyCode(account, verifyCode, captcha, new Callback<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Void unused) {
                if (PatchProxy.isSupport(new Object[]{unused}, this, patchRedirect, false, "56eaace175fa2eb8d43c20d5e14bafd8", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{unused}, this, patchRedirect, false, "56eaace175fa2eb8d43c20d5e14bafd8", new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // Unlike the password path, the shop reset and the reload request come first, and
                // the Ok event is posted last.
                saveShop(platformId, null);
                shops = null;
                loadPois();
                StatisticsUtil.logEvent(platformId, "paotui_b_outacctlogin_loginrs_sw", true);
                QuickPublishModel.this.postEvent(new UserEvents.LoginByVerifyCodeOk(platformId, account));
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "aa3be5a461128f2ccd57c32559a67298", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "aa3be5a461128f2ccd57c32559a67298", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.LoginByVerifyCodeError(new QuickPublishError(platformId, message, code)));
                StatisticsUtil.logEvent(platformId, "paotui_b_outacctlogin_loginrs_sw", false);
            }
        });
    }

    /**
     * Requests the shop list. On success the list is kept in shops and posted in LoadPoiOk. On
     * failure LoadPoiError is posted and shops keeps its previous value, which is null right after
     * a login.
     */
    public void loadPois() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ce304dbcce9dfc1a25e5f3ee5f60ff3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ce304dbcce9dfc1a25e5f3ee5f60ff3", new Class[0], Void.TYPE);
        } else {
            platform.loadShopList(new Callback<List<ShopBean>>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(List<ShopBean> pois) {
                    if (PatchProxy.isSupport(new Object[]{pois}, this, patchRedirect, false, "f295c26d05b97068ca4f97e8c67948de", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{pois}, this, patchRedirect, false, "f295c26d05b97068ca4f97e8c67948de", new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // Stored as received, so getShops returns the same list instance that the
                    // event carries.
                    shops = pois;
                    QuickPublishModel.this.postEvent(new UserEvents.LoadPoiOk(platformId, pois));
                }

                @Override
                public void onError(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "1c338525a4d2ec9ed66139618c318200", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "1c338525a4d2ec9ed66139618c318200", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        QuickPublishModel.this.postEvent(new UserEvents.LoadPoiError(new QuickPublishError(platformId, message, code)));
                    }
                }
            });
        }
    }

    /**
     * Loads the chosen shop's orders filtered by status and posts LoadOrdersOk or LoadOrdersError.
     * It reads shop.id with no check, so it relies on refreshOrders, its only caller here, having
     * confirmed that shop is non-null.
     */
    private void queryOrders(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, patchRedirect, false, "17e474676be2681eba4fd56dd1d7757a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, patchRedirect, false, "17e474676be2681eba4fd56dd1d7757a", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            platform.loadOrderList(shop.id, status, new Callback<OrderList>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(OrderList list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "9f37c56bece7346c1b74c3b81237e44b", 4611686018427387904L, new Class[]{OrderList.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "9f37c56bece7346c1b74c3b81237e44b", new Class[]{OrderList.class}, Void.TYPE);
                        return;
                    }
                    // The order list is only forwarded; no field of the model changes.
                    QuickPublishModel.this.postEvent(new UserEvents.LoadOrdersOk(platformId, list));
                }

                @Override
                public void onError(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "4c11ab1e35fbdbaa6242c366ae4d52df", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "4c11ab1e35fbdbaa6242c366ae4d52df", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        QuickPublishModel.this.postEvent(new UserEvents.LoadOrdersError(new QuickPublishError(platformId, message, code)));
                    }
                }
            });
        }
    }

    /**
     * Fetches a captcha image from the login URL and the captcha URL. The bitmap is posted in
     * CaptchaOk.
     */
    public void loadCaptcha(String loginUrl, String url) {
        if (PatchProxy.isSupport(new Object[]{loginUrl, url}, this, patchRedirect, false, "15214eeb49e7b1aa62dbaeec4f42ad64", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginUrl, url}, this, patchRedirect, false, "15214eeb49e7b1aa62dbaeec4f42ad64", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        platform.loadCaptcha(loginUrl, url, new Callback<Bitmap>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, "960c5074faa452e941a962969daed753", 4611686018427387904L, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, "960c5074faa452e941a962969daed753", new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.CaptchaOk(platformId, bitmap));
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "eaf06562fa2f8ccb3ef535653256cba2", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "eaf06562fa2f8ccb3ef535653256cba2", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.CaptchaError(new QuickPublishError(platformId, message, code)));
            }
        });
    }

    /**
     * Fetches a captcha through the platform's mobile captcha call using one URL. It posts the
     * same CaptchaOk and CaptchaError events as loadCaptcha, so a listener handles both sources
     * alike.
     */
    public void refreshCaptcha(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "741d03cb1842ac3a92c0d497c5ece291", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "741d03cb1842ac3a92c0d497c5ece291", new Class[]{String.class}, Void.TYPE);
            return;
        }
        platform.loadCaptchaByMobile(url, new Callback<Bitmap>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, "57ee62a9a3baa6973ad960a81c05f51c", 4611686018427387904L, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, "57ee62a9a3baa6973ad960a81c05f51c", new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.CaptchaOk(platformId, bitmap));
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "143fee211f780b5e1d61d0ed1d3cfe0b", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "143fee211f780b5e1d61d0ed1d3cfe0b", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.CaptchaError(new QuickPublishError(platformId, message, code)));
            }
        });
    }

    /**
     * Geocodes an order address, passing null as the second argument. The address is echoed in
     * both the Ok and the Error event, so a caller that requested several addresses can match each
     * result to its request.
     */
    public void getOrderLocation(final String address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "acd555c5c3e3cc5b5aca448dd2db5b81", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "acd555c5c3e3cc5b5aca448dd2db5b81", new Class[]{String.class}, Void.TYPE);
            return;
        }
        platform.loadLatLng(address, null, new Callback<LatLng>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(LatLng latLng) {
                if (PatchProxy.isSupport(new Object[]{latLng}, this, patchRedirect, false, "c8c11c84ae40b9d17ea167f5f92758e8", 4611686018427387904L, new Class[]{LatLng.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{latLng}, this, patchRedirect, false, "c8c11c84ae40b9d17ea167f5f92758e8", new Class[]{LatLng.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.getOrderLocationOk(platformId, address, latLng));
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "9822d7fb5a7c5c2dddf24a2ba50154e2", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "9822d7fb5a7c5c2dddf24a2ba50154e2", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    QuickPublishModel.this.postEvent(new UserEvents.getOrderLocationError(new QuickPublishError(platformId, message, code), address, platformId));
                }
            }
        });
    }

    /**
     * Asks the platform to send a verification code to phone and reports only success or failure,
     * through VerifyCodeOk or VerifyCodeError. The code itself is later passed to
     * loginByVerifyCode.
     */
    public void sendVerifyCode(String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, this, patchRedirect, false, "7f0a2f9ef7676b28c06aa6a4da239f29", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phone}, this, patchRedirect, false, "7f0a2f9ef7676b28c06aa6a4da239f29", new Class[]{String.class}, Void.TYPE);
            return;
        }
        platform.sendVerifyCode(phone, new Callback<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Void unused) {
                if (PatchProxy.isSupport(new Object[]{unused}, this, patchRedirect, false, "a10329f12394ea19ae205d4becde0175", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{unused}, this, patchRedirect, false, "a10329f12394ea19ae205d4becde0175", new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.VerifyCodeOk(platformId));
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, patchRedirect, false, "b190391da878a6ce6c8156eae524a0da", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, patchRedirect, false, "b190391da878a6ce6c8156eae524a0da", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                QuickPublishModel.this.postEvent(new UserEvents.VerifyCodeError(new QuickPublishError(platformId, message, code)));
            }
        });
    }

    /**
     * Logs out of the platform client when one exists. The cached instance, shop and shops are
     * left unchanged.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e3c174e33d46d90ef7a9415e3f488077", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e3c174e33d46d90ef7a9415e3f488077", new Class[0], Void.TYPE);
        } else if (platform != null) {
            platform.logout();
        }
    }

    /**
     * Public entry point for loading orders. With no shop chosen it returns silently and posts no
     * event, so a listener waiting for a LoadOrders event receives none.
     */
    public void refreshOrders(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, patchRedirect, false, "5e3c8c4e8146a69460e3eb477823291b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, patchRedirect, false, "5e3c8c4e8146a69460e3eb477823291b", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (shop != null) {
            queryOrders(status);
        }
    }

    /**
     * Null after a login, or when no shop was restored for this platform id.
     */
    public ShopBean getShop() {
        return shop;
    }

    /**
     * Sets the in-memory shop and persists its JSON under the preference for the given id. The
     * switch reads the parameter, not this.platformId. For example, saveShop(2, s) stores under
     * platform two's key, while any id other than 1, 2 or 3 updates memory only.
     */
    public void saveShop(int platform, ShopBean shop) {
        if (PatchProxy.isSupport(new Object[]{new Integer(platform), shop}, this, patchRedirect, false, "e0a1c88f0ecf07233185015bc98e4755", 4611686018427387904L, new Class[]{Integer.TYPE, ShopBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(platform), shop}, this, patchRedirect, false, "e0a1c88f0ecf07233185015bc98e4755", new Class[]{Integer.TYPE, ShopBean.class}, Void.TYPE);
            return;
        }
        this.shop = shop;
        String shopInfo = toJson2(shop);
        // TextUtils.isEmpty is true for both null and an empty string, so a shop that neither
        // serializer could convert leaves the stored preference untouched.
        if (!TextUtils.isEmpty(shopInfo)) {
            switch (platform) {
                case 1:
                    AppPrefs.savePlatformOneShop(shopInfo);
                    break;
                case 2:
                    AppPrefs.savePlatformTwoShop(shopInfo);
                    break;
                case 3:
                    AppPrefs.savePlatformThreeShop(shopInfo);
                    break;
            }
        }
    }

    /**
     * Returns the live field, which can be null between a login and a successful reload.
     */
    public List<ShopBean> getShops() {
        return shops;
    }

    /**
     * Reads the login name from the platform client, since the model stores none.
     */
    public String getPlatformAccount() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c85182000322fba837591e07b31c48b2", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c85182000322fba837591e07b31c48b2", new Class[0], String.class) : platform.getLoginName();
    }

    /**
     * Serializes a shop with fastjson and retries with Gson only if that throws. If both throw,
     * the result is null, which saveShop treats as nothing to save. Both exceptions are swallowed,
     * so a failure leaves no log entry.
     */
    private String toJson2(ShopBean shop) {
        if (PatchProxy.isSupport(new Object[]{shop}, this, patchRedirect, false, "bfdcfe00b9e25a798388b0d84742296b", 4611686018427387904L, new Class[]{ShopBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shop}, this, patchRedirect, false, "bfdcfe00b9e25a798388b0d84742296b", new Class[]{ShopBean.class}, String.class);
        }
        String shopJson = null;
        try {
            shopJson = JSON.toJSONString((Object) shop);
        } catch (Exception e) {
            try {
                shopJson = new Gson().toJson((Object) shop);
            } catch (Exception e1) {
            }
        }
        return shopJson;
    }

    /**
     * Asks the backend which orders relate to a set of captured bills. Bill ids are joined with
     * commas: bills with ids A1 and B2 give "A1,B2", and an empty list gives an empty string. That
     * string is sent with the common parameters and the code converted from platformId. beanList
     * must be non-null, since its size is read first. Subscribers receive the response after the
     * map step sorts it.
     */
    public Single<LegworkBBaseEntity<RelatedOrderList>> getRelatedOrders(List<BillBean> beanList) {
        if (PatchProxy.isSupport(new Object[]{beanList}, this, patchRedirect, false, "775cc97539dafd1a3061ea98bd705070", 4611686018427387904L, new Class[]{List.class}, Single.class)) {
            return (Single) PatchProxy.accessDispatch(new Object[]{beanList}, this, patchRedirect, false, "775cc97539dafd1a3061ea98bd705070", new Class[]{List.class}, Single.class);
        }
        List<String> orders = new ArrayList<>(beanList.size());
        for (BillBean billBean : beanList) {
            orders.add(billBean.billId);
        }
        String orderIds = TextUtils.join(",", orders);
        return RetrofitManager.getInstance().getService(LegworkBAPIService.class).getRelatedOrderList(BasicParamsModel.buildCommonParams(), orderIds, QuickCommonUtil.convertTypeToCode(this.platformId)).map(new Func1<LegworkBBaseEntity<RelatedOrderList>, LegworkBBaseEntity<RelatedOrderList>>() {
            public static ChangeQuickRedirect patchRedirect;

            // Sorts each related order's orderDetails in place with RelatedOrder.CREATE_TIME_ORDER
            // and returns the same entity. A null entity, data or relatedOrders skips all sorting,
            // and a null order or detail list is skipped on its own, so a partial response passes
            // through instead of failing the stream.
            public LegworkBBaseEntity<RelatedOrderList> sortOrderDetails(LegworkBBaseEntity<RelatedOrderList> listLegworkBBaseEntity) {
                if (PatchProxy.isSupport(new Object[]{listLegworkBBaseEntity}, this, patchRedirect, false, "2471c5bcf3c4729d2d97fa5cfde152a2", 4611686018427387904L, new Class[]{LegworkBBaseEntity.class}, LegworkBBaseEntity.class)) {
                    return (LegworkBBaseEntity) PatchProxy.accessDispatch(new Object[]{listLegworkBBaseEntity}, this, patchRedirect, false, "2471c5bcf3c4729d2d97fa5cfde152a2", new Class[]{LegworkBBaseEntity.class}, LegworkBBaseEntity.class);
                } else if (!(listLegworkBBaseEntity == null || listLegworkBBaseEntity.data == null || listLegworkBBaseEntity.data.relatedOrders == null)) {
                    for (RelatedOrder relatedOrder : listLegworkBBaseEntity.data.relatedOrders) {
                        if (!(relatedOrder == null || relatedOrder.orderDetails == null)) {
                            Collections.sort(relatedOrder.orderDetails, RelatedOrder.CREATE_TIME_ORDER);
                        }
                    }
                }
                return listLegworkBBaseEntity;
            }

            @Override
            public LegworkBBaseEntity<RelatedOrderList> call(LegworkBBaseEntity<RelatedOrderList> x0) {
                return sortOrderDetails(x0);
            }
        });
    }

    /**
     * Empties all four cache slots, so the next getInstance for each id builds a fresh model and
     * restores its shop from AppPrefs again. It does not call cancel, and a reference a caller
     * already holds keeps pointing at its old model.
     */
    public static void clearInstances() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "01582bd90eeb5ba5f7aba7e1c271378d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "01582bd90eeb5ba5f7aba7e1c271378d", new Class[0], Void.TYPE);
            return;
        }
        instances[0] = null;
        instances[1] = null;
        instances[2] = null;
        instances[3] = null;
    }
}
