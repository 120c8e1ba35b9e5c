/*
 * Reports failed register and unregister attempts as a descriptive text message.
 */
package com.meituan.banma.router.component.handlers;

public interface IRegisterErrHandler {

    void onRegisterFailed(String info);

    void onUnregisterFailed(String info);

}
