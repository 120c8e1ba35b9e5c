package com.dianping.titans.service;

import com.meituan.android.cipstorage.ICIPSerializer;

/**
 * Connects OfflineBundle JSON to CIP storage: a serializes and b deserializes. Passing a different
 * type to a throws ClassCastException.
 */
public class OfflineBundleSerializer implements ICIPSerializer {

    @Override
    public String a(Object o) {
        return serialize((NetResult.OfflineBundle) o);
    }

    @Override
    public Object b(String s) {
        return deserialize(s);
    }

    public NetResult.OfflineBundle deserialize(String data) {
        return Util.fromJson(data, NetResult.OfflineBundle.class);
    }

    public String serialize(NetResult.OfflineBundle obj) {
        return Util.toJson(obj);
    }

}
