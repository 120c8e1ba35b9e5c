/*
 * Fills a model's localId field from a JSON object, unless a runtime patch takes over the call.
 */
package com.dianping.titansmodel.apimodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class PlayVoiceTitans implements InitAPIModel {
    public static ChangeQuickRedirect patchRedirect;
    public String localId;

    @Override
    public void parseJson(JSONObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a patch for this method, the call goes to it and the local
        // parsing is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ef7dd4103fc9148b55c552a4e5a0fb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ef7dd4103fc9148b55c552a4e5a0fb3");
        } else if (jsonObject != null) {
            // A null JSON object leaves localId as it was; optString does not throw when the key
            // is missing, unlike getString.
            this.localId = jsonObject.optString("localId");
        }
    }
}
