// Stand-in for the retrofit fork's call factory over the long-connection network SDK, which these
// machines lack: its calls fail as a network without connection would.
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public final class NVNetworkCallFactory implements RawCall.Factory {

    public static NVNetworkCallFactory create(NVNetworkService service) {
        return new NVNetworkCallFactory();
    }

    @Override
    public RawCall newCall(Request request) {
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                throw new IOException("the long-connection network is not available");
            }

            @Override
            public void cancel() {
            }
        };
    }
}
