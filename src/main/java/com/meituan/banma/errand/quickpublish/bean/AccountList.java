/*
 * Holds one int setting, meituan, and can turn it into a JSONObject with that single key.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AccountList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int meituan;

    public JSONObject getJsonObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AccountList.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8bc5e4f27426af6da129d988d488e58", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8bc5e4f27426af6da129d988d488e58");
        }
        // A new object is built on each call. If put throws, the exception is dropped and the
        // object is returned without the key rather than null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("meituan", meituan);
        } catch (Exception e) {
        }
        return jsonObject;
    }
}
