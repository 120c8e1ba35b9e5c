/*
 * Declares a single hook that receives an event object and returns a boolean decision.
 */
package com.meituan.banma.paotui.net.model;

public interface IEventInterceptor {
    boolean intercept(Object event);
}
