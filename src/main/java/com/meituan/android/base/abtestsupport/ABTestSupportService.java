/*
 * Resolves A/B test strategy strings by label. When the ABTestStore switch reads 1, the value
 * comes from local config that ABTestStore loads on each call. Otherwise it comes from a strategy
 * map parsed once, in the constructor, from JSON in SharedPreferences. The constructor fills both
 * the in-memory map and the context that getValue and getLocalStrategy depend on, and both lookups
 * are synchronized on the instance.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.datarequest.abtest.ABTest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装后的abtest实现类，只向用户提供2个接口
 */
public final class ABTestSupportService implements ABTestInterface {
    /**
     * Patch hook checked at the top of each method: when it is set and PatchProxy reports support,
     * the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect robustRedirect;

    /**
     * Key in the "status" preferences under which the JSON strategy map is stored.
     */
    private final String storageKey;
    /**
     * sharedpreference持久化存储
     */
    private SharedPreferences preferences;

    private Gson gson;
    /**
     * Generic type token so Gson builds a Map<String, ABTest> rather than a map of raw JSON
     * objects.
     */
    private final Type mapType = new TypeToken<Map<String, ABTest>>() {
    }.getType();
    private List<Object> pending;

    /**
     * 内存中保存的策略
     */
    private Map<String, ABTest> strategies;

    /**
     * 返回label对应的策略，本地开关为1时取本地配置
     */
    @Override
    public synchronized String getValue(String label) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{label}, this, robustRedirect, false, 1879)) {
            return (String) PatchProxy.accessDispatch(new Object[]{label}, this, robustRedirect, false, 1879);
        }
        // The local switch takes priority: when it reads 1, the in-memory map is not consulted at
        // all.
        if (ABTestStore.getSwitch(context) == 1) {
            return getLocalStrategy(label);
        }
        // An absent label and a label mapped to null both return null, so callers cannot tell them
        // apart.
        if (null != strategies && strategies.containsKey(label)) {
            ABTest abTest = strategies.get(label);
            return (abTest != null) ? abTest.getStrategy() : null;
        } else {
            return null;
        }
    }

    /**
     * 获取本地配置的策略
     *
     * @param key 策略的key值
     * @return 对应的value策略
     */
    public synchronized String getLocalStrategy(String key) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, robustRedirect, false, 1884)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, robustRedirect, false, 1884);
        }
        String strategy = null;
        Map<String, String> localStrategies;
        // Config is fetched from ABTestStore on each call and is not kept in this class; a null
        // map gives a null strategy.
        localStrategies = ABTestStore.loadConfig(context);
        if (localStrategies != null) {
            strategy = localStrategies.get(key);
        }
        return strategy;
    }

    private Context context;

    /**
     * Package-private, so instances are created only from within this package.
     */
    ABTestSupportService(Context context) {
        preferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);
        storageKey = "abtest_client";
        gson = new Gson();
        pending = new ArrayList<>();
        // The stored JSON is parsed only here; later changes to the preference are not re-read by
        // this instance.
        strategies = gson.fromJson(preferences.getString(storageKey, ""), mapType);

        // When parsing yields null, an empty map is used, so lookups return null instead of
        // touching a null map.
        if (strategies == null) {
            strategies = new HashMap<>();
        }

        // Assigned last; getValue and getLocalStrategy pass this context to ABTestStore.
        this.context = context;
    }
}
