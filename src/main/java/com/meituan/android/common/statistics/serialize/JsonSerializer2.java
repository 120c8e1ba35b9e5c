/*
 * Declares a converter that turns a value of type T into a JSONObject.
 */
package com.meituan.android.common.statistics.serialize;

import org.json.JSONObject;

public interface JsonSerializer2<T> {
    JSONObject toJson(T t);
}
