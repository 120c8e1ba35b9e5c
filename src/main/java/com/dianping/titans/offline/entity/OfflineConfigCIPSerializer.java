/*
 * Bridges CIP storage and Util's Gson: a config is written as JSON and read back through the same
 * @Expose-only Gson, so any field without @Expose is lost on the round trip.
 */
package com.dianping.titans.offline.entity;

import com.dianping.titans.service.Util;
import com.meituan.android.cipstorage.ICIPSerializer;

/** Stores an installed bundle's config as JSON. */
public class OfflineConfigCIPSerializer implements ICIPSerializer<OfflineConfig> {
    @Override
    public String serializeAsString(OfflineConfig value) {
        return Util.toJson(value);
    }

    @Override
    public OfflineConfig deserializeFromString(String value) {
        return (OfflineConfig) Util.fromJson(value, OfflineConfig.class);
    }
}
