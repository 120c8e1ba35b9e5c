/*
 * Switches the app's network traffic between production hosts and test environments defined by a
 * server. The environment tree is fetched through DevOnekeySwitchTestEnvRetrofit and parsed into
 * EnvObject nodes, and the chosen environment's URL list becomes a map from production URL to test
 * URL. saveForwardRules merges that map with built-in default host rules into "old=>new" strings,
 * persists them in the "mtplatform_oneclick" CIPStorageCenter store, and parses them into
 * forwardRules, which rewriteUrl applies to each URL. All state is static and shared. appContext
 * must be set through initContext or initStorage before storage reads or writes take effect, and
 * registered listeners are told after each switch or reset.
 */
package com.sankuai.meituan.switchtestenv;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DevOnekeySwitchTestEnv {
    /**
     * Every storage call below checks this first; while it is null, saves are skipped and reads
     * return defaults (-1 for the id, "" for the name).
     */
    public static volatile Context appContext = null;
    /**
     * Keys inside the "mtplatform_oneclick" store; the forward-rules key holds a string set whose
     * entries look like "prodUrl=>testUrl".
     */
    private static final String PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_ID = "key_dev_one_key_switch_test_env_id";
    private static final String PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_NAME = "key_dev_one_key_switch_test_env_name";
    private static final String PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_FORWARD_RULES = "forward_rules";

    /**
     * Fired by TestEnvListener.onSuccess once the environment list is parsed and the current
     * environment's rules are applied or requested; never fired on failure.
     */
    interface OpenTestEnvListener {
        void onEnvOpened();
    }

    /**
     * Fired when the target environment's URL list is available, synchronously if cached or after
     * a fetch through TestEnvUrlOpenListener.
     */
    interface OpenTestEnvUrlListener {
        void onUrlOpened();
    }

    /**
     * The appended text follows the resource string directly; an empty or null append is shown as
     * the literal "null".
     */
    public static void showTipToast(int resId, String append) {
        showToast(resId, append);
    }

    /**
     * listeners is backed by a WeakHashMap, so registering does not keep a listener alive and
     * adding the same one twice keeps a single entry.
     */
    public static void addListener(SwitchTestEnvListener l) {
        if (l == null) {
            return;
        }

        listeners.add(l);
    }

    /**
     * Keeps the application context rather than the given one; rewriteUrl calls this on every
     * request, so the field is refreshed often.
     */
    public static void initContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Builds one rule per built-in production host, using the environment's mapping when urlMap
     * has one and the default test host otherwise, then appends the environment's extra hosts. The
     * rules are persisted, loaded into forwardRules and followed by the env id, and each listener
     * gets onEnvChanged(false). urlMap must be non-null because addRule reads it directly; callers
     * pass only maps from buildUrlMap that they have null-checked.
     */
    public static synchronized void saveForwardRules(Map<String, String> urlMap, int id, String name) {
        // readySet records which built-in hosts urlMap overrode, so addUnmatchedRules does not
        // emit a second rule for them.
        final Set<String> readySet = new HashSet<>();
        final List<String> forwardRules = new ArrayList<>();

        addRule(readySet, forwardRules, "https://passport.prod.example",
                "https://passport.wpt.test.example", urlMap);

        addRule(readySet, forwardRules, "https://verify.prod.example",
                "https://verify.inf.dev.example", urlMap);

        addRule(readySet, forwardRules, "http://apimobile.prod.example",
                "http://api.mobile.wpt.test.example", urlMap);

        addRule(readySet, forwardRules, "http://aop.prod.example",
                "http://aop.wpt.test.example", urlMap);

        addRule(readySet, forwardRules, "http://open.prod.example",
                "https://open.wpt.test.example", urlMap);

        addRule(readySet, forwardRules, "https://open.prod.example",
                "https://open.wpt.test.example", urlMap);

        addRule(readySet, forwardRules, "https://mpay.prod.example",
                "http://mpay.paymt.paydev.example", urlMap);

        addRule(readySet, forwardRules, "https://pay.prod.example",
                "https://stable.pay.dev.example", urlMap);

        addRule(readySet, forwardRules, "http://rpc.prod.example",
                "http://rpc.meishi.test.example", urlMap);

        addRule(readySet, forwardRules, "https://rpc.prod.example",
                "https://rpc.meishi.test.example", urlMap);

        addRule(readySet, forwardRules, "http://apimeishi.prod.example",
                "http://api.meishi.test.example", urlMap);

        addRule(readySet, forwardRules, "http://www.prod.example",
                "http://www.test.example", urlMap);

        addRule(readySet, forwardRules, "http://ordercenter.prod.example",
                "http://ordercenter.wpt.test.example", urlMap);

        addRule(readySet, forwardRules, "http://api.movie.example",
                "http://api.be.avatar.movie.test.example/api", urlMap);

        // Adds only urlMap keys that no addRule call consumed, so hosts outside the built-in list
        // are still forwarded.
        addUnmatchedRules(readySet, forwardRules, urlMap);
        // Converting to a HashSet drops identical rule strings and loses list order. The
        // plain-prefix matching in rewriteUrl does not depend on order, but for {id} rules the
        // first match in set order wins.
        Set<String> forwardRulesSet = new HashSet<>(forwardRules);

        // Without a context the rules are not persisted, but they are still parsed into memory
        // below, so rewriting works until the process ends.
        if (appContext != null) {
            CIPStorageCenter.instance(appContext, "mtplatform_oneclick", 2).setStringSet(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_FORWARD_RULES, forwardRulesSet);
        }
        parseForwardRules(forwardRulesSet);

        // The id and name are written only when the id changes, so a new name for an unchanged id
        // is not stored.
        if (getSavedEnvId() != id) {
            saveEnv(id, name);
        }

        if (listeners == null) {
            return;
        }

        // Listeners get false from a switch here and true from resetTestEnv.
        Iterator<SwitchTestEnvListener> it = listeners.iterator();
        while (it.hasNext()) {
            SwitchTestEnvListener l = it.next();
            l.onEnvChanged(false);
        }
    }

    // Uses the environment's mapping for a known URL if present, otherwise the default test URL.
    private static void addRule(Set<String> readySet, List<String> forwardRules, String oldUrl, String newUrl, Map<String, String> urlMap) {
        // Only the overridden branch adds to readySet; a default rule uses a URL that urlMap does
        // not hold, so nothing is there to skip later.
        String oldNewUrl = urlMap.get(oldUrl);
        if (oldNewUrl != null) {
            forwardRules.add(oldUrl + "=>" + oldNewUrl);
            readySet.add(oldUrl);
        } else {
            forwardRules.add(oldUrl + "=>" + newUrl);
        }
    }

    /**
     * Emits "key=>value" for each urlMap entry that no built-in rule consumed, in HashMap
     * iteration order.
     */
    private static void addUnmatchedRules(Set<String> readySet, List<String> forwardRules, Map<String, String> urlMap) {
        for (final String key : urlMap.keySet()) {
            if (!readySet.contains(key)) {
                forwardRules.add(key + "=>" + urlMap.get(key));
            }
        }
    }

    /**
     * Removes the persisted rules, empties forwardRules, stores id -1 and removes the name. After
     * this, loadForwardRules reads an empty set, so rewriteUrl returns URLs unchanged.
     */
    public static void resetTestEnv() {
        if (appContext != null) {
            CIPStorageCenter.instance(appContext, "mtplatform_oneclick", 2).remove(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_FORWARD_RULES);
        }
        clearForwardRules();
        saveEnv(-1, null);

        if (listeners == null) {
            return;
        }

        Iterator<SwitchTestEnvListener> it = listeners.iterator();
        while (it.hasNext()) {
            SwitchTestEnvListener l = it.next();
            l.onEnvChanged(true);
        }
    }

    /**
     * A non-null argument lazily fills appContext when it is unset. A cached non-empty currentEnv
     * name wins over storage, and "" is returned when no context is known.
     */
    public static String getSavedEnvName(Context context) {
        if (appContext == null && context != null) {
            initContext(context);
        }

        if (appContext == null) {
            return "";
        }

        if (currentEnv != null && !TextUtils.isEmpty(currentEnv.name)) {
            return currentEnv.name;
        }
        return CIPStorageCenter.instance(appContext, "mtplatform_oneclick", 2).getString(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_NAME, "");
    }

    /**
     * Maps a row position in the flattened tree to an environment; a parent's children follow it
     * only while it is expanded. Example: [A collapsed with 2 children, B expanded with b1,b2]
     * gives 0=A, 1=B, 2=b1, 3=b2, and 4 or any negative position gives null.
     */
    public static EnvObject getEnvAt(int position, List<EnvObject> envList) {
        if (position < 0) {
            return null;
        }

        int count = 0;
        for (EnvObject coreEnv : envList) {
            if (position == count) {
                return coreEnv;
            }
            count++;
            // Children of a collapsed parent take no positions, matching countEnvs.
            if (coreEnv.children.size() != 0 && coreEnv.expanded) {
                for (EnvObject childEnv : coreEnv.children) {
                    if (position == count) {
                        return childEnv;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same counting rule as getEnvAt, so valid positions run from 0 to the result minus
     * 1; the example above counts 4.
     */
    public static int countEnvs(List<EnvObject> envList) {
        int count = 0;
        for (EnvObject coreEnv : envList) {
            count++;
            if (coreEnv.children.size() != 0 && coreEnv.expanded) {
                count += coreEnv.children.size();
            }
        }
        return count;
    }

    /**
     * Checks each top-level entry, then its children, and returns the first id match. Finding a
     * child also sets its parent's expanded flag, so the selected env becomes visible in getEnvAt
     * and countEnvs. Negative ids, including the -1 "none saved" value, return null at once.
     */
    public static synchronized EnvObject findEnvById(int envId) {
        if (envId < 0) {
            return null;
        }

        for (EnvObject coreEnv : envList) {
            if (coreEnv.id == envId) {
                return coreEnv;
            }
            for (EnvObject childEnv : coreEnv.children) {
                if (childEnv.id == envId) {
                    coreEnv.expanded = true;
                    return childEnv;
                }
            }
        }
        return null;
    }

    public static void refreshCurrentEnv() {
        // currentEnv becomes null when no id is saved or the cached list lacks it.
        currentEnv = findEnvById(getSavedEnvId());
    }

    /**
     * The id is always written when a context exists. An empty or null name removes the name key,
     * so getSavedEnvName then falls back to "".
     */
    public static void saveEnv(int id, String name) {
        if (appContext == null) {
            return;
        }

        final CIPStorageCenter cip = CIPStorageCenter.instance(appContext, "mtplatform_oneclick", 2);
        cip.setInteger(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_ID, id);
        if (TextUtils.isEmpty(name)) {
            cip.remove(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_NAME);
        } else {
            cip.setString(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_NAME, name);
        }
    }

    /**
     * Returns -1 when no context is set or nothing was saved.
     */
    public static int getSavedEnvId() {
        if (appContext != null) {
            final CIPStorageCenter cip = CIPStorageCenter.instance(appContext, "mtplatform_oneclick", 2);
            return cip.getInteger(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_ID, -1);
        }
        return -1;
    }

    /**
     * Same read as getSavedEnvId but through the given context, so it works before initContext; a
     * null context gives -1.
     */
    public static int readSavedEnvId(Context context) {
        if (context != null) {
            final CIPStorageCenter cip = CIPStorageCenter.instance(context, "mtplatform_oneclick", 2);
            return cip.getInteger(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_ENV_ID, -1);
        }
        return -1;
    }

    public static void clearCurrentEnv() {
        // The cached env is dropped before resetTestEnv, so getSavedEnvName reads the name from
        // storage, which resetTestEnv has just cleared.
        currentEnv = null;
        resetTestEnv();
    }

    // Always drops the cached environments and requests them again.
    public static void reloadEnvList(OpenTestEnvListener l) {
        // Clearing is required because parseEnvList returns early whenever envList is non-empty.
        envList.clear();
        currentEnv = null;
        // envListener is one shared instance, so a newer load replaces the pending callback and
        // only the latest caller is notified.
        envListener.setListener(l);
        DevOnekeySwitchTestEnvRetrofit.fetchEnvList(envListener);
    }

    // Requests the environments only when the saved one is not cached.
    public static void loadEnvList(OpenTestEnvListener l) {
        // With no saved env (id -1) the lookup is null, so the list is always cleared and fetched
        // again. The lookup may also expand the saved env's parent.
        if (findEnvById(getSavedEnvId()) == null) {
            envList.clear();
            currentEnv = null;
        }
        // When the saved env is already cached, no request is made and l is never called.
        if (envList.size() == 0) {
            envListener.setListener(l);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvList(envListener);
        }
    }

    /**
     * One module's URL record from the server. buildUrlMap reads only prodHttpUrl, prodHttpsUrl
     * and effectUrl; parseUrlObjects fills the other fields from the same record.
     */
    static final class EnvUrlObject {
        public int moduleId;

        public String moduleName;

        public String envName;
        public String envHttpUrl;
        public String envHttpsUrl;

        public String prodName;
        public String prodHttpUrl;
        public String prodHttpsUrl;

        public String effectUrl;
    }

    /**
     * A node in a two-level tree: core environments and group headers at the top, with a group's
     * environments in children. urlList stays empty until fetched, and expanded controls whether
     * the children occupy rows.
     */
    static final class EnvObject {

        public String name;
        public int id;

        public List<EnvObject> children;

        public List<EnvUrlObject> urlList;

        public boolean expanded;

        /**
         * Both lists start empty, so size checks on a freshly built node cannot hit null.
         */
        public EnvObject(String name, int id) {
            children = new ArrayList<>();
            urlList = new ArrayList<>();

            this.name = name;
            this.id = id;
        }
    }

    /**
     * envList is filled by parseEnvList, currentEnv is the applied environment, targetEnv is the
     * one last opened with openEnvUrls, and envUrlList is the URL list last exposed by
     * openEnvUrls.
     */
    public static List<EnvObject> envList = new ArrayList<>();
    public static EnvObject currentEnv;
    public static EnvObject targetEnv;
    public static List<EnvUrlObject> envUrlList = new ArrayList<>();

    /**
     * Single shared callback objects reused across requests; each request overwrites the callback
     * or flag they hold.
     */
    public static TestEnvUrlOpenListener urlOpenListener = new TestEnvUrlOpenListener();
    public static TestEnvUrlListener urlListener = new TestEnvUrlListener();
    public static TestEnvListener envListener = new TestEnvListener();
    public static Set<SwitchTestEnvListener> listeners = Collections.newSetFromMap(new WeakHashMap<SwitchTestEnvListener, Boolean>());
    /**
     * Parsed [old, new] pairs used by rewriteUrl. parseForwardRules replaces the list wholesale,
     * and an empty list tells loadForwardRules to read storage again.
     */
    public static List<String[]> forwardRules = new ArrayList<>();

    static final class TestEnvListener implements DevOnekeySwitchTestEnvRetrofit.TestEnvListener {
        public OpenTestEnvListener openListener;

        public void setListener(OpenTestEnvListener l) {
            openListener = l;
        }

        @Override
        public void onSuccess(Map data) {
            // The data argument is ignored; parseEnvList reads the map cached on
            // DevOnekeySwitchTestEnvRetrofit. The order matters: currentEnv can be resolved only
            // after parsing, and its URLs only after that.
            parseEnvList();

            refreshCurrentEnv();

            loadCurrentEnvUrls(false);

            if (openListener != null) {
                openListener.onEnvOpened();
            }
            // Cleared after one use, so a later response cannot fire a stale callback.
            openListener = null;
        }

        @Override
        public void onFailure() {
            // The callback is dropped without being called, so a waiting caller learns nothing of
            // the failure.
            openListener = null;
        }
    }

    /**
     * Does nothing while envList holds entries, so callers clear it first to rebuild. Numeric
     * fields are cast to Double and truncated by intValue, e.g. 12.0 becomes 12.
     */
    public static void parseEnvList() {
        if (envList.size() > 0) {
            return;
        }

        if (DevOnekeySwitchTestEnvRetrofit.envList == null) {
            return;
        }

        // Expected shape: data holds coreEnv, a list of {envName, id}, and commonEnv, a list of
        // {groupName, groupId, commonEnvList of {envName, id}}.
        final Map data = (Map) DevOnekeySwitchTestEnvRetrofit.envList.get("data");
        if (data == null) {
            return;
        }

        final List<Map> coreList = (List<Map>) data.get("coreEnv");
        final List<Map> commonList = (List<Map>) data.get("commonEnv");
        // Core entries with an empty envName are skipped.
        if (coreList != null) {
            for (Map coreMap : coreList) {
                final String coreName = (String) coreMap.get("envName");
                if (TextUtils.isEmpty(coreName)) {
                    continue;
                }
                final int id = ((Double) coreMap.get("id")).intValue();
                envList.add(new EnvObject(coreName, id));
            }
        }

        if (commonList != null) {
            for (Map commonMap : commonList) {
                final String commonName = (String) commonMap.get("groupName");
                // A group with an empty groupName is skipped along with all of its environments.
                if (TextUtils.isEmpty(commonName)) {
                    continue;
                }

                final int groupId = ((Double) commonMap.get("groupId")).intValue();
                EnvObject groupObject = new EnvObject(commonName, groupId);
                envList.add(groupObject);

                // This local list shadows the static envList and holds only the group's member
                // records.
                final List<Map> envList = (List<Map>) commonMap.get("commonEnvList");
                if (envList != null) {
                    for (Map envMap : envList) {
                        final String envName = (String) envMap.get("envName");
                        if (TextUtils.isEmpty(envName)) {
                            continue;
                        }

                        final int envId = ((Double) envMap.get("id")).intValue();
                        EnvObject envObject = new EnvObject(envName, envId);
                        groupObject.children.add(envObject);
                    }
                }
            }
        }
    }

    public static void refreshUrlRules() {
        // Clears the exposed list every time. Rules are re-saved only when the opened env is the
        // applied one and it has cached URLs; an empty list makes buildUrlMap return null, so
        // nothing is saved.
        envUrlList = null;

        if (targetEnv == currentEnv && currentEnv != null) {
            final Map<String, String> urlMap = buildUrlMap(currentEnv.urlList);
            if (urlMap == null) {
                return;
            }
            saveForwardRules(urlMap, currentEnv.id, currentEnv.name);
        }
    }

    public static void openEnvUrls(int envId, OpenTestEnvUrlListener l, boolean showToast) {
        // An unknown or negative id returns without calling l.
        targetEnv = findEnvById(envId);
        if (targetEnv == null) {
            return;
        }

        if (showToast) {
            // Passing true discards cached URLs, forcing the fetch branch below.
            targetEnv.urlList.clear();
        }
        if (targetEnv.urlList.size() > 0) {
            envUrlList = targetEnv.urlList;
            if (l != null) {
                l.onUrlOpened();
            }
        } else {
            // The response arrives in TestEnvUrlOpenListener.onSuccess, which locates the env
            // again by id.
            urlOpenListener.setListener(l);
            DevOnekeySwitchTestEnvRetrofit.fetchUrlList(targetEnv.id, urlOpenListener);
        }
    }

    public static void loadCurrentEnvUrls(boolean showToast) {
        // Cached URLs are applied synchronously; otherwise they are fetched, and showToast decides
        // whether TestEnvUrlListener reports the result.
        if (currentEnv == null) {
            return;
        }

        if (currentEnv.urlList.size() > 0) {
            final Map<String, String> urlMap = buildUrlMap(currentEnv.urlList);
            if (urlMap == null) {
                return;
            }
            saveForwardRules(urlMap, currentEnv.id, currentEnv.name);
        } else {
            urlListener.setShowToast(showToast);
            DevOnekeySwitchTestEnvRetrofit.fetchUrlList(currentEnv.id, urlListener);
        }
    }

    static final class TestEnvUrlOpenListener implements DevOnekeySwitchTestEnvRetrofit.TestEnvUrlListener {
        public OpenTestEnvUrlListener openUrlListener;

        public void setListener(OpenTestEnvUrlListener l) {
            openUrlListener = l;
        }

        @Override
        public void onSuccess(Map data, int envId) {
            // Looks the env up by the id in the response rather than by targetEnv. If that id is
            // not cached, the method returns with openUrlListener still set, and the next
            // openEnvUrls replaces it.
            final EnvObject currentObject = findEnvById(envId);
            if (currentObject == null) {
                return;
            }

            final List<EnvUrlObject> urlList = parseUrlObjects(data);
            // urlMap is null when the server returned no records, yet the empty list is still
            // stored and exposed.
            final Map<String, String> urlMap = getUrlMap(urlList);

            setEnvUrls(urlList, currentObject);
            envUrlList = currentObject.urlList;

            if (openUrlListener != null) {
                openUrlListener.onUrlOpened();
            }
            openUrlListener = null;

            // Rules are applied only when the env being viewed is the active one, so browsing
            // another env does not switch traffic.
            if (currentEnv == targetEnv && null != urlMap) {
                saveForwardRules(urlMap, currentObject.id, currentObject.name);
            }
        }

        @Override
        public void onFailure(int envId) {
            openUrlListener = null;
        }
    }

    static final class TestEnvUrlListener implements DevOnekeySwitchTestEnvRetrofit.TestEnvUrlListener {
        public boolean showToast;

        public void setShowToast(boolean isShow) {
            showToast = isShow;
        }

        @Override
        public void onSuccess(Map data, int envId) {
            // Serves loadCurrentEnvUrls. An empty result shows the failure toast and stores
            // nothing, so currentEnv.urlList stays empty and the next load fetches again.
            final EnvObject currentObject = findEnvById(envId);
            if (currentObject == null) {
                return;
            }

            final List<EnvUrlObject> urlList = parseUrlObjects(data);
            final Map<String, String> urlMap = getUrlMap(urlList);
            if (urlMap == null) {
                if (showToast) {
                    showTipToast(R.string.dev_switch_test_env_fail, String.valueOf(envId));
                }
                return;
            }
            setEnvUrls(urlList, currentObject);
            saveForwardRules(urlMap, currentObject.id, currentObject.name);
            if (showToast) {
                showTipToast(R.string.dev_switch_test_env_success, String.valueOf(envId));
            }
        }

        @Override
        public void onFailure(int envId) {
            if (showToast) {
                showTipToast(R.string.dev_switch_test_env_fail, String.valueOf(envId));
            }
        }
    }

    static final class TestEnvUrlScanListener implements DevOnekeySwitchTestEnvRetrofit.TestEnvUrlListener {
        @Override
        public void onSuccess(Map data, int envId) {
            // Unlike the other URL callbacks, this one toasts unconditionally and applies rules
            // even when envId is not in envList. In that case setEnvUrls ignores the null object
            // and the name passed on is null.
            final List<EnvUrlObject> urlList = parseUrlObjects(data);
            final Map<String, String> urlMap = getUrlMap(urlList);
            if (urlMap == null) {
                showTipToast(R.string.dev_switch_test_env_fail, String.valueOf(envId));
                return;
            }

            final EnvObject object = findEnvById(envId);
            setEnvUrls(urlList, object);

            saveForwardRules(urlMap, envId, object != null ? object.name : null);

            showTipToast(R.string.dev_switch_test_env_success, String.valueOf(envId));
        }

        @Override
        public void onFailure(int envId) {
            showTipToast(R.string.dev_switch_test_env_fail, String.valueOf(envId));
        }
    }

    /**
     * Raw-typed public entry point to buildUrlMap.
     */
    public static Map getUrlMap(List list) {
        return buildUrlMap(list);
    }

    private static Map<String, String> buildUrlMap(List<EnvUrlObject> urlList) {
        if (urlList == null || urlList.size() == 0) {
            return null;
        }

        final Map<String, String> urlMap = new HashMap<>();
        for (EnvUrlObject envUrl : urlList) {
            urlMap.put(envUrl.prodHttpUrl, envUrl.effectUrl);
            urlMap.put(envUrl.prodHttpsUrl, envUrl.effectUrl);
        }

        return urlMap;
    }

    /**
     * Replaces the node's list reference under the same class lock that findEnvById uses.
     */
    public static synchronized void setEnvUrls(List<EnvUrlObject> urlList, EnvObject currentObject) {
        if (currentObject == null) {
            return;
        }

        currentObject.urlList = urlList;
    }

    public static TestEnvUrlScanListener urlScanListener = new TestEnvUrlScanListener();

    /**
     * Loads the persisted rules into memory only while forwardRules is empty. A stored empty set
     * therefore leaves it empty, and storage is read again on the next call.
     */
    private static synchronized void loadForwardRules(Context context) {
        if (forwardRules.size() != 0) {
            return;
        }

        if (appContext == null) {
            return;
        }
        final CIPStorageCenter cip = CIPStorageCenter.instance(appContext, "mtplatform_oneclick", 2);
        Set<String> forwardRulesSet = cip.getStringSet(PREF_KEY_DEV_ONE_KEY_SWITCH_TEST_FORWARD_RULES, Collections.<String>emptySet());

        parseForwardRules(forwardRulesSet);
    }

    /**
     * Splits each entry on "=>" and keeps only two-part results: "a=>b=>c" gives three parts and
     * is skipped. A new list is built and then swapped in, so readers never see a half-filled
     * list.
     */
    public static synchronized void parseForwardRules(Set<String> forwardRulesSet) {
        final List<String[]> rulesList = new ArrayList<>();
        for (String rule : forwardRulesSet) {
            final String[] strs = rule.split("=>");
            if (strs.length != 2) {
                continue;
            }
            rulesList.add(strs);
        }
        forwardRules = rulesList;
    }

    /**
     * Empties the current list in place instead of swapping in a new one.
     */
    private static synchronized void clearForwardRules() {
        forwardRules.clear();
    }

    // Rules containing {id} on both sides are matched as a pattern and the id is carried over;
    // otherwise the rule with the longest matching prefix is applied.
    public static synchronized String rewriteUrl(Context context, String url) {
        // Sets the context and loads the rules before the empty check, so even an empty url
        // triggers the first load.
        initContext(context);
        loadForwardRules(context);
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // key, value and matchCount track the longest plain prefix rule seen so far.
        String key = null;
        String value = null;
        int matchCount = 0;
        String preMatch = null;
        String matchAfter = null;

        for (String[] rules : forwardRules) {
            if (rules[0].contains("{id}") && rules[1].contains("{id}")) {
                // matchAfter is the text after {id} minus the rule's last character, and stays
                // null when fewer than two characters follow {id}.
                int firstMark = rules[0].indexOf("{id}");
                preMatch = rules[0].substring(0, firstMark);
                if (firstMark + 4 < rules[0].length() - 1) {
                    matchAfter = rules[0].substring(firstMark + 4, rules[0].length() - 1);
                } else {
                    matchAfter = null;
                }

                // preMatch goes into the regex unescaped, so regex characters in it, such as '.',
                // keep their regex meaning.
                String regex = preMatch + "[A-Za-z0-9]+";
                if (matchAfter != null) {
                    regex += matchAfter;
                }
                Pattern pt = Pattern.compile(regex);
                Matcher mc = pt.matcher(url);
                if (mc.find()) {
                    int preIndex = url.indexOf(preMatch);
                    String matchStr = null;
                    if (matchAfter != null) {
                        int afterIndex = url.indexOf(matchAfter);
                        matchStr = url.substring(preIndex + preMatch.length(), afterIndex);
                    } else {
                        matchStr = url.substring(preIndex + preMatch.length());
                        int searchFirstDiv = matchStr.indexOf("/");
                        if (searchFirstDiv != -1) {
                            matchStr = matchStr.substring(0, searchFirstDiv);
                        }
                    }
                    if (matchStr != null) {
                        firstMark = rules[1].indexOf("{id}");
                        String newPreMatch = rules[1].substring(0, firstMark);
                        String newMatchAfter = null;
                        if (firstMark + 4 < rules[1].length() - 1) {
                            newMatchAfter = rules[1].substring(firstMark + 4, rules[1].length() - 1);
                        }
                        url = url.replaceFirst(regex, newPreMatch + matchStr + (newMatchAfter == null ? "" : newMatchAfter));
                        // The first {id} rule that matches returns at once, so no prefix rule
                        // applies to that URL.
                        return url;
                    }
                }
            } else if (url.startsWith(rules[0]) && rules[0].length() > matchCount) {
                key = rules[0];
                value = rules[1];
                matchCount = rules[0].length();
            }
        }

        if (key != null && value != null) {
            url = url.replaceFirst(key, value);
        }

        return url;
    }

    /**
     * Never returns null: a missing data map or a missing "data" list gives an empty list.
     * moduleId is read as a Double and truncated like the env ids.
     */
    public static List<EnvUrlObject> parseUrlObjects(Map data) {
        final List<EnvUrlObject> urlList = new ArrayList<>();
        if (data == null) {
            return urlList;
        }

        final List<Map> list = (List<Map>) data.get("data");
        if (list == null) {
            return urlList;
        }

        for (Map envUrlObj : list) {
            EnvUrlObject envUrl = new EnvUrlObject();
            envUrl.moduleId = ((Double) envUrlObj.get("moduleId")).intValue();
            envUrl.moduleName = (String) envUrlObj.get("moduleName");
            envUrl.envName = (String) envUrlObj.get("envName");
            envUrl.envHttpUrl = (String) envUrlObj.get("envHttpUrl");
            envUrl.envHttpsUrl = (String) envUrlObj.get("envHttpsUrl");
            envUrl.prodName = (String) envUrlObj.get("prodName");
            envUrl.prodHttpUrl = (String) envUrlObj.get("prodHttpUrl");
            envUrl.prodHttpsUrl = (String) envUrlObj.get("prodHttpsUrl");
            envUrl.effectUrl = (String) envUrlObj.get("effectUrl");
            urlList.add(envUrl);
        }
        return urlList;
    }

    public static void initStorage(Context context) {
        // Dereferences context directly, so a null argument throws here, unlike getSavedEnvName,
        // which tolerates null.
        initContext(context.getApplicationContext());

        ForwardRulesStorageChangeListener.getInstance();
    }

    private static void showToast(int resId, String append) {
        if (TextUtils.isEmpty(append)) {
            append = "null";
        }

        if (appContext == null) {
            return;
        }

        // The message is built on the caller's thread; the Toast itself is posted to the main
        // looper.
        final String message = appContext.getResources().getString(resId) + append;

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    return;
                }

                // Shows the toast again on each one-second tick for three seconds, then cancels it
                // in onFinish.
                final long millisInFuture = TimeUnit.SECONDS.toMillis(3); // 3 second
                final Toast toast = Toast.makeText(appContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                toast.show();

                new CountDownTimer(millisInFuture, 1000) {
                    public void onTick(long millisUntilFinished) {
                        toast.show();
                    }

                    public void onFinish() {
                        toast.cancel();
                    }
                }.start();
            }
        });
    }

}
