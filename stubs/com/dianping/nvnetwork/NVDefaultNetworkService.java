// Stand-in for the long-connection network SDK's default service, which these machines lack: it
// is built but carries no connection.
package com.dianping.nvnetwork;

import android.content.Context;

public class NVDefaultNetworkService implements NVNetworkService {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder enableMock(boolean enable) {
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService();
        }
    }
}
