/*
 * Serializes a fingerprint result to JSON, adding a waimaifingerprint entry next to the status,
 * error, result and fingerprint fields inherited from TTFingerprint. The no-argument writeToJSON
 * builds a fresh object and fills it through the one-argument form, so both produce the same keys.
 */
package com.meituan.banma.paotui.bean;

import com.dianping.titansmodel.TTFingerprint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PaotuiFingerprint extends TTFingerprint {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 外卖的指纹
     */
    public String waimaifingerprint;

    @Override
    public void writeToJSON(JSONObject objSuper) {
        if (PatchProxy.isSupport(new Object[]{objSuper}, this, changeQuickRedirect, 6809684)) {
            PatchProxy.accessDispatch(new Object[]{objSuper}, this, changeQuickRedirect, 6809684);
            return;
        }
        // A JSONException is printed and swallowed, so the object keeps only the keys put before
        // the failure. With Android's JSONObject, a null value removes the key instead of storing
        // it.
        try {
            objSuper.put("status", status);
            objSuper.put("errorCode", errorCode);
            objSuper.put("errorMsg", errorMsg);
            objSuper.put("result", result);
            objSuper.put("fingerprint", fingerprint);
            objSuper.put("waimaifingerprint", waimaifingerprint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15083604)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15083604);
        }
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
