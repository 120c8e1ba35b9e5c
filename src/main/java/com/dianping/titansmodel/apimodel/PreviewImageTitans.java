/*
 * Copies the current image and the image list of an image-preview call from a JSON object into two
 * public string fields.
 */
package com.dianping.titansmodel.apimodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class PreviewImageTitans implements InitAPIModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String current;
    public String urls;

    @Override
    public void parseJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "f3b19178f4b3a32bee0467c1d3e78fe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "f3b19178f4b3a32bee0467c1d3e78fe5");
            return;
        }
        // A null object leaves both fields as they were, and a missing key sets its field to the
        // empty string that optString returns.
        if (json == null) {
            return;
        }
        this.urls = json.optString("urls");
        this.current = json.optString("current");
    }
}
