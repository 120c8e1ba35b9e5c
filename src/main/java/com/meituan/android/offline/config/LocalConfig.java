/*
 * Holds a version and a string-keyed map of LocalUnitConfig; the map starts empty and, being
 * concurrent, rejects null keys and values.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class LocalConfig {

    public int version;

    public Map<String, LocalUnitConfig> channelConfigMap;

    public LocalConfig() {
        channelConfigMap = new ConcurrentHashMap<>();
    }

}
