package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/**
 * The arguments of a bridge call, read from the JSON that the page sends.
 */
public interface InitAPIModel {
    void parseJson(JSONObject json);
}
