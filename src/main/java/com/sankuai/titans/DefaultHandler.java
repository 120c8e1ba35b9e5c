/*
 * Holds one static map of string maps, shared by all callers.
 */
package com.sankuai.titans;

import java.util.Map;

public class DefaultHandler {
    private static Map<String, Map<String, String>> cache;

    /**
     * Returns the field itself, not a copy.
     */
    public static Map<String, Map<String, String>> getCache() {
        return cache;
    }
}
