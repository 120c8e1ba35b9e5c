/*
 * Keeps DevOnekeySwitchTestEnv's forward rules in step with a storage channel. Building the single
 * instance registers it as a change listener on that channel, and the holder class builds it
 * lazily the first time getInstance is called. When the "forward_rules" key changes, the stored
 * string set is read back and passed to parseForwardRules.
 */
package com.sankuai.meituan.switchtestenv;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPStorageChangeListener;

import java.util.Collections;

/**
 * forward_rules 数据监听
 */
public class ForwardRulesStorageChangeListener implements ICIPStorageChangeListener {

    /**
     * Needs DevOnekeySwitchTestEnv.appContext to be set before first use, because registration
     * happens here.
     */
    private ForwardRulesStorageChangeListener() {
        CIPStorageCenter.instance(DevOnekeySwitchTestEnv.appContext, "mtplatform_oneclick", 2).registerCIPStorageChangeListener(this);
    }

    private static class ForwardRulesStorageChangeListenerInnerClass {
        public static ForwardRulesStorageChangeListener instance = new ForwardRulesStorageChangeListener();

        public static ForwardRulesStorageChangeListener getInstance() {
            return instance;
        }
    }

    /**
     * 创建单例并注册监听
     */
    public static void getInstance() {
        ForwardRulesStorageChangeListenerInnerClass.getInstance();
    }

    @Override
    public void a(String spName, CIPStorageConfig cipStorageConfig) {

    }

    @Override
    public void a(String spName, CIPStorageConfig cipStorageConfig, String key) {
        // Other keys are ignored. A missing set is read as empty, so parseForwardRules is always
        // given a non-null set.
        if ("forward_rules".equals(key)) {
            DevOnekeySwitchTestEnv.parseForwardRules(CIPStorageCenter.instance(DevOnekeySwitchTestEnv.appContext, spName).getStringSet("forward_rules", Collections.<String>emptySet()));
        }
    }
}
