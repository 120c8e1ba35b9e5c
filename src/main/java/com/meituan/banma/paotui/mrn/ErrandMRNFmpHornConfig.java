/*
 * Holds switches for errand MRN page FMP in static fields filled from a Horn remote configuration.
 * registerHornListener first parses the value MRNCIPStorageCenter.b returns for
 * CIP_KEY_MRN_FMP_ANDROID_ERRAND, then registers a Horn callback under "paotuib_Android_fmp" whose
 * updates go through the same parseConfig. parseConfig either resets the three boolean flags or
 * reads them and both string lists from the JSON text, and passes text delivered by Horn to
 * MRNCIPStorageCenter.a under the same key. Readers see whatever the last parse left in the
 * fields.
 */
package com.meituan.banma.paotui.mrn;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.util.BabelUtil;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrandMRNFmpHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean defaultSamplingRate = false;
    public static boolean enableSDK = false;
    /**
     * Stays null until a parse gets past the empty check; each such parse then replaces it with a
     * new list.
     */
    public static List<String> pageBlacklist;
    /**
     * Has no initializer, so it reads false until a parse sets it.
     */
    public static boolean specifySamplingRate;
    public static ArrayList<String> specifySamplingList;

    public static void registerHornListener(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 597769)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 597769);
            return;
        }
        try {
            // Parsed before registering, so the static fields already hold the stored values
            // before any Horn callback arrives.
            loadCachedConfig(context);
            Horn.register("paotuib_Android_fmp", new HornCallback() {
                @Override
                public void onChanged(boolean enabled, String config) {
                    parseConfig(enabled, config, context, false);
                }
            });
        } catch (Exception e) {
            // Any Exception from loading or registering is handed to BabelUtil.a with this tag
            // instead of propagating to the caller.
            BabelUtil.a("mrn.horn.paotuib_Android_fmp OUT", e);
        }
    }

    private static void loadCachedConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2648214)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2648214);
        } else {
            parseConfig(true, MRNCIPStorageCenter.b(context, "CIP_KEY_MRN_FMP_ANDROID_ERRAND", ""), context, true);
        }
    }

    private static void parseConfig(boolean isHit, String horn, Context context, boolean useCache) {
        Object[] objArr = {new Byte(isHit ? (byte) 1 : 0), horn, context, new Byte(useCache ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1727755)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1727755);
            return;
        }
        try {
            // A miss or empty text resets only the three booleans; pageBlacklist and
            // specifySamplingList keep whatever they held before.
            if (!isHit || TextUtils.isEmpty(horn)) {
                enableSDK = false;
                defaultSamplingRate = false;
                specifySamplingRate = false;
                return;
            }
            // only configs fresh from Horn are written to the cache
            if (!useCache) {
                // Runs before the JSON is parsed, so malformed text from Horn is still passed on
                // under the key.
                MRNCIPStorageCenter.a(context, "CIP_KEY_MRN_FMP_ANDROID_ERRAND", horn);
            }
            JSONObject jSONObject = new JSONObject(horn);
            // optBoolean yields false for an absent key; e.g.
            // {"enableSDK":true,"specifySamplingList":["p1"]} gives enableSDK true, both sampling
            // flags false, an empty pageBlacklist and specifySamplingList ["p1"].
            enableSDK = jSONObject.optBoolean("enableSDK");
            JSONArray optJSONArray = jSONObject.optJSONArray("pageBlacklist");
            pageBlacklist = new ArrayList<>();
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // A non-string element throws ClassCastException, which lands in the catch
                    // below; fields already assigned in the same parse keep their new values.
                    pageBlacklist.add((String) optJSONArray.get(i));
                }
            }
            defaultSamplingRate = jSONObject.optBoolean("defaultSamplingRate");
            specifySamplingRate = jSONObject.optBoolean("specifySamplingRate");
            specifySamplingList = new ArrayList<>();
            JSONArray optJSONArray2 = jSONObject.optJSONArray("specifySamplingList");
            if (optJSONArray2 != null) {
                for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                    specifySamplingList.add((String) optJSONArray2.get(i2));
                }
            }
        } catch (Exception e) {
            BabelUtil.a("mrn.horn.paotuib_Android_fmp", e);
        }
    }
}
