/* Stand-in for the passport SDK's page arguments (package not in the sources, not served). */
package com.meituan.passport.base.argument;

import java.util.HashMap;
import java.util.Map;

/**
 * The named values of one page. Values it lacks are read from the parent it is attached to; values
 * put while attached are kept by the parent.
 * Saved values are kept, under the page's name, for the page that is recreated after it.
 */
public class ArgumentsCompat implements ArgumentsExtension {
    private static final Map<String, Map<String, Object>> SAVED = new HashMap<>();

    private final String name;
    private final Map<String, Object> values;
    private ArgumentsExtension parent;

    public ArgumentsCompat(String name) {
        this.name = name;
        Map<String, Object> saved = SAVED.remove(name);
        values = saved != null ? saved : new HashMap<>();
    }

    public void attachParent(ArgumentsExtension parent) {
        this.parent = parent;
    }

    public void saveState() {
        SAVED.put(name, values);
    }

    public void release() {
        parent = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getArgument(String key) {
        if (values.containsKey(key)) {
            return (T) values.get(key);
        }
        return parent != null ? parent.<T>getArgument(key) : null;
    }

    /** Attached to a parent, the value goes to the parent, where the parent's other pages see it too. */
    @Override
    public void putArgument(String key, Object object) {
        if (parent != null) {
            parent.putArgument(key, object);
        } else {
            values.put(key, object);
        }
    }

    @Override
    public void removeArgument(String key) {
        values.remove(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return values.containsKey(key) || (parent != null && parent.hasArgument(key));
    }
}
