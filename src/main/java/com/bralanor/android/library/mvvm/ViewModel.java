/*
 * Connects a view model's LiveData fields to annotated callback methods on a lifecycle host, using
 * reflection. For each @Bind method, bind checks the named host field and then the named LiveData
 * field of this view model. It then registers an observer that calls the method with every value,
 * tied to the provider's lifecycle.
 */
package com.bralanor.android.library.mvvm;

import com.bralanor.android.library.mvvm.lifecycle.LifeCycleProvider;
import com.bralanor.android.library.mvvm.lifecycle.LiveData;
import com.bralanor.android.library.mvvm.utils.Bind;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ViewModel {
    /**
     * The method is made accessible first so that private host methods can be called. Access
     * failures are ignored, and so are exceptions the callback throws, which arrive wrapped in
     * InvocationTargetException.
     */
    static void invokeMethod(Method method, Object target, Object arg) {
        try {
            method.setAccessible(true);
            method.invoke(target, arg);
        } catch (IllegalAccessException | InvocationTargetException unused) {
        }
    }

    /**
     * Subscribes every @Bind-annotated method of the provider's host to the
     * LiveData field of this view model named by the annotation.
     */
    public ViewModel bind(LifeCycleProvider lifeCycleProvider) {
        LiveData liveData;
        if (lifeCycleProvider.getHost() == null) {
            return this;
        }
        try {
            Object host = lifeCycleProvider.getHost();
            for (Method method : host.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(Bind.class)) {
                    Bind bind = method.getAnnotation(Bind.class);
                    // A missing host field throws NoSuchFieldException, and the outer catch turns
                    // that into a return. Any annotated methods not yet reached stay unbound.
                    Field declaredField = host.getClass().getDeclaredField(bind.viewModel());
                    if (declaredField != null) {
                        declaredField.setAccessible(true);
                        // The field's declared type must equal this object's runtime class
                        // exactly, so a field typed as a superclass does not match.
                        if (declaredField.getType() == getClass()) {
                            // getField finds public fields only, inherited ones included, so a
                            // non-public LiveData field ends binding through the catch.
                            Field field = getClass().getField(bind.liveData());
                            if (field != null) {
                                if (field.get(this) instanceof LiveData) {
                                    liveData = (LiveData) field.get(this);
                                } else {
                                    liveData = null;
                                }
                                if (liveData != null) {
                                    liveData.observe(ViewModel$$Lambda$1.create(method, host), lifeCycleProvider);
                                }
                            }
                        }
                    }
                }
            }
            return this;
        } catch (Exception unused) {
            return this;
        }
    }
}
