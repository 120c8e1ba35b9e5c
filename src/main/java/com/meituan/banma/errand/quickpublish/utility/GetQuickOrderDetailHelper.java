/*
 * Answers requests for a quick-publish order's details with JSON replies built from two static
 * caches, each kept per source id. cacheBillBeans stores a page's bill list. requestDetail stores
 * a ready-made detail under its order id and then opens the order page. getQuickOrderDetail maps
 * the request's platform to a source id and returns the stored detail wrapped under "data" if one
 * exists. Otherwise it finds the bill by id in the stored list and converts it with fillOrderData.
 * A successful reply carries "code" 0, a failure carries "code" 1 and a "msg", and nothing in this
 * class removes cache entries.
 */
package com.meituan.banma.errand.quickpublish.utility;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.model.QuickUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuickOrderDetailHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the bill list for each source id. cacheBillBeans replaces the whole list for a source,
     * and getQuickOrderDetail searches it when no ready-made detail exists.
     */
    public static SparseArray<List<BillBean>> billBeanCache = new SparseArray();
    /**
     * Maps each source id to a map from order id to a detail JSON. It is filled by requestDetail
     * and read by getCachedOrderDetail.
     */
    public static SparseArray<HashMap<String, JSONObject>> orderDetailCache = new SparseArray();

    public static void cacheBillBeans(int sourceType, List<BillBean> beanList) {
        Object[] objArr = new Object[]{Integer.valueOf(sourceType), beanList};
        ChangeQuickRedirect changeQuickRedirect = GetQuickOrderDetailHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "847ae13ba5ea9b771ae4711545fcbe6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "847ae13ba5ea9b771ae4711545fcbe6d");
        } else {
            // Any list already stored for this source is replaced. A null or empty list makes
            // later lookups for this source fail with the empty-list error.
            billBeanCache.put(sourceType, beanList);
        }
    }

    /**
     * An order's detail handed over by a page (the MRN order list): kept for the order edit page,
     * which reads it back through getQuickOrderDetail, and that page opened on the order from the
     * screen in front. It is kept under the source that getQuickOrderDetail reads for the platform
     * the page is given (3 for "meituan", else -1).
     */
    public static void requestDetail(int sourceType, String orderId, JSONObject detail) {
        String platform = QuickUrlUtils.getPlatformScheme(sourceType);
        int cacheSource = "meituan".equals(platform) ? 3 : -1;
        HashMap<String, JSONObject> details = orderDetailCache.get(cacheSource);
        // The map for a source is created on first use, so later details for the same source share
        // it. A second detail for the same order id replaces the first.
        if (details == null) {
            details = new HashMap<>();
            orderDetailCache.put(cacheSource, details);
        }
        details.put(orderId, detail);
        // When no activity is current the page is not opened, but the detail stays cached.
        Activity page = ApplicationContext.getCurrentActivity();
        if (page != null) {
            QuickUrlUtils.openUrl(page, orderId, platform);
        }
    }

    public static JSONObject getCachedOrderDetail(int sourceId, String billId) {
        Object[] objArr = new Object[]{Integer.valueOf(sourceId), billId};
        ChangeQuickRedirect changeQuickRedirect = GetQuickOrderDetailHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1516881f0e6edeb64389d4eb91d7c08f", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1516881f0e6edeb64389d4eb91d7c08f");
        }
        // A null id, or a source with no stored details, returns null, and the caller then falls
        // back to the bill list.
        if (billId == null) {
            return null;
        }
        HashMap<String, JSONObject> billIdToOrderDetail = (HashMap) orderDetailCache.get(sourceId);
        if (billIdToOrderDetail == null) {
            return null;
        }
        return billIdToOrderDetail.get(billId);
    }

    public static JSONObject getQuickOrderDetail(JSONObject args) {
        Object[] objArr = new Object[]{args};
        ChangeQuickRedirect changeQuickRedirect = GetQuickOrderDetailHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a56da99f0dee44cb216dde9b21dd9d39", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a56da99f0dee44cb216dde9b21dd9d39");
        }
        String platMode = args.optString("platform");
        String billId = args.optString("orderId");
        String tag = "GetQuickOrderDetailHandler";
        int sourceId = -1;
        if ("meituan".equals(platMode)) {
            sourceId = 3;
        } else {
            // Any platform other than "meituan" is logged and read under -1, the same id that
            // requestDetail uses for those platforms.
            CLogUtils.a(tag, "platform=" + platMode + ",orderId=" + billId);
        }
        // A detail stored by requestDetail is used before any attempt to build one from the cached
        // bill list.
        JSONObject quickOrderDetail = getCachedOrderDetail(sourceId, billId);
        if (quickOrderDetail != null) {
            return wrapData(quickOrderDetail);
        }
        List<BillBean> billBeans = (List) billBeanCache.get(sourceId);
        // Both a missing list and an empty list give the same error reply. The log records which
        // of the two it was.
        if (billBeans == null || billBeans.size() == 0) {
            CLogUtils.a(tag, "获取数据时 billBeanList = " + billBeans);
            return errorResult("获取数据失败，订单列表为空");
        }
        billId = String.valueOf(billId);
        BillBean billBean = null;
        // The lookup is a linear search by billId. TextUtils.equals copes with a bean whose billId
        // is null, and when ids repeat the first match wins.
        for (BillBean bean : billBeans) {
            if (TextUtils.equals(bean.billId, billId)) {
                billBean = bean;
                break;
            }
        }
        if (billBean == null) {
            return errorResult("获取数据失败，订单未找到");
        }
        JSONObject object = new JSONObject();
        try {
            // "code" is set to 0 before fillOrderData runs. A JSON error inside that method
            // therefore still yields a code-0 reply, only without a "data" member.
            object.put("code", 0);
            fillOrderData(object, billBean, sourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private static JSONObject wrapData(JSONObject dataMember) {
        Object[] objArr = new Object[]{dataMember};
        ChangeQuickRedirect changeQuickRedirect = GetQuickOrderDetailHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fb1fefd9a95856a5ff3abcb4f25c3bee", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fb1fefd9a95856a5ff3abcb4f25c3bee");
        }
        // The stored detail is sent as it was cached and is not checked or rebuilt.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", 0);
            jsonData.put("data", dataMember);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Builds the "data" object from a bill. It holds a receiveInfo object with the contact, both
     * phones, the address and the coordinates, and beside it the remark, sourceType, sequence
     * number, money in hundredths, booked flag and original order id.
     */
    private static void fillOrderData(JSONObject jsonData, BillBean billBean, int sourceType) {
        Object[] objArr = new Object[]{jsonData, billBean, Integer.valueOf(sourceType)};
        ChangeQuickRedirect changeQuickRedirect = GetQuickOrderDetailHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "635d0fd97e3b9575cea97cdbb77b8342", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "635d0fd97e3b9575cea97cdbb77b8342");
            return;
        }
        try {
            JSONObject receiveInfo = new JSONObject();
            // An empty or null consignee name is replaced by a fixed placeholder name.
            if (TextUtils.isEmpty(billBean.consigneeName)) {
                receiveInfo.put("contactName", "美团外卖用户");
            } else {
                receiveInfo.put("contactName", billBean.consigneeName);
            }
            receiveInfo.put("phone", billBean.mobile);
            receiveInfo.put("privacyPhone", billBean.privacyPhone);
            // The split address is sent only when both parts are non-null. Otherwise
            // consigneeAddress alone goes under "address" and "addressDetail" is left out.
            if (!(billBean.address == null || billBean.address1 == null)) {
                receiveInfo.put("address", billBean.address);
                receiveInfo.put("addressDetail", billBean.address1);
            } else {
                receiveInfo.put("address", billBean.consigneeAddress);
            }
            // Without a location, 0.0 is sent for both coordinates instead of leaving them out.
            if (billBean.hasLocation) {
                receiveInfo.put("longitude", billBean.longitude);
                receiveInfo.put("latitude", billBean.latitude);
            } else {
                receiveInfo.put("longitude", 0.0d);
                receiveInfo.put("latitude", 0.0d);
            }
            JSONObject data = new JSONObject();
            data.put("receiveInfo", receiveInfo);
            if (!TextUtils.isEmpty(billBean.comment)) {
                data.put("remark", billBean.comment);
            }
            // A from value of 3 maps to sourceType 1, and any other value maps to 4.
            if (billBean.from != 3) {
                data.put("sourceType", 4);
            } else {
                data.put("sourceType", 1);
            }
            // daySn is sent as a string. For example, 12 becomes "12".
            data.put("sourceSeq", String.valueOf(billBean.daySn));
            // Amount times 100, rounded to the nearest unit. For example, 25.5 becomes 2550 and
            // 1.05 becomes 105.
            data.put("wmOrderMoney", (long) Math.round(billBean.amount * 100.0f));
            data.put("booked", billBean.bookedType);
            data.put("originalOrderId", billBean.originalOrderId);
            // "data" is attached last. If any put above fails, jsonData gets no "data" member, and
            // the error is logged rather than thrown.
            jsonData.put("data", data);
        } catch (JSONException e) {
            String tag = "GetQuickOrderDetailHandler";
            CLogUtils.a(tag, "生成json 错误，" + Log.getStackTraceString(e));
        }
    }

    /**
     * Callers tell this reply from a success by "code" 1 and read the reason from "msg".
     */
    private static JSONObject errorResult(String errorMsg) {
        Object[] objArr = new Object[]{errorMsg};
        ChangeQuickRedirect changeQuickRedirect = GetQuickOrderDetailHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1305412cf91a0890a1b28d49ab745a39", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1305412cf91a0890a1b28d49ab745a39");
        }
        JSONObject errorData = new JSONObject();
        try {
            errorData.put("code", 1);
            errorData.put("msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorData;
    }
}
