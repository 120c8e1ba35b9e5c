/*
 * Adapts OfflineConfig to the ICIPSerializer interface so the storage center can keep it as JSON
 * text. The untyped interface methods forward to typed ones, and those call Util.toJson or
 * Util.fromJson after a PatchProxy check. OfflineConfigManager uses one shared instance of this
 * class.
 */
package com.dianping.titans.offline.utils;

import com.dianping.titans.offline.bean.OfflineConfig;
import com.dianping.titans.service.Util;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineConfigSerializer implements ICIPSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String serializeAsString(Object o) {
        // The unchecked cast throws ClassCastException for any object that is not an
        // OfflineConfig.
        return serialize((OfflineConfig) o);
    }

    @Override
    public Object deserializeFromString(String s) {
        return deserialize(s);
    }

    public OfflineConfig deserialize(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "3efbce1b88e1823c53ed96922b58bff3", 4611686018427387904L
        )) {
            return (OfflineConfig) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "3efbce1b88e1823c53ed96922b58bff3"
            );
        }
        // An anonymous TypeToken subclass gives Util.fromJson the OfflineConfig type; the result
        // is then cast back.
        return (OfflineConfig) Util.fromJson(s, new TypeToken<OfflineConfig>() {
        }.getType());
    }

    public String serialize(OfflineConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "2caa80c7140a4657e4e198f469f5598b", 4611686018427387904L
        )) {
            return (String) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "2caa80c7140a4657e4e198f469f5598b"
            );
        }
        return Util.toJson(config);
    }
}
