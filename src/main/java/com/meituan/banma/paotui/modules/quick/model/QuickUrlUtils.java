/*
 * Builds relative web paths for order pages and opens them, either in CommonWebViewActivity or,
 * for a repeat order, in the order editor reached through CommonMrnUtils. All methods are static
 * and share only the changeQuickRedirect field. The first three methods begin with a PatchProxy
 * check: when isSupport reports a redirect for that call, accessDispatch runs instead and the
 * method's own body is skipped. openPageWithCode reuses buildOrderDetailUrl, so the detail path is
 * assembled in one place.
 */
package com.meituan.banma.paotui.modules.quick.model;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class QuickUrlUtils {
    /**
     * Redirect consulted by every PatchProxy check in this class; being static, one value covers
     * all calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildOrderDetailUrl(@NonNull String orderId, int is_oneclick) {
        Object[] objArr = new Object[]{orderId, Integer.valueOf(is_oneclick)};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        // The argument array and a per-method number identify the call; a dispatched result is
        // cast to String and returned in place of the built path.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9312103)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9312103);
        }
        // Plain concatenation: orderId "123" and is_oneclick 1 give
        // ".../orderdetail.shtml?orderId=123&is_oneclick_order=1".
        return "/page/paotui2b/v3.8.5/orderdetail.shtml?orderId=" + orderId + "&is_oneclick_order=" + is_oneclick;
    }

    public static void openRepeatOrderPage(@NonNull Context context, @NonNull String orderId) {
        Object[] objArr = new Object[]{context, orderId};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 850312)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 850312);
            return;
        }
        // Passed unchanged to openOrderEdit: the order id, the submit type, the edit type 3 and
        // the target screen name.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("submitOrderType", "repeatOrder");
        params.put("orderEditType", Integer.valueOf(3));
        params.put("to", "orderedit");
        // openOrderEdit takes an Activity, so a non-Activity context such as the Application gets
        // a failure toast and no page opens.
        if (context instanceof Activity) {
            CommonMrnUtils.getInstance().openOrderEdit((Activity) context, params);
        } else {
            ToastUtil.show("打开重新下单页失败");
        }
    }

    public static void openPriceListPage(@NonNull Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = QuickUrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13694574)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13694574);
        } else {
            // No Activity check here: the plain Context goes straight to
            // CommonWebViewActivity.start.
            CommonWebViewActivity.start(context, "/page/paotui2b/v3.8.5/pricelist.shtml");
        }
    }

    /** Opens the order editor on a take-out bill of the given platform (the quick page helper's URL page). */
    public static void openPageWithUrl(@NonNull Context context, @NonNull String orderId, String platform) {
        // orderId "123" and platform "abc" give
        // "/app/paotui2b/orderedit?orderId=123&platform=abc"; Java concatenation turns a null
        // platform into the text "null".
        CommonWebViewActivity.start(context, "/app/paotui2b/orderedit?orderId=" + orderId + "&platform=" + platform);
    }

    /** Opens an order's detail page; code tells whether it is a one-click order (1). */
    public static void openPageWithCode(@NonNull Context context, @NonNull String orderId, int code) {
        // code is passed through as is_oneclick, so the page opens the same path that
        // buildOrderDetailUrl returns.
        CommonWebViewActivity.start(context, buildOrderDetailUrl(orderId, code));
    }
}
