/*
 * A string-keyed map whose class-based overloads use the class's canonical name as key, so each
 * class maps to at most one stored instance per store. Only the key helper is public; reads and
 * writes are package-private.
 */
package com.bralanor.android.library.mvvm.lifecycle;

import java.util.HashMap;

public class ObjectStore<T> {

    private final HashMap<String, T> map = new HashMap<>();

    final void put(String key, T object) {
        map.put(key, object);
    }

    final void put(Class cls, T object){
        put(keyOf(cls), object);
    }

    final T get(String key){
        return map.get(key);
    }

    final T get(Class cls){
        return get(keyOf(cls));
    }

    final void remove(String key){
        map.remove(key);
    }

    public final String keyOf(final Class cls) {
        return cls.getCanonicalName();
    }
}
