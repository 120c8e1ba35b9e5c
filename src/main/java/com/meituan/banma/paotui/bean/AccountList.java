/*
 * Holds three integer counts named ele, meituan and baidu and turns them into a JSONObject keyed
 * by those same names.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AccountList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int baidu;
    public int ele;
    public int meituan;

    public AccountList() {
        // When PatchProxy.isSupport reports a replacement registered through changeQuickRedirect,
        // the call goes to accessDispatch and the body below is skipped; both methods here open
        // with this guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6ea8cf24dffa73826b57f57fcfccc8a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6ea8cf24dffa73826b57f57fcfccc8a", new Class[0], Void.TYPE);
        }
    }

    public JSONObject getJsonObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efbdc73bb54a8c1cbb0ec48978a8d90d", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efbdc73bb54a8c1cbb0ec48978a8d90d", new Class[0], JSONObject.class);
        }
        // A new object is built on each call, so callers never share one; for example, with ele=1
        // and the other two fields at their default 0, the result is
        // {"ele":1,"meituan":0,"baidu":0}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ele", this.ele);
            jsonObject.put("meituan", this.meituan);
            jsonObject.put("baidu", this.baidu);
        } catch (Exception ignored) {
        }
        return jsonObject;
    }
}
