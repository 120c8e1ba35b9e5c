/*
 * Stores an image-size threshold for network traffic monitoring, taking kilobytes in the
 * constructor and keeping bytes in sizeLimitBytes.
 */
package com.meituan.metrics.traffic.image;

import com.meituan.metrics.traffic.MetricsNetworkInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 大图监控。
 */
public class BigImageMonitor implements MetricsNetworkInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    //图片SIZE界限，单位是Byte
    public int sizeLimitBytes;

    public BigImageMonitor(int sizeLimitKb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sizeLimitKb)}, this, changeQuickRedirect, false, "104c5008a2a0130275587ff248909ee1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sizeLimitKb)}, this, changeQuickRedirect, false, "104c5008a2a0130275587ff248909ee1");
            return;
        }
        // Shifting left by 10 multiplies by 1024, so 200 KB becomes 204800 bytes; 2097152 KB or
        // more overflows int.
        sizeLimitBytes = sizeLimitKb << 10;
    }
}
