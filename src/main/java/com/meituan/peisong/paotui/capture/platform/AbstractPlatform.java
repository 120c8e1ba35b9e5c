package com.meituan.peisong.paotui.capture.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.meituan.peisong.paotui.capture.bean.LatLng;
import com.meituan.peisong.paotui.capture.bean.OrderList;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.peisong.paotui.thirdparty.ApiNotAvailableException;
import com.meituan.peisong.paotui.thirdparty.HttpException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.List;

/**
 * Base for an order source. Keeps the application context rather than the one passed in, so a
 * platform held for a long time does not keep an Activity alive.
 */
public abstract class AbstractPlatform {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context appContext;

    public AbstractPlatform(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "42070862e4917447889eae683a63ccff", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "42070862e4917447889eae683a63ccff");
            return;
        }
        appContext = context.getApplicationContext();
    }

    public abstract void loadShopList(Callback<List<ShopBean>> callback);

    public abstract void loadOrderList(String shopId, int page, @NonNull Callback<OrderList> callback);

    /*
     * The sign-in members of the platforms that keep their own account (the take-out platforms'
     * bridges). A platform that runs on the app's own account (Meituan's) has no sign-in of its
     * own: it counts as signed in and refuses the sign-in calls with 10003.
     */

    public boolean isLoggedIn() {
        return true;
    }

    /** The account signed in on the platform, null when there is none. */
    public String getLoginName() {
        return null;
    }

    public void login(String account, String password, String captchaCode, Callback<Void> callback) {
        unsupported(callback);
    }

    /** Signs in with a mobile number and the SMS code sent by sendVerifyCode. */
    public void loginByVerifyCode(String mobile, String verifyCode, String captchaCode, Callback<Void> callback) {
        unsupported(callback);
    }

    public void sendVerifyCode(String mobile, Callback<Void> callback) {
        unsupported(callback);
    }

    /** The image captcha that a password sign-in asks for after a refusal (errno 10001). */
    public void loadCaptcha(String account, String tag, Callback<Bitmap> callback) {
        unsupported(callback);
    }

    /** The image captcha of the mobile sign-in; a platform without one shows the account's. */
    public void loadCaptchaByMobile(String mobile, Callback<Bitmap> callback) {
        loadCaptcha(mobile, null, callback);
    }

    public void loadLatLng(String orderId, String customerId, Callback<LatLng> callback) {
        unsupported(callback);
    }

    /** Stops the platform's requests in flight; the bridges keep none to stop. */
    public void cancel() {
    }

    /** Forgets the platform's sign-in. */
    public void logout() {
    }

    private static void unsupported(Callback<?> callback) {
        callback.onError(10003, "该平台暂不支持此操作");
    }

    /**
     * Order matters: network and parse failures are matched first, also when wrapped once as the
     * cause. Only an HttpException passes its own message through. t must not be null.
     */
    public static String getErrorMessage(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "539ffa19d3649a8bb06acd267cfe03c4", 4611686018427387904L))
            return (String)PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "539ffa19d3649a8bb06acd267cfe03c4");
        String errorMsg;
        if (t instanceof IOException || t.getCause() instanceof IOException) {
            errorMsg = "网络错误，请稍后重试";
        } else if (t instanceof JsonParseException || t.getCause() instanceof JsonParseException) {
            errorMsg = "解析错误，请稍后重试";
        } else if (t instanceof HttpException) {
            errorMsg = t.getMessage();
        } else if (t instanceof ApiNotAvailableException) {
            errorMsg = "一键发单服务暂时不可用";
        } else {
            errorMsg = "未知错误，请稍后重试";
        }
        return errorMsg;
    }
}
