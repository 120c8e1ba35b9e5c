package com.meituan.peisong.paotui.capture.platform;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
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
