/*
 * Holds one process-wide switch for routing proxied web requests to a mock server, and plugs
 * OkAppMockInterceptor into the AbsProxyManager request path.
 */
package com.sankuai.meituan.android.knb.proxy;

import com.squareup.okhttp.Interceptor;

//将请求设置为appmock默认为关闭
public class AppMockManager extends AbsProxyManager {

    public boolean isMockEnabled() {
        return mockEnabled;
    }

    public void setMockEnabled(boolean mockEnabled) {
        this.mockEnabled = mockEnabled;
    }

    //true == start appmock and false == stop appmock
    public boolean mockEnabled;

    private AppMockManager() {
        mockEnabled = false;
    }

    /**
     * The holder creates the single instance the first time getInstance touches it.
     */
    private static class SingletonHolder {
        public static final AppMockManager INSTANCE = new AppMockManager();

        public static AppMockManager getInstance() {
            return INSTANCE;
        }
    }


    public static AppMockManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * A new interceptor is returned per call; it reads mockEnabled on every request, so toggling
     * affects later requests.
     */
    @Override
    public Interceptor createInterceptor() {
        return new OkAppMockInterceptor();
    }


}
