/*
 * Forwards calls made on a dynamic proxy to a held target object by reflection. ProxyManager
 * creates one handler per loaded integration, calls setTarget, then passes it to
 * Proxy.newProxyInstance, so each interface call lands in invoke.
 */
package com.sankuai.xm.integration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.MLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseProxy<T> implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T target;

    public void setTarget(T target) {
        this.target = target;
    }

    public boolean hasTarget() {
        return null != target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, 1746032)) {
            return (Object)PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, 1746032);
        }

        // Without a target, the call is logged under the runtime class name and returns null
        // instead of throwing.
        if (!hasTarget()) {
            MLog.logError(getTag(), "%s::%s proxy is not available.", getTag(), method.getName());
            return null;
        } else {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the target's own exception; a
                // wrapper with no cause is rethrown as it is.
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }

    public final String getTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12935453)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12935453);
        }

        return this.getClass().getSimpleName();
    }
}
