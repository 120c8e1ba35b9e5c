/*
 * Single-method listener that receives a result as a string-keyed map.
 */
package com.meituan.banma.jarvis;

import java.util.Map;

public interface JarvisCallback {
    void onResult(Map<String, Object> map);
}
