package com.dianping.titansmodel;

import org.json.JSONObject;

/**
 * A bridge model that writes itself as the JSON that a page gets.
 */
public interface ReadWriteJSON {
    JSONObject writeToJSON();
}
