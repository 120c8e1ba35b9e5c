/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

/** Walks the keys of a map. */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
