/*
 * Lazily creates one process-wide GuardUtils and uses it to fetch a device fingerprint from
 * MTGuard. The constructor builds a DFPInfoProvider that MTGuard calls back into: only the channel
 * from ParamsManager and the UUID from GetUUID are supplied, and the other six hooks return null.
 * getDeviceFingerprint then turns an empty, null or "unknown" fingerprint into an empty string.
 */
package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

/**
 * 设备指纹工具类
 */

public class GuardUtils {

    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile GuardUtils instance;
    public DFPInfoProvider dfpInfoProvider;

    public GuardUtils() {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6883966)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6883966);
            return;
        }
        dfpInfoProvider = new DFPInfoProvider() {
            @Override
            public String business() {
                return null;
            }

            @Override
            public String dpid() {
                return null;
            }

            @Override
            public String optional() {
                return null;
            }

            @Override
            public String source() {
                return null;
            }

            @Override
            public String getChannel() {
                // Read on each callback, so a channel change in ParamsManager is seen by later
                // fingerprint requests.
                return ParamsManager.INSTANCE.getParams().getChannel();
            }

            @Override
            public String getPushToken() {
                return null;
            }

            @Override
            public String getUUID() {
                // Takes the context from EPassportSdkManager when MTGuard calls, not when the
                // provider is built.
                return GetUUID.getInstance().getSyncUUID(EPassportSdkManager.getContext(), null);
            }

            @Override
            public String getMagicNumber() {
                return null;
            }
        };
    }

    public static GuardUtils getInstance() {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13257637)) {
            return (GuardUtils) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13257637);
        }
        if (instance == null) {
            synchronized (GuardUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new GuardUtils();
                }
            }
        }
        return instance;
    }

    public String getDeviceFingerprint() {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4172901)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4172901);
        }
        String deviceFingerprint = MTGuard.deviceFingerprintData(dfpInfoProvider);
        // After this check the body returns either a real fingerprint or "", never null or
        // "unknown".
        if (TextUtils.isEmpty(deviceFingerprint) || "unknown".equals(deviceFingerprint)) {
            return "";
        }
        return deviceFingerprint;
    }
}
