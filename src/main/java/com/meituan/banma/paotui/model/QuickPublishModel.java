/*
 * Keeps per-platform login, shop and order paging state for external order platforms numbered 1 to
 * 3, and forwards most requests to the platform object built for that number. Most methods first
 * check the static quickRedirect patch hook and, when PatchProxy reports support, dispatch there
 * instead of running their own body. Requests are asynchronous: the platform calls back with a
 * result or an error code, and the callback updates the arrays indexed by platform number and
 * hands an Ok or Error event from UserEvents to a_. Order paging runs through resetOrders or
 * refreshOrders, then fetchOrders, then loadOrders, whose success advances pages.
 */
package com.meituan.banma.paotui.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bus.events.UserEvents;
import com.meituan.banma.paotui.net.bean.QuickPublishError;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.capture.platform.AbstractPlatform;
import com.meituan.peisong.paotui.capture.platform.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class QuickPublishModel extends BaseModel {
    /**
     * Patch hook checked at the top of most methods; while it is null, every method runs its own
     * body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String tag = QuickPublishModel.class.getSimpleName();
    //one instance per platform number, index 0 unused
    private static QuickPublishModel[] instances = new QuickPublishModel[4];
    /**
     * Next page number to request for each platform; starts at 1, is set back to 1 by resetOrders
     * and by refreshOrders when no list is loaded, and becomes page + 1 after each successful
     * load.
     */
    private int[] pages;
    /**
     * Last successfully loaded order list per platform; null means nothing has loaded since
     * construction or the last resetOrders, which hasMoreOrders treats as more to fetch.
     */
    private OrderList[] orderLists;
    /**
     * Platform objects indexed by number; slot 0 stays null, so callers must pass 1 to 3 to
     * methods that dereference a slot without a check.
     */
    private AbstractPlatform[] platforms;
    /**
     * Selected shop per platform, seeded from AppPrefs in the constructor; fetchOrders requests
     * nothing while a slot is null.
     */
    private ShopBean[] shops;
    /**
     * One list slot per index 0 to 3, so set and get by platform number stay in range; a slot may
     * hold null after a login.
     */
    private List<List<ShopBean>> shopLists;


    /**
     * Every array gets four slots so platform numbers index them directly; CaptureFactory.a and
     * AppPrefs are read only here, so a new instance is needed to pick up changed values.
     */
    private QuickPublishModel() {
        platforms = new AbstractPlatform[4];
        shopLists = new ArrayList<List<ShopBean>>();
        orderLists = new OrderList[4];
        shops = new ShopBean[4];
        pages = new int[]{1, 1, 1, 1};

        platforms[0] = null;
        // Platform objects for numbers 1 to 3 come from CaptureFactory.a with the application
        // context.
        platforms[1] = CaptureFactory.a(AppApplication.appContext, 1);
        platforms[2] = CaptureFactory.a(AppApplication.appContext, 2);
        platforms[3] = CaptureFactory.a(AppApplication.appContext, 3);

        // Four empty lists are added because setShopList uses ArrayList.set, which needs the index
        // to exist already.
        shopLists.add(new ArrayList<ShopBean>());
        shopLists.add(new ArrayList<ShopBean>());
        shopLists.add(new ArrayList<ShopBean>());
        shopLists.add(new ArrayList<ShopBean>());

        // Seeds each platform's shop from AppPrefs.e, g and i; any of these may be null, which
        // leaves order loading off for that platform.
        shops[0] = null;
        shops[1] = AppPrefs.e();
        shops[2] = AppPrefs.g();
        shops[3] = AppPrefs.i();
    }

    /**
     * Returns the cached instance for platformNo and creates it on first use under a lock on the
     * class; the second null check inside the lock stops two threads from each building one.
     * platformNo must be 0 to 3, or the array access throws ArrayIndexOutOfBoundsException; 0
     * still yields an instance, though its platform slot is null.
     */
    public static QuickPublishModel getInstance(int platformNo) {
        // When a patch is installed and PatchProxy.isSupport accepts this method id, the patched
        // result is returned instead of running the body below.
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platformNo)}, null, quickRedirect, true, 5476)) {
            return (QuickPublishModel) PatchProxy.accessDispatch(new Object[]{new Integer(platformNo)}, null, quickRedirect, true, 5476);
        }
        if (instances[platformNo] == null)
        {
            synchronized (QuickPublishModel.class) {
                if (instances[platformNo] == null) {
                    instances[platformNo] = new QuickPublishModel();
                }
            }

        }
        return instances[platformNo];
    }

    /**
     * Delegates to the platform object's isLogin; platform 0 throws NullPointerException because
     * its slot is null.
     */
    public boolean isLoggedIn(int platform) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5477)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5477));
        }
        return platforms[platform].isLogin();
    }

    /**
     * Starts a password login on the given platform. On success LoginByPasswordOk goes to a_
     * first, and then the selected shop and shop list are cleared and a fresh shop list is
     * requested through loadPoiList; the outcome is also passed to StatisticsUtil.a as true or
     * false.
     */
    public void loginByPassword(final int platform, final String name, String pwd, String captcha) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform), name, pwd, captcha}, this, quickRedirect, false, 5478)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform), name, pwd, captcha}, this, quickRedirect, false, 5478);
        } else {
            // The one-argument a receives the success result and the two-argument a an error code
            // and message; each override repeats the patch check with its own id.
            platforms[platform].login(name, pwd, captcha, new Callback<Void>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void a(Void result) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, 5506)) {
                        PatchProxy.accessDispatchVoid(new Object[]{result}, this, quickRedirect, false, 5506);
                        return;
                    }
                    a_(new UserEvents.LoginByPasswordOk(platform, name));
                    // Shop and shop list of the previous account are dropped, so until loadPoiList
                    // succeeds getShopList returns null and fetchOrders requests nothing.
                    setShop(platform, null);
                    setShopList(platform, null);
                    loadPoiList(platform);
                    StatisticsUtil.a(platform, "paotui_b_outacctlogin_loginrs_sw", true);
                }

                @Override
                public void a(int code, String error) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5507)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5507);
                        return;
                    }
                    // On failure no field changes; the message and code are wrapped in a
                    // QuickPublishError for the event.
                    a_(new UserEvents.LoginByPasswordError(new QuickPublishError(platform, error, code)));
                    StatisticsUtil.a(platform, "paotui_b_outacctlogin_loginrs_sw", false);
                }
            });
        }
    }

    /**
     * Same flow as loginByPassword but with a mobile number and captcha; here the shop state is
     * cleared and the poi load started before LoginByPasswordOk goes to a_, carrying the mobile
     * number where the password login carries the name.
     */
    public void loginByMobile2(final int platform, final String mobile, String captcha) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform), mobile, captcha}, this, quickRedirect, false, 5479)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform), mobile, captcha}, this, quickRedirect, false, 5479);
        } else {
            platforms[platform].loginByMobile(mobile, captcha, new Callback<Void>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void a(Void aVoid) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{aVoid}, this, quickRedirect, false, 5504)) {
                        PatchProxy.accessDispatchVoid(new Object[]{aVoid}, this, quickRedirect, false, 5504);
                        return;
                    }
                    setShop(platform, null);
                    setShopList(platform, null);
                    loadPoiList(platform);
                    StatisticsUtil.a(platform, "paotui_b_outacctlogin_loginrs_sw", true);
                    a_(new UserEvents.LoginByPasswordOk(platform, mobile));
                }

                @Override
                public void a(int code, String error) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5505)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5505);
                        return;
                    }
                    a_(new UserEvents.LoginByPasswordError(new QuickPublishError(platform, error, code)));
                    StatisticsUtil.a(platform, "paotui_b_outacctlogin_loginrs_sw", false);
                }
            });
        }
    }

    /**
     * Fetches the shop list for the platform; success stores the list and passes the same object
     * in LoadPoiOk, while failure leaves the previous slot as it was.
     */
    public void loadPoiList(final int platform) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5480)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5480);
        } else {
            platforms[platform].getPoiList(new Callback<List<ShopBean>>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void a(List<ShopBean> shopID) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{shopID}, this, quickRedirect, false, 5502)) {
                        PatchProxy.accessDispatchVoid(new Object[]{shopID}, this, quickRedirect, false, 5502);
                        return;
                    }
                    setShopList(platform, shopID);
                    a_(new UserEvents.LoadPoiOk(platform, shopID));
                }

                @Override
                public void a(int code, String error) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5503)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5503);
                        return;
                    }
                    a_(new UserEvents.LoadPoiError(new QuickPublishError(platform, error, code)));
                }
            });
        }
    }

    /**
     * Requests one page of orders for the selected shop; shops[platform] must not be null, which
     * fetchOrders checks before calling. Success stores the list and moves pages to page + 1, so
     * loading page 1 leaves pages at 2; failure changes neither, so the same page is asked for
     * again next time.
     */
    public void loadOrders(final int platform, final int page) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform), new Integer(page)}, this, quickRedirect, false, 5481)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform), new Integer(page)}, this, quickRedirect, false, 5481);
        } else {
            platforms[platform].loadOrder(shops[platform].id, page, new Callback<OrderList>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void a(OrderList orderList) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{orderList}, this, quickRedirect, false, 5500)) {
                        PatchProxy.accessDispatchVoid(new Object[]{orderList}, this, quickRedirect, false, 5500);
                        return;
                    }
                    orderLists[platform] = orderList;
                    pages[platform] = page + 1;
                    a_(new UserEvents.LoadOrdersOk(platform, orderList));
                }

                @Override
                public void a(int code, String error) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5501)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5501);
                        return;
                    }
                    a_(new UserEvents.LoadOrdersError(new QuickPublishError(platform, error, code)));
                }
            });
        }
    }

    /**
     * Fetches a captcha image from captchaUrl for the platform and passes the Bitmap on in
     * CapchaOk; no field of the model changes.
     */
    public void loadCaptcha(final int platform, String captchaUrl, String captcha) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform), captchaUrl, captcha}, this, quickRedirect, false, 5482)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform), captchaUrl, captcha}, this, quickRedirect, false, 5482);
        } else {
            platforms[platform].loadCaptcha(captchaUrl, captcha, new Callback<Bitmap>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void a(Bitmap bitmap) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{bitmap}, this, quickRedirect, false, 5498)) {
                        PatchProxy.accessDispatchVoid(new Object[]{bitmap}, this, quickRedirect, false, 5498);
                        return;
                    }
                    a_(new UserEvents.CapchaOk(platform, bitmap));
                }

                @Override
                public void a(int code, String error) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5499)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5499);
                        return;
                    }
                    a_(new UserEvents.CapchaError(new QuickPublishError(platform, error, code)));
                }
            });
        }
    }

    /**
     * Looks up the location of one order; the error event also carries the order id and platform,
     * so a listener can tell which lookup failed.
     */
    public void loadOrderLocation(final int orderPlatform, final String wmorderID) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(orderPlatform), wmorderID}, this, quickRedirect, false, 5483)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(orderPlatform), wmorderID}, this, quickRedirect, false, 5483);
        } else {
            platforms[orderPlatform].getOrderLocation(wmorderID, new Callback<LatLng>() {

                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void a(LatLng latLng) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{latLng}, this, quickRedirect, false, 5496)) {
                        PatchProxy.accessDispatchVoid(new Object[]{latLng}, this, quickRedirect, false, 5496);
                        return;
                    }
                    a_(new UserEvents.getOrderLocationOk(orderPlatform, wmorderID, latLng));
                }


                @Override
                public void a(int code, String error) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5497)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5497);
                        return;
                    }
                    a_(new UserEvents.getOrderLocationError(new QuickPublishError(orderPlatform, error, code), wmorderID, orderPlatform));
                }
            });
        }
    }

    /**
     * Asks the platform to send a verification code to mobile; only events result and no field
     * changes.
     */
    public void sendVerifyCode2(final int orderPlatform, final String mobile) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(orderPlatform), mobile}, this, quickRedirect, false, 5484)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(orderPlatform), mobile}, this, quickRedirect, false, 5484);
        } else {
            platforms[orderPlatform].sendVerifyCode(mobile, new Callback<Void>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void a(Void aVoid) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{aVoid}, this, quickRedirect, false, 5494)) {
                        PatchProxy.accessDispatchVoid(new Object[]{aVoid}, this, quickRedirect, false, 5494);
                        return;
                    }
                    a_(new UserEvents.VerifyCodeOk(orderPlatform));
                }

                @Override
                public void a(int code, String error) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5495)) {
                        PatchProxy.accessDispatchVoid(new Object[]{new Integer(code), error}, this, quickRedirect, false, 5495);
                        return;
                    }
                    a_(new UserEvents.VerifyCodeError(new QuickPublishError(orderPlatform, error, code)));
                }
            });
        }
    }

    /**
     * Unlike most per-platform calls this one checks for a null platform object, so platform 0
     * does nothing; shops, shop lists and pages held here are left as they are.
     */
    public void clearUserData2(int orderPlatform) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(orderPlatform)}, this, quickRedirect, false, 5485)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(orderPlatform)}, this, quickRedirect, false, 5485);
        } else {
            if (platforms[orderPlatform] != null) {
                platforms[orderPlatform].clearUserData();
            }
        }
    }

    /**
     * Fetches the page held in pages: with no list loaded it starts again from page 1, otherwise
     * it asks for the page after the last successful load. Example: after page 2 succeeds pages is
     * 3, so a refresh requests page 3.
     */
    public void refreshOrders(int platform) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5486)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5486);
        } else {
            if (orderLists[platform] == null) {
                pages[platform] = 1;
                fetchOrders(platform, pages[platform]);
            } else {
                //page forwards if current page has no error
                fetchOrders(platform, pages[platform]);
            }
        }
    }

    /**
     * Drops the loaded list and restarts at page 1, so hasMoreOrders reports true and isFirstPage
     * reports true until the new first page arrives.
     */
    public void resetOrders(int platform) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5487)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5487);
            return;
        }
        pages[platform] = 1;
        orderLists[platform] = null;
        fetchOrders(platform, pages[platform]);
    }

    /**
     * Returns true before any page has loaded, otherwise the hasMore flag of the last loaded page;
     * it has no patch hook.
     */
    public boolean hasMoreOrders(int platform) {
        return (orderLists[platform] == null) ? true : orderLists[platform].hasMore;
    }

    /**
     * Loads the given page only when a shop is selected; with no shop nothing is requested and no
     * event at all is produced.
     */
    public void fetchOrders(int platform, int page) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform), new Integer(page)}, this, quickRedirect, false, 5488)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform), new Integer(page)}, this, quickRedirect, false, 5488);
            return;
        } else {
            if (shops[platform] != null) {
                loadOrders(platform, page);
            }
        }
    }

    /**
     * Returns the in-memory selection, which is null after a login until a shop is set again.
     */
    public ShopBean getShop(int platform) {
        return shops[platform];
    }

    /**
     * Stores the shop in memory and persists its JSON through AppPrefs.a, b or c for platforms 1,
     * 2 or 3. When toJson2 gives null or an empty string, AppPrefs is not written, so memory and
     * stored value can differ; platform 0 is never persisted.
     */
    public void setShop(int platform, ShopBean shop) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform), shop}, this, quickRedirect, false, 5489)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform), shop}, this, quickRedirect, false, 5489);
            return;
        }
        shops[platform] = shop;
        String shop_json = toJson2(shop);//turn shop into string
        if (!TextUtils.isEmpty(shop_json)) {
            switch (platform) {
                case 1:
                    AppPrefs.a(shop_json);
                    break;

                case 2:
                    AppPrefs.b(shop_json);
                    break;

                case 3:
                    AppPrefs.c(shop_json);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns the slot as stored, which is null after a login until loadPoiList succeeds.
     */
    public List<ShopBean> getShopList(int platform) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5490)) {
            return (List<ShopBean>) PatchProxy.accessDispatch(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5490);
        } else {
            return shopLists.get(platform);
        }
    }

    /**
     * Replaces the slot by index; platform must be 0 to 3, since shopLists holds exactly the four
     * slots added in the constructor.
     */
    public void setShopList(int platform, List<ShopBean> shopList) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform), shopList}, this, quickRedirect, false, 5491)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(platform), shopList}, this, quickRedirect, false, 5491);
        } else {
            shopLists.set(platform, shopList);
        }
    }

    /**
     * Delegates to the platform object, with no guard for platform 0.
     */
    public String getLoginUserName2(int platform) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5492)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(platform)}, this, quickRedirect, false, 5492);
        } else {
            return platforms[platform].getLoginUserName();
        }
    }

    /**
     * True only while pages is 1, that is before the first successful load since construction or
     * reset; once page 1 loads pages becomes 2 and this returns false.
     */
    public boolean isFirstPage(int platform) {
        boolean result = false;
        if (pages[platform] == 1) {
            result = true;
        }
        return result;
    }

    /**
     * Serializes with fastjson first and uses Gson only if fastjson throws; when both throw it
     * returns null, which setShop treats as nothing to persist.
     */
    private String toJson2(ShopBean shop) {
        String json;
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{shop}, this, quickRedirect, false, 5493)) {
            json = (String) PatchProxy.accessDispatch(new Object[]{shop}, this, quickRedirect, false, 5493);
        } else {
            try {
                json = JSON.toJSONString(shop);
            } catch (Exception e) {
                // fall back to Gson when fastjson fails
                try {
                    json = new Gson().toJson(shop);
                } catch (Exception e1) {
                    json = null;
                }
            }
        }
        return json;
    }

    /**
     * Forgets all four cached instances so the next getInstance builds a new one that reads shops
     * from AppPrefs again; the old platform objects get no clearUserData call, and code still
     * holding an old instance keeps using it.
     */
    public static void clearInstances() {
        instances[0] = null;
        instances[1] = null;
        instances[2] = null;
        instances[3] = null;
    }

}
