/*
 * Stand-in for the web container library's shark channel (not served by any registry): pages send
 * HTTP requests through the app's NV network service. Once the app has set up the NV network SDK
 * (NVGlobal.init), the service is the SDK's default one; before that there is none.
 */
package com.dianping.titans.shark;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVNetworkService;

public final class SharkManager {
    private static SharkService service;

    private SharkManager() {
    }

    public static synchronized SharkService getSharkService() {
        if (service == null && NVGlobal.isInit()) {
            service = new SharkService(new NVDefaultNetworkService.Builder(null).build());
        }
        return service;
    }

    public static final class SharkService {
        private final NVNetworkService client;

        SharkService(NVNetworkService client) {
            this.client = client;
        }

        public NVNetworkService getClient() {
            return client;
        }
    }
}
