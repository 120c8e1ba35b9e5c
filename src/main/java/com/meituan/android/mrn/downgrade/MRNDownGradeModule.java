/*
 * React Native module registered as "MRNPageSwitch" that answers a blocking, synchronous downgrade
 * check from JS. It takes biz and entry from the current MRN instance when that instance runs on
 * this module's bridge, then asks MRNDownGradeConfig.matchConfig for a rule. On a match, the
 * target's scheme, authority and path become the new URL. The page params are rebuilt into a fresh
 * map, with keys renamed through the rule's params map. Web targets get those params appended to
 * their embedded url, while other targets get the target's query params plus the page params. A
 * flag tells whether the result is a real downgrade or an "/mrn"-to-"/mrn" redirect with the same
 * biz and entry.
 */
package com.meituan.android.mrn.downgrade;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MRNDownGradeModule extends ReactContextBaseJavaModule {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Formats numbers with no grouping or exponent, up to eleven fraction digits and a '.'
     * separator, e.g. 12.0 becomes "12" and 0.25 becomes "0.25".
     */
    private DecimalFormat decimalFormat;

    public MRNDownGradeModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, quickRedirect, false, "34ba9513d9526583bffbd74f2f1d5517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, quickRedirect, false, "34ba9513d9526583bffbd74f2f1d5517");
            return;
        }

        decimalFormat = new DecimalFormat("###################.###########", DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public String getName() {
        // Name JS uses to look up this module.
        return "MRNPageSwitch";
    }

    /**
     * Returns [target url, page params, downgrade flag], or an empty array when nothing matches.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray checkDowngrade(String url, ReadableMap page) {
        if (PatchProxy.isSupport(new Object[]{url, page}, this, quickRedirect, false, "c6b2484309ae12fed67562314f7cb0c1", 4611686018427387904L)) {
            return (WritableArray) PatchProxy.accessDispatch(new Object[]{url, page}, this, quickRedirect, false, "c6b2484309ae12fed67562314f7cb0c1");
        }
        // An empty array is the "no downgrade" answer that every early exit returns.
        WritableArray result = Arguments.createArray();
        // The URL is decoded once, so a percent-encoded URL from JS is parsed and matched in
        // decoded form.
        url = Uri.decode(url);
        if (getReactApplicationContext() == null
                || getReactApplicationContext().getCatalystInstance() == null
                || MRNInstanceManager.getInstance() == null
                || TextUtils.isEmpty(url)) {
            return result;
        }
        String biz = "";
        String entry = "";
        MRNInstance currentInstance = MRNInstanceManager.getInstance().getCurrentInstance();
        // biz and entry are only taken when the current instance shares this bridge; otherwise
        // they stay "", and rules naming mrn_biz or mrn_entry then match only through page params.
        if (currentInstance != null && currentInstance.reactContext != null
                && getReactApplicationContext().getCatalystInstance().equals(currentInstance.reactContext.getCatalystInstance())) {
            if (currentInstance.bundle != null) {
                biz = currentInstance.bundle.biz;
                entry = currentInstance.bundle.entry;
            }
        }

        ConfigData configData = MRNDownGradeConfig.matchConfig(url, page, biz, entry);
        Uri configUri = null;
        Uri targetUri = null;
        WritableMap page2 = Arguments.createMap();
        WritableMap query = Arguments.createMap();
        // A rule needs both src and target, otherwise nothing is returned.
        if (configData != null && configData.activity != null && !TextUtils.isEmpty(configData.activity.src) && !TextUtils.isEmpty(configData.activity.target)) {
            configUri = Uri.parse(configData.activity.src);
            targetUri = Uri.parse(configData.activity.target);
        } else {
            return result;
        }

        if (targetUri != null) {
            url = String.format("%1$s://%2$s%3$s", targetUri.getScheme(), targetUri.getAuthority(), targetUri.getPath());
        }

        if (configUri != null && targetUri != null) {

            Uri.Builder builder = null;
            Map<String, String> params = null;
            if (configData != null && configData.params != null) {
                params = configData.params;
            }

            if (TextUtils.equals("/web", targetUri.getPath())) {
                Set<String> names = targetUri.getQueryParameterNames();
                // A web target without a url param cannot be rewritten, so the empty result is
                // returned.
                if (names != null && names.contains("url")) {
                    // The "url" param becomes the builder base, and every other target param is
                    // collected into query, which is later stored as "qs".
                    for (String name : names) {
                        if (TextUtils.equals("url", name)) {
                            String targetUrl = targetUri.getQueryParameter(name);
                            if (!TextUtils.isEmpty(targetUrl)) {
                                builder = Uri.parse(targetUrl).buildUpon();
                            }
                            if (page != null && builder != null) {
                                ReadableMapKeySetIterator iterator = page.keySetIterator();
                                while (iterator.hasNextKey()) {
                                    String key = iterator.nextKey();
                                    String finalKey;
                                    // Keys are renamed when the rule's params map gives a
                                    // non-empty name, e.g. params {"id":"poiId"} turns page
                                    // {id:12} into "poiId=12".
                                    if (TextUtils.isEmpty(key) || params == null || params.isEmpty() || TextUtils.isEmpty(params.get(key))) {
                                        finalKey = key;
                                    } else {
                                        finalKey = params.get(key);
                                    }
                                    if (page2.hasKey(finalKey)) {
                                        continue;
                                    }
                                    String value = "";
                                    if (ReadableType.String.equals(page.getType(key))) {
                                        value = String.valueOf(page.getString(key));
                                    } else if (ReadableType.Number.equals(page.getType(key))) {
                                        // Numbers go through decimalFormat, so integers do not
                                        // gain a ".0" suffix.
                                        value = decimalFormat.format(page.getDouble(key));
                                    } else if (ReadableType.Boolean.equals(page.getType(key))) {
                                        value = String.valueOf(page.getBoolean(key));
                                    }
                                    // Nulls, maps and arrays leave value empty and are not
                                    // appended.
                                    if (!TextUtils.isEmpty(value)) {
                                        builder.appendQueryParameter(finalKey, value);
                                    }

                                }
                            }
                        } else {
                            query.putString(name, targetUri.getQueryParameter(name));
                        }
                    }
                    // When the embedded url is empty, page2 stays empty, but the target URL and
                    // flag are still returned.
                    if (builder != null) {
                        page2.putString("url", builder.toString());
                        page2.putMap("qs", query);
                    }

                } else {
                    return result;
                }
            } else {
                // Target query params are written first, and later entries with the same final key
                // are skipped, so target values win over page values.
                for (String name : targetUri.getQueryParameterNames()) {
                    page2.putString(name, targetUri.getQueryParameter(name));
                }
                if (TextUtils.equals("/web", configUri.getPath())) {
                    String web = "";
                    if (page != null) {
                        if (page.hasKey("url")) {
                            web = page.getString("url");
                        }

                        if (!TextUtils.isEmpty(web)) {
                            Uri webUri = Uri.parse(web);
                            Set<String> names = webUri.getQueryParameterNames();
                            for (String name : names) {
                                String finalKey;
                                if (TextUtils.isEmpty(name) || params == null || params.isEmpty() || TextUtils.isEmpty(params.get(name))) {
                                    finalKey = name;
                                } else {
                                    finalKey = params.get(name);
                                }
                                if (page2.hasKey(finalKey)) {
                                    continue;
                                }
                                page2.putString(finalKey, webUri.getQueryParameter(name));
                            }
                        }
                    }


                } else if (page != null) {
                    ReadableMapKeySetIterator iterator = page.keySetIterator();
                    while (iterator.hasNextKey()) {
                        String key = iterator.nextKey();
                        String finalKey;
                        if (TextUtils.isEmpty(key) || params == null || params.isEmpty() || TextUtils.isEmpty(params.get(key))) {
                            finalKey = key;
                        } else {
                            finalKey = params.get(key);
                        }
                        if (page2.hasKey(finalKey)) {
                            continue;
                        }
                        // Types are kept as they are; nulls, maps and arrays are dropped.
                        if (ReadableType.String.equals(page.getType(key))) {
                            page2.putString(finalKey, page.getString(key));
                        } else if (ReadableType.Number.equals(page.getType(key))) {
                            page2.putDouble(finalKey, page.getDouble(key));
                        } else if (ReadableType.Boolean.equals(page.getType(key))) {
                            page2.putBoolean(finalKey, page.getBoolean(key));
                        }
                    }
                }
            }

            // The flag is false only when src and target are both "/mrn" and src's mrn_biz and
            // mrn_entry both appear with equal values in target. A src missing either param leaves
            // it true.
            boolean downgrade = true;
            if (TextUtils.equals(configUri.getPath(), targetUri.getPath()) && TextUtils.equals("/mrn", configUri.getPath())) {
                boolean bizMatch = false;
                boolean entryMatch = false;
                if (configUri.getQueryParameter("mrn_biz") != null) {
                    bizMatch = TextUtils.equals(configUri.getQueryParameter("mrn_biz"), targetUri.getQueryParameter("mrn_biz"));
                }

                if (configUri.getQueryParameter("mrn_entry") != null) {
                    entryMatch = TextUtils.equals(configUri.getQueryParameter("mrn_entry"), targetUri.getQueryParameter("mrn_entry"));
                }
                downgrade = !(bizMatch && entryMatch);
            }

            // Position order is fixed as [url, page params, flag], matching what the JS caller
            // reads.
            result.pushString(url);
            result.pushMap(page2);
            result.pushBoolean(downgrade);
            return result;
        }
        return result;
    }
}
