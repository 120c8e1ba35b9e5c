package dianping.com.remoteshark;

import android.content.Context;
import android.util.Log;

public class RemoteSharkHelper {
    private static volatile RemoteNetworkService cachedService;

    /**
     * Loads the service via reflection once and returns it, or null if it is not available.
     */
    public static RemoteNetworkService obtainService(Context context) {
        if (cachedService == null) {
            try {
                // Any failure leaves the cache null, so the next call retries loading.
                cachedService = (RemoteNetworkService) Class.forName("dianping.com.idleshark.IdleShark").getMethod("instance", new Class[]{Context.class}).invoke(null, new Object[]{context});
            } catch (Throwable e) {
                Log.d("RemoteShark", "err: " + e.getMessage());
            }
        }
        // An unavailable service stays cached but yields null; availability is rechecked on every
        // call.
        if (cachedService == null || cachedService.isAvailable()) {
            return cachedService;
        }
        return null;
    }
}
