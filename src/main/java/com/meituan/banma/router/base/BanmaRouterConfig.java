/*
 * Bundle of the collaborators BanmaRouter reads: the Context used for jumps, the chained
 * interceptor consulted before dispatch, the factory mapping page types to routes, and the handler
 * that receives every reported result. Fields are public with no defaults, so whoever builds it
 * must assign all four before routing.
 */
package com.meituan.banma.router.base;

import android.content.Context;

import com.meituan.banma.router.base.exception.RouteExceptionHandler;
import com.meituan.banma.router.base.protocol.ChainedProtocolInterceptor;
import com.meituan.banma.router.base.ui.RouteFactory;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Banma router config
 */
public class BanmaRouterConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ChainedProtocolInterceptor protocolInterceptor;
    public RouteFactory routeFactory;
    public RouteExceptionHandler exceptionHandler;

    public Context getContext() {
        return context;
    }

    public ChainedProtocolInterceptor getProtocolInterceptor() {
        return protocolInterceptor;
    }

    public RouteFactory getRouteFactory() {
        return routeFactory;
    }

    public RouteExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }
}
