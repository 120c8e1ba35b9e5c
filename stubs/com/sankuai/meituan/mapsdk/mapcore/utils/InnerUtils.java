// Stand-in for the map SDK core's InnerUtils (outside code, not served): a map key is valid when it
// is a non-blank run of letters and digits.
package com.sankuai.meituan.mapsdk.mapcore.utils;

public final class InnerUtils {
    public static boolean isValidKey(String key) {
        return key != null && key.matches("[A-Za-z0-9_-]+");
    }
}
