/*
 * A plain HTTP NetClient. init only logs and reads nothing from the config, and each newCall
 * returns a fresh HttpCall bound to this client and the given request.
 */
package com.sankuai.xm.network.net.http;

import android.content.Context;

import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.config.Config;

public class HttpClient extends NetClient {
    @Override
    public void init(Context context, Config config) {
        NetLogUtil.info("HttpClient::init");
    }

    @Override
    public NetCall newCall(NetRequest request) {
        return new HttpCall(this, request);
    }
}
