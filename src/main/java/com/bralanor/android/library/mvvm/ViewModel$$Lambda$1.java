/*
 * An Observer that forwards each changed value to one reflected method on a fixed target object,
 * through ViewModel.invokeMethod.
 */
package com.bralanor.android.library.mvvm;

import java.lang.reflect.Method;

final class ViewModel$$Lambda$1 implements Observer {
    private final Method method;
    private final Object target;

    private ViewModel$$Lambda$1(Method method, Object obj) {
        this.method = method;
        this.target = obj;
    }

    public static Observer create(Method method, Object obj) {
        return new ViewModel$$Lambda$1(method, obj);
    }

    @Override // com.bralanor.android.library.mvvm.Observer
    public void onChanged(Object obj) {
        // Access failures and exceptions thrown by the called method are caught inside
        // invokeMethod and do not leave onChanged.
        ViewModel.invokeMethod(this.method, this.target, obj);
    }
}
