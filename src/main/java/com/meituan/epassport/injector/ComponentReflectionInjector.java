/*
 * Routes an inject(object) call to whichever public one-argument method of a component type
 * accepts that object's class, then invokes it reflectively on the held component instance. The
 * constructor uses getMethods to build a map from parameter type to method. The static cache
 * shares that map per component class, so later injectors for the same class skip the scan. inject
 * tries the object's exact class first and then walks up its superclasses. It throws a
 * RuntimeException when nothing matches or when the reflective call fails.
 */
package com.meituan.epassport.injector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentReflectionInjector<T> implements Injector {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by component class. Entries are written only under the cache lock and never replaced,
     * so every injector for one class shares the same map.
     */
    public static final ConcurrentHashMap<Class<?>, HashMap<Class<?>, Method>> cache = new
            ConcurrentHashMap<>();
    public HashMap<Class<?>, Method> mMethods;
    public Class<T> mComponentClass;
    public T mComponent;


    public ComponentReflectionInjector(Class<T> componentClass, T component) {
        // When PatchProxy.isSupport reports a redirect for this call, PatchProxy.accessDispatch
        // handles it and the fields below stay unset.
        if (PatchProxy.isSupport(new Object[]{componentClass, component}, this, changeQuickRedirect, false, "de66f3e1e1f9e5734777b49c3531de38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{componentClass, component}, this, changeQuickRedirect, false, "de66f3e1e1f9e5734777b49c3531de38");
            return;
        }


        mComponentClass = componentClass;
        mComponent = component;
        mMethods = getMethods(componentClass);
    }


    public T getComponent() {
        return mComponent;
    }

    @Override
    public void inject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "1950bb3839871ef17fc8736f152d54b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "1950bb3839871ef17fc8736f152d54b7");
            return;
        }


        Class<?> c = object.getClass();
        Method method = mMethods.get(c);
        // Only superclasses are tried, not interfaces. After Object the class becomes null,
        // get(null) returns null and the loop ends. For example, an ArrayList argument served by a
        // method taking AbstractList is found on the second step.
        while ((method == null) && (c != null)) {  // search the inheritance hierarchy of the object
            c = c.getSuperclass();
            method = mMethods.get(c);
        }
        if (method == null) {
            throw new RuntimeException(String.format("No %s injecting method exists in %s mComponent",
                    object.getClass(), mComponentClass));
        }
        try {
            // Any exception from the invoked method, including one wrapped in
            // InvocationTargetException, is rethrown as an unchecked RuntimeException.
            method.invoke(mComponent, object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static HashMap<Class<?>, Method> getMethods(Class<?> c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true, "f7363226dcbdf3d4da411ffc7735faee", 4611686018427387904L)) {
            return (HashMap<Class<?>, Method>) PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true, "f7363226dcbdf3d4da411ffc7735faee");
        }


        HashMap<Class<?>, Method> methods = cache.get(c);
        if (methods == null) {
            // The second lookup inside the lock stops two threads from both scanning the same
            // class and storing separate maps for it.
            synchronized (cache) {
                methods = cache.get(c);
                if (methods == null) {
                    methods = new HashMap<>();
                    // Class.getMethods returns public methods, inherited ones included. When two
                    // of them take the same single parameter type, the later one in the returned
                    // order overwrites the earlier entry.
                    for (Method method : c.getMethods()) {
                        Class<?>[] params = method.getParameterTypes();
                        if (params.length == 1) {
                            methods.put(params[0], method);
                        }
                    }
                    cache.put(c, methods);
                }
            }
        }
        return methods;
    }
}
