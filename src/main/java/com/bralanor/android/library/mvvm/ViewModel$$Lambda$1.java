/*
 * Wraps a reflected method and the object that owns it as an Observer. Each value passed to
 * onChanged becomes the single argument of that method, called on that object.
 */
package com.bralanor.android.library.mvvm;

import java.lang.reflect.Method;

final class ViewModel$$Lambda$1 implements Observer {
    private final Method method;
    private final Object target;

    private ViewModel$$Lambda$1(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    public static Observer create(Method method, Object target) {
        return new ViewModel$$Lambda$1(method, target);
    }

    @Override // com.bralanor.android.library.mvvm.Observer
    public void onChanged(Object value) {
        ViewModel.invokeMethod(this.method, this.target, value);
    }
}
