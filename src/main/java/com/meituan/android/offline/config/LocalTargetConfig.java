/*
 * Pairs a version with a string-keyed concurrent map of LocalTargetUnitConfig entries, which
 * starts empty and rejects null keys and values.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class LocalTargetConfig {

    public int version;

    public Map<String, LocalTargetUnitConfig> channelConfigMap;

    public LocalTargetConfig() {
        channelConfigMap = new ConcurrentHashMap<>();
    }

}
