/* Stand-in for the passport SDK's page arguments interface (package not in the sources, not served). */
package com.meituan.passport.base.argument;

/** Named values a page keeps for itself and its children (a child reads through to its parent). */
public interface ArgumentsExtension {
    <T> T getArgument(String key);

    void putArgument(String key, Object object);

    void removeArgument(String key);

    boolean hasArgument(String key);
}
