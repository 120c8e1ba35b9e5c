package com.meituan.banma.router.base.ui;

import android.content.Context;

import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;

/** The routes of the router, one per page type; the app that configures the router supplies them. */
public abstract class RouteFactory {
    public interface Route {
        /** The class that the protocol's data is read into for this route. */
        Class getDataClass();

        void route(Context context, ProtocolDataBean data, OnRouteListener listener);
    }

    public abstract Route getRoute(int pageType);
}
