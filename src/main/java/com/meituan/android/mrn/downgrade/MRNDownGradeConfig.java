/*
 * Holds a process-wide list of downgrade rules received from the remote config key "mrn_dg" and
 * matches a page URL and its params against them. register subscribes to that key through Horn.
 * Each change callback parses the JSON payload into a ConfigData list and installs it with
 * setConfigs, or installs null when the payload is missing or unparsable. matchConfig takes a
 * snapshot of the current list under the same class lock and returns the first rule whose src has
 * the same scheme, authority and path. It then applies extra query checks for the "/web" and
 * "/mrn" paths.
 */
package com.meituan.android.mrn.downgrade;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see MRNDownGradeModule
 */
public final class MRNDownGradeConfig {

    /**
     * Shared Gson instance, used by the Horn callback to parse payloads and exposed through
     * getGson.
     */
    private static Gson gson = new Gson();

    /**
     * Current rule list, replaced as a whole and guarded by the class monitor; null means there
     * are no rules, so matchConfig returns null.
     */
    private static List<ConfigData> configs;

    public static Gson getGson() {
        return gson;
    }

    /**
     * Robust patch hook: when PatchProxy.isSupport reports a patch for a method, that method
     * forwards its arguments to accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect quickRedirect;


    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "8fd1da6ff01dd33331bc16280188cb22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "8fd1da6ff01dd33331bc16280188cb22");
            return;
        }
        MRNDownGrade.init(context);
        Horn.init(context);
    }

    public static void setConfigs(List<ConfigData> strings) {
        if (PatchProxy.isSupport(new Object[]{strings}, null, quickRedirect, true, "031f6ad91c8e1bb365f5e73977d8bfb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{strings}, null, quickRedirect, true, "031f6ad91c8e1bb365f5e73977d8bfb3");
            return;
        }
        // The reference is swapped under the class lock, so a reader gets either the old list or
        // the new one; the list object is stored as given.
        synchronized (MRNDownGradeConfig.class) {
            configs = strings;
        }
    }

    public static ConfigData matchConfig(String url, ReadableMap readableMap, String biz, String entry) {
        if (PatchProxy.isSupport(new Object[]{url, readableMap, biz, entry}, null, quickRedirect, true, "f7000a8119896e3852f129456b24358b", 4611686018427387904L)) {
            return (ConfigData) PatchProxy.accessDispatch(new Object[]{url, readableMap, biz, entry}, null, quickRedirect, true, "f7000a8119896e3852f129456b24358b");
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        String uriScheme;
        String uriAuthority;
        String uriPath;
        // A URL without a scheme borrows the app prefix, e.g. "/mrn?mrn_biz=a" has no scheme or
        // authority, so both come from the prefix and the path stays "/mrn".
        if (!TextUtils.isEmpty(uri.getScheme())) {
            uriScheme = uri.getScheme();
            uriAuthority = uri.getAuthority();
            uriPath = uri.getPath();
        } else {
            // Uses the AppProvider prefix when one is set and non-empty, otherwise the built-in
            // literal.
            Uri uriPrefix = Uri.parse(
                    (AppProvider.getInstance() != null
                            && !TextUtils.isEmpty(AppProvider.getInstance().getUriPrefix())) ?
                            AppProvider.getInstance().getUriPrefix()
                            : "iapp://www.app.example");
            uriScheme = uriPrefix.getScheme();
            uriAuthority = !TextUtils.isEmpty(uri.getAuthority()) ? uri.getAuthority() : uriPrefix.getAuthority();
            uriPath = uri.getPath();
        }
        List<ConfigData> currentConfigs;
        // The loop works on one snapshot, so a Horn update arriving mid-scan does not change the
        // list being iterated.
        synchronized (MRNDownGradeConfig.class) {
            currentConfigs = configs;
        }
        if (currentConfigs != null) {
            // Rules are tried in payload order, and the first match wins.
            for (int i = 0; i < currentConfigs.size(); i++) {
                ConfigData configData = currentConfigs.get(i);
                if (configData != null && configData.activity != null && !TextUtils.isEmpty(configData.activity.src)) {
                    Uri tmpUri = Uri.parse(configData.activity.src);
                    if (tmpUri == null) {
                        continue;
                    }
                    if (TextUtils.equals(uriScheme, tmpUri.getScheme())
                            && TextUtils.equals(uriAuthority, tmpUri.getAuthority())
                            && TextUtils.equals(uriPath, tmpUri.getPath())) {
                        // There are three cases: "/mrn" rules compare MRN query params, "/web"
                        // rules compare the embedded url, and any other path matches on scheme,
                        // authority and path alone.
                        if (!TextUtils.equals("/mrn", uriPath)) {
                            if (TextUtils.equals("/web", uriPath)) {
                                String configUrl = tmpUri.getQueryParameter("url");
                                //有url的情况按照包含关系匹配
                                if (readableMap != null
                                        && readableMap.hasKey("url")
                                        && !TextUtils.isEmpty(readableMap.getString("url"))
                                        && configUrl != null
                                        && readableMap.getString("url").contains(configUrl)) {
                                    return configData;
                                }
                            } else {
                                return configData;
                            }
                        } else {
                            // An "/mrn" rule can only match when page params are supplied.
                            if (readableMap == null) {
                                continue;
                            }
                            boolean bizMatch;
                            boolean entryMatch;
                            boolean componentMatch;
                            // When the page carries a key, the rule's query value must equal it.
                            // Otherwise a rule without that param acts as a wildcard, and a rule
                            // with it must equal the current bundle's value. For example, page
                            // {mrn_biz:"food"} with entry argument "home" matches src
                            // "...?mrn_biz=food&mrn_entry=home".
                            if (readableMap.hasKey("mrn_biz")) {
                                bizMatch = TextUtils.equals(readableMap.getString("mrn_biz"), tmpUri.getQueryParameter("mrn_biz"));
                            } else {
                                bizMatch = tmpUri.getQueryParameter("mrn_biz") == null || TextUtils.equals(tmpUri.getQueryParameter("mrn_biz"), biz);
                            }

                            if (readableMap.hasKey("mrn_entry")) {
                                entryMatch = TextUtils.equals(readableMap.getString("mrn_entry"), tmpUri.getQueryParameter("mrn_entry"));
                            } else {
                                entryMatch = tmpUri.getQueryParameter("mrn_entry") == null || TextUtils.equals(tmpUri.getQueryParameter("mrn_entry"), entry);
                            }

                            if (readableMap.hasKey("mrn_component")) {
                                componentMatch = TextUtils.equals(readableMap.getString("mrn_component"), tmpUri.getQueryParameter("mrn_component"));
                            } else {
                                // There is no bundle-level component to fall back to, so without
                                // "mrn_component" in the page only rules that omit it match.
                                componentMatch = tmpUri.getQueryParameter("mrn_component") == null; //XXX 自定义不处理，直接降级
                            }

                            if (bizMatch && entryMatch && componentMatch) {
                                return configData;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * configsParms is dereferenced right away, and its ci and channel values go out as Horn
     * request params.
     */
    public static void register(Context context, ConfigsParms configsParms) {
        if (PatchProxy.isSupport(new Object[]{context, configsParms}, null, quickRedirect, true, "9dda3ab137a992a9ba3f20543e2ca717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, configsParms}, null, quickRedirect, true, "9dda3ab137a992a9ba3f20543e2ca717");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ci", configsParms.getCi());
        params.put("channel", configsParms.getChannel());
        Horn.register("mrn_dg", new HornCallback() {

            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, quickRedirect, false, "b5494cb20f842d8a4983d2c7fdd68287", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, quickRedirect, false, "b5494cb20f842d8a4983d2c7fdd68287");
                    return;
                }
                // Any unsuccessful, empty or unparsable update clears the list, so no downgrades
                // apply until a valid payload arrives; the previous rules are not kept.
                if (b && !TextUtils.isEmpty(s)) {
                    try {
                        // The anonymous TypeToken subclass captures the generic List<ConfigData>
                        // type, so Gson builds ConfigData elements.
                        Type listType = new TypeToken<List<ConfigData>>() {
                        }.getType();
                        MRNDownGradeConfig.setConfigs(gson.<List<ConfigData>>fromJson(s, listType));
                    } catch (Throwable throwable) {
                        MRNDownGradeConfig.setConfigs((List<ConfigData>) null);
                    }
                } else {
                    MRNDownGradeConfig.setConfigs((List<ConfigData>) null);
                }
            }
        }, params);
    }

    /**
     * Supplies the ci and channel values sent with the Horn subscription.
     */
    public interface ConfigsParms {
        String getCi();

        String getChannel();
    }
}
