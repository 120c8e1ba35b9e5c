/*
 * Turns a protocol string into a page jump using static, process-wide state: config must be
 * assigned before any jump, otherwise the call is only logged and no listener is told. A jump runs
 * jump → jumpWithListener → jumpByProtocol, which parses the string against scheme, lets the
 * interceptor inspect the page type and a Map view of the data, and on onContinue hands the bean
 * to distributeJump. That asks the route factory for the page type's route, decodes the data into
 * the route's class and calls route. Parse failures, caught exceptions and each route callback all
 * end in reportError, which feeds the exception handler and then the optional listener.
 */
package com.meituan.banma.router.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptorCallback;
import com.meituan.banma.router.base.util.ProtocolParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Deliver Banma Router page jump protocol to different component inject by
 * {@link com.meituan.banma.router.base.ui.RouteFactory}
 */
public class BanmaRouter {

    /**
     * Null until set from outside; jumpWithListener and jumpByProtocol check it, while the later
     * steps dereference it directly.
     */
    public static BanmaRouterConfig config;
    /**
     * Passed to ProtocolParser.parse with each protocol; this class never checks it for null.
     */
    public static String scheme;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BanmaRouterConfig getConfig() {
        return config;
    }

    public static void jump(String protocol) {
        // Robust hotfix entry: a loaded patch takes over the call
        Object[] args = {protocol};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 199915)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 199915);
            return;
        }
        jumpWithListener(protocol, null);
    }

    public static void jumpWithListener(String protocol, OnRouteListener listener) {
        Object[] args = {protocol, listener};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11016115)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11016115);
            return;
        }
        if (config != null) {
            // The stored config context is used, so callers of jump cannot supply their own
            // Context.
            jumpByProtocol(config.getContext(), protocol, listener);
        } else {
            LogUtils.error("BanmaRouter", "跳转失败, 未完成初始化, 协议: " + protocol);
        }
    }

    public static void jumpByProtocol(final Context context, final String protocol, final OnRouteListener listener) {
        Object[] args = {context, protocol, listener};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 602996)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 602996);
            return;
        }
        if (config != null) {
            try {
                ProtocolParser.parse(protocol, scheme, new ProtocolParser.OnParseListener() {

                    @Override
                    public void onSuccess(final ProtocolBean bean) {
                        // The interceptor sees the data decoded as a Map; distributeJump decodes
                        // it again into the route's own data class.
                        ProtocolDataBean dataBean = bean.getProtocolDataBean(Map.class);
                        // Only onContinue is implemented, so the jump goes on only if the
                        // interceptor calls it; otherwise nothing is reported.
                        getConfig().getProtocolInterceptor().intercept(bean.getPageType(), dataBean, new ProtocolInterceptorCallback() {
                            @Override
                            public void onContinue() {
                                jumpWithBean(context, protocol, bean, listener);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // Parse failures carry no bizId, so reportErrorCode reports them as
                        // "undefined".
                        jumpWithCode(context, protocol, errorCode, listener);
                        LogUtils.error("BanmaRouter", "跳转协议解析失败，协议错误，协议内容：" + protocol);
                    }
                });
            } catch (Exception e) {
                // The error text, not the raw protocol, reaches the handler and listener as the
                // protocol argument; 600 is the same fixed code distributeJump uses.
                reportErrorCode(context, "jump跳转异常" + e.getMessage() + "\n协议内容：" + protocol, 600, listener);
                LogUtils.error("BanmaRouter", "jump跳转异常：" + e.getMessage() + "\n协议内容：" + protocol);
            }
        } else {
            LogUtils.error("BanmaRouter", "jump跳转失败, 未完成初始化, 协议: " + protocol);
        }
    }

    /**
     * Public entry that skips parsing and the interceptor and dispatches an already parsed bean.
     */
    public static void jumpWithBean(final Context context, final String protocol, final ProtocolBean bean, final OnRouteListener listener) {
        distributeJump(context, protocol, bean, listener);
    }

    private static void distributeJump(final Context context, final String protocol, final ProtocolBean bean, final OnRouteListener listener) {
        Object[] args = {context, protocol, bean, listener};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6748081)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6748081);
            return;
        }
        try {
            int pageType = bean.getPageType();
            // If getRoute returns null for the page type, the NullPointerException is caught below
            // and reported with code 600.
            Class clazz = config.getRouteFactory().getRoute(pageType).getDataClass();
            config.getRouteFactory().getRoute(pageType).route(context,
                    bean.getProtocolDataBean(clazz),
                    new OnRouteListener() {
                        @Override
                        public void onRoute(@NonNull String route, int errorCode) {
                            // The route's own errorCode is reported with the bean's bizId, so the
                            // exception handler receives every route result, not only failures.
                            jumpWithBizId(context, protocol, bean.getBizId(), errorCode, listener);
                        }
                    });
        } catch (Exception e) {
            reportError(context, "distributeJump跳转异常" + e.getMessage() + "\n协议内容：" + protocol, bean.getBizId(), 600, listener);
            LogUtils.error("BanmaRouter", "distributeJump跳转异常：" + e.getMessage() + "\n协议内容：" + protocol);
        }
    }

    /**
     * No bean exists at this point, so the report uses bizId "undefined".
     */
    public static void jumpWithCode(final Context context, final String protocol, final int errorCode, final OnRouteListener listener) {
        reportErrorCode(context, protocol, errorCode, listener);
    }

    public static void jumpWithBizId(Context context, String protocol, String bizId, int errorCode, OnRouteListener listener) {
        reportError(context, protocol, bizId, errorCode, listener);
    }

    private static void reportErrorCode(Context context, String protocol, int errorCode, OnRouteListener listener) {
        Object[] args = {context, protocol, Integer.valueOf(errorCode), listener};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16734732)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16734732);
            return;
        }
        reportError(context, protocol, "undefined", errorCode, listener);
    }

    private static void reportError(Context context, String protocol, String bizId, int errorCode, OnRouteListener listener) {
        Object[] args = {context, protocol, bizId, Integer.valueOf(errorCode), listener};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5332812)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5332812);
            return;
        }
        // Null or empty bizId becomes "undefined": "" gives "undefined", while "42" stays "42".
        String finalBizId = TextUtils.isEmpty(bizId) ? "undefined" : bizId;
        // The handler always runs first; the optional listener then gets the same protocol text
        // and code.
        config.getExceptionHandler().handleException(context, errorCode, finalBizId, protocol);
        if (listener != null) {
            listener.onRoute(protocol, errorCode);
        }
    }

}
