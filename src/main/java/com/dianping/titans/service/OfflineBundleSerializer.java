package com.dianping.titans.service;

import com.meituan.android.cipstorage.ICIPSerializer;

/**
 * Connects OfflineBundle JSON to CIP storage: serializeAsString writes and deserializeFromString
 * reads. Passing a different type to serializeAsString throws ClassCastException.
 */
public class OfflineBundleSerializer implements ICIPSerializer {

    @Override
    public String serializeAsString(Object o) {
        return serialize((NetResult.OfflineBundle) o);
    }

    @Override
    public Object deserializeFromString(String s) {
        return deserialize(s);
    }

    public NetResult.OfflineBundle deserialize(String data) {
        return Util.fromJson(data, NetResult.OfflineBundle.class);
    }

    public String serialize(NetResult.OfflineBundle bundle) {
        return Util.toJson(bundle);
    }

}
