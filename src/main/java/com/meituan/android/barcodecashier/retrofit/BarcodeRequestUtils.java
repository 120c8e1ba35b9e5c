/*
 * Turns a BarcodeInfoRequestBean into a string map of request parameters, copying only the bean
 * values that are set.
 */
package com.meituan.android.barcodecashier.retrofit;

import android.text.TextUtils;

import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class BarcodeRequestUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null bean yields an empty map rather than null. Each optional text value is added under
     * its snake_case key only when TextUtils.isEmpty is false, so null and "" are both left out.
     */
    public static HashMap<String, String> buildRequestParams(BarcodeInfoRequestBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true, "94232db3085103b398c2e98a91472cd6", 4611686018427387904L)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true, "94232db3085103b398c2e98a91472cd6");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (bean == null) {
            return map;
        }
        if (!TextUtils.isEmpty(bean.getQueryToken())) {
            map.put("query_token", bean.getQueryToken());
        }
        if (!TextUtils.isEmpty(bean.getPayType())) {
            map.put("pay_type", bean.getPayType());
        }
        if (!TextUtils.isEmpty(bean.getBankCard())) {
            map.put("bank_card", bean.getBankCard());
        }
        if (!TextUtils.isEmpty(bean.getBindcardSuccess())) {
            map.put("bindcard_success", bean.getBindcardSuccess());
        }
        if (!TextUtils.isEmpty(bean.getSellerId())) {
            map.put("sellerid", bean.getSellerId());
        }
        if (!TextUtils.isEmpty(bean.getExtraInfo())) {
            map.put("extra_info", bean.getExtraInfo());
        }
        // Always added, unlike the keys above; the concatenation stores the value's text form,
        // e.g. 3 becomes "3".
        map.put("installed_apps", "" + bean.getInstalledApps());
        return map;
    }
}
