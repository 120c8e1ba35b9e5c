/*
 * Carries a location answer back to a web page through the Titans JS bridge. It adds a coordinate
 * pair and a type string to the inherited status, error and result fields. The no-argument
 * writeToJSON creates an empty JSONObject and passes it to writeToJSON(JSONObject), which puts the
 * four inherited keys first and then lat, lng and type.
 */
package com.meituan.banma.paotui.web;

import com.dianping.titans.js.JsBridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PaoTuiTTLocation extends JsBridgeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public double lng;
    public double lat;

    public PaoTuiTTLocation() {
    }

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 918423)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 918423);
            return;
        }
        // All puts share one try block. If one throws, for example when lat or lng is NaN or
        // infinite, the remaining keys are skipped and the stack trace is only printed. The caller
        // then gets a partly filled object.
        try {
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("result", this.result);
            jsonObject.put("lat", this.lat);
            jsonObject.put("lng", this.lng);
            jsonObject.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5950266)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, redirect, 5950266);
        }
        JSONObject jsonObject = new JSONObject();
        writeToJSON(jsonObject);
        return jsonObject;
    }
}
