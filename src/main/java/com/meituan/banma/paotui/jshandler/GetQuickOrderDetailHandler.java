/*
 * Answers a web page's request, through the JS bridge, for one cached takeaway order. Other code
 * stores a bill list per platform key with cacheBillList, and exec reads that static cache, so a
 * list must be cached before exec can find it. exec turns the "platform" argument into a cache
 * key, finds the bill whose billId matches "orderId", and sends back JSON with code 0 and a data
 * block built by fillOrderData. Every failure path goes through jsCallbackErrorMsg, which sends
 * code 1 and a message.
 */
package com.meituan.banma.paotui.jshandler;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuickOrderDetailHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all handler instances and keyed by the same index that exec computes: 1, 2 or 3
     * for the three known platforms.
     */
    private static SparseArray<List<BillBean>> billBeansByPlatform;
    /**
     * Slot 0 is null, so fillOrderData only reads indexes 1 to 3 and uses a generic name for any
     * other index.
     */
    private static String[] platformNames;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3b6a9b8ce834c2bc5709ffae17267bac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3b6a9b8ce834c2bc5709ffae17267bac", new Class[0], Void.TYPE);
        } else {
            billBeansByPlatform = new SparseArray<>();
            platformNames = new String[]{null, "饿了么", "百度外卖", "美团外卖"};
        }
    }

    public GetQuickOrderDetailHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "902fb74e50b6815bbe445fcef784dc08", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "902fb74e50b6815bbe445fcef784dc08", new Class[0], Void.TYPE);
        }
    }

    /**
     * A later call with the same platform key replaces the earlier list. The list is stored as
     * given, so later changes to it show up in exec.
     */
    public static void cacheBillList(int platform, List<BillBean> billList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(platform), billList}, null, changeQuickRedirect, true, "26e0049aa97d40aa1a690e456a3a989b", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(platform), billList}, null, changeQuickRedirect, true, "26e0049aa97d40aa1a690e456a3a989b", new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        billBeansByPlatform.put(platform, billList);
    }

    @Override
    public void exec() {
        int platformCode = 0;
        List<BillBean> billBeanList;
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "667d19e21c898e916b8cb215d143518f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "667d19e21c898e916b8cb215d143518f", new Class[0], Void.TYPE);
            return;
        }
        // optString gives "" for a missing key, so a missing platform falls to the default case
        // below.
        String platform = jsBean().argsJson.optString("platform");
        String orderId = jsBean().argsJson.optString("orderId");
        int platformIndex;
        // "meituan" keeps the initial 0, and any other string, including "", gives -1.
        switch (platform) {
            case "baidu":
                platformCode = 1;
                break;
            case "eleme":
                platformCode = 2;
                break;
            case "meituan":
                break;
            default:
                platformCode = -1;
                break;
        }
        // map the JS platform code to the key used in billBeansByPlatform
        switch (platformCode) {
            case 0:
                platformIndex = 3;
                break;
            case 1:
                platformIndex = 2;
                break;
            case 2:
                platformIndex = 1;
                break;
            // Reached only for -1. The lookup below then uses key -1, which normally holds no
            // list, so the caller gets the empty-list error.
            default:
                LogUtils.log("GetQuickOrderDetailHandler", "platform=" + platform + ",orderId=" + orderId);
                platformIndex = -1;
                break;
        }
        billBeanList = billBeansByPlatform.get(platformIndex);
        // A missing list and an empty list give the same error message.
        if (billBeanList == null || billBeanList.size() == 0) {
            LogUtils.log("GetQuickOrderDetailHandler", "获取数据时 billBeanList = " + billBeanList);
            jsCallbackErrorMsg("获取数据失败，订单列表为空");
            return;
        }
        String oderId = String.valueOf(orderId);
        Iterator<BillBean> it = billBeanList.iterator();
        BillBean billBean = null;
        // The first bill whose billId equals the order id wins. TextUtils.equals also treats two
        // nulls as equal, so a null billId can never match because orderId is never null here.
        while (true) {
            if (it.hasNext()) {
                BillBean bean = it.next();
                if (TextUtils.equals(bean.billId, oderId)) {
                    billBean = bean;
                    break;
                }
            } else {
                break;
            }
        }
        if (billBean == null) {
            jsCallbackErrorMsg("获取数据失败，订单未找到");
            return;
        }
        // code 0 is set before fillOrderData runs. A JSON error inside fillOrderData is caught
        // there, so the reply can carry code 0 without a "data" field.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", 0);
            fillOrderData(jsonData, billBean, platformIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success reply is sent even if building the JSON failed part way.
        jsCallback(jsonData);
    }

    @Override
    public void jsCallbackErrorMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8395f0bbcb28ffef29b6cb8808bf0725", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8395f0bbcb28ffef29b6cb8808bf0725", new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", 1);
            jsonData.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(jsonData);
    }

    /**
     * Builds receiveInfo first and attaches it to data. jsonData gets "data" only as the last
     * step, so a JSON error leaves jsonData without it.
     */
    private void fillOrderData(JSONObject jsonData, BillBean bill, int index) {
        if (PatchProxy.isSupport(new Object[]{jsonData, bill, new Integer(index)}, this, changeQuickRedirect, false, "1d16b05988db4e3984460df605787d7a", 4611686018427387904L, new Class[]{JSONObject.class, BillBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonData, bill, new Integer(index)}, this, changeQuickRedirect, false, "1d16b05988db4e3984460df605787d7a", new Class[]{JSONObject.class, BillBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject receiveInfo = new JSONObject();
            if (TextUtils.isEmpty(bill.consigneeName)) {
                // Example: an empty consignee name with index 2 gives platformNames[2] plus the
                // "用户" suffix. Index 0 or -1 gives the fixed generic name.
                if (index <= 0 || index >= platformNames.length) {
                    receiveInfo.put("contactName", "外卖用户");
                } else {
                    receiveInfo.put("contactName", platformNames[index] + "用户");
                }
            } else {
                receiveInfo.put("contactName", bill.consigneeName);
            }
            receiveInfo.put("phone", bill.mobile);
            receiveInfo.put("privacyPhone", bill.privacyPhone);
            // The address is split into two fields only when both parts are present. Otherwise
            // consigneeAddress alone is sent and addressDetail is left out.
            if (bill.address == null || bill.address1 == null) {
                receiveInfo.put("address", bill.consigneeAddress);
            } else {
                receiveInfo.put("address", bill.address);
                receiveInfo.put("addressDetail", bill.address1);
            }
            // Without a location, coordinates of 0.0 are still sent, so the page always receives
            // both keys.
            if (bill.hasLocation) {
                receiveInfo.put("longitude", bill.longitude);
                receiveInfo.put("latitude", bill.latitude);
            } else {
                receiveInfo.put("longitude", 0.0d);
                receiveInfo.put("latitude", 0.0d);
            }
            JSONObject data = new JSONObject();
            data.put("receiveInfo", receiveInfo);
            if (!TextUtils.isEmpty(bill.comment)) {
                data.put("remark", bill.comment);
            }
            // Maps bill.from to sourceType as 1→2, 2→3 and 3→1, and any other value→4.
            switch (bill.from) {
                case 1:
                    data.put("sourceType", 2);
                    break;
                case 2:
                    data.put("sourceType", 3);
                    break;
                case 3:
                    data.put("sourceType", 1);
                    break;
                default:
                    data.put("sourceType", 4);
                    break;
            }
            // daySn is sent as a string, not a number.
            data.put("sourceSeq", String.valueOf(bill.daySn));
            // Converts to hundredths and rounds to the nearest unit. For example, 12.5f gives 1250.
            // A float product just under a whole number rounds up to it.
            data.put("wmOrderMoney", (long) Math.round(bill.amount * 100.0f));
            data.put("booked", bill.bookedType);
            jsonData.put("data", data);
        } catch (JSONException e) {
            // A JSON failure is only logged, and the method still returns normally to exec.
            LogUtils.log("GetQuickOrderDetailHandler", "生成json 错误，" + Log.getStackTraceString(e));
        }
    }
}
