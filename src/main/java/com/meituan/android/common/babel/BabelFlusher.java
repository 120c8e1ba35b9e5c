/*
 * Keeps a process-wide pickup setting that flush fills from remote config and needPickup reads.
 * flush registers a Horn callback under the key "uploader". Each successful, non-empty result is
 * parsed into a new BabelPickupEntity holding a toggle and a tag blacklist. That entity then
 * replaces the shared static one, and the raw result is passed to KiteFly.flush. needPickup
 * answers per tag from whichever entity is current, so until a config has been applied it reads
 * the default-constructed entity.
 */
package com.meituan.android.common.babel;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabelFlusher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared between the Horn callback, which replaces it, and needPickup, which only reads it.
     */
    private static BabelPickupEntity pickupEntity = new BabelPickupEntity();

    public static void flush() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body below is skipped; the same guard opens every method in both files.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7e17b34006a0ff716fed96696c606a83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7e17b34006a0ff716fed96696c606a83");
            return;
        }
        Horn.register("uploader", new HornCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean isSuccess, String result) {

                Object[] objArr = {isSuccess ? (byte) 1 : (byte) 0, result};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2d5c777ade6449148427f6ef54de716", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2d5c777ade6449148427f6ef54de716");
                    return;
                }
                Logw.d("FLY_DEBUG", "enable:" + isSuccess);
                Logw.d("FLY_DEBUG", "result:" + result);
                if (!isSuccess) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Built completely before it is published, so a parse failure partway through
                // leaves the current pickupEntity as it was.
                BabelPickupEntity pickupEntityTemp = new BabelPickupEntity();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "pick" object yields null here and the next line then throws, and
                    // a missing "blacklist" makes getJSONArray throw; both land in the catch, so
                    // neither the swap nor KiteFly.flush runs.
                    JSONObject hornJson = jsonObject.optJSONObject("pick");
                    pickupEntityTemp.toggle = hornJson.optBoolean("toggle");
                    JSONArray jsonArray = hornJson.getJSONArray("blacklist");
                    pickupEntityTemp.blacklist.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        pickupEntityTemp.blacklist.add(jsonArray.getString(i));
                    }
                    pickupEntity = pickupEntityTemp;
                    KiteFly.flush(result);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A blacklisted tag gives false, otherwise the toggle decides; e.g. with blacklist ["a"] and
     * toggle true, "a" gives false and "b" gives true. A null entity or any throwable gives true.
     */
    public static boolean needPickup(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dc79499217cf582196db7ffbb0308834", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dc79499217cf582196db7ffbb0308834")).booleanValue();
        }
        try {
            if (pickupEntity == null) {
                return true;
            }
            if (pickupEntity.blacklist.contains(tag)) {
                return false;
            }
            return pickupEntity.toggle;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }
}
