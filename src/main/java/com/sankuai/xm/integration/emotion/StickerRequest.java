/*
 * Builds an authenticated request whose JSON body names one sticker by its package id and sticker
 * id. The constructor stores both ids in public fields, and buildJsonBody later reads those fields
 * to produce the body.
 */
package com.sankuai.xm.integration.emotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.ElephantAuthRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerRequest extends ElephantAuthRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String packageId;
    public String stickerId;

    public StickerRequest(String mt, String packageId, String stickerId) {
        super(mt, null);
        Object[] objArr = {mt, packageId, stickerId};
        ChangeQuickRedirect changeQuickRedirect = StickerRequest.changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call is handed to it and
        // returns early, so the two fields below are not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6147972)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6147972);
            return;
        }
        this.packageId = packageId;
        this.stickerId = stickerId;
    }

    @Override
    public JSONObject buildJsonBody() throws JSONException {
        Object[] objArr = {};
        final ChangeQuickRedirect changeQuickRedirect = StickerRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7625662)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7625662);
        }
        JSONObject body = new JSONObject();
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes the key, so a null id leaves that field out
        // of the body instead of writing a JSON null.
        body.put("packageId", packageId);
        body.put("stickerId", stickerId);
        return body;
    }
}
