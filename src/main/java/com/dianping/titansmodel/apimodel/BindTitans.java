package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/**
 * The arguments of the page's bind call. The app's performer reads none of them yet, so none
 * are kept.
 */
public final class BindTitans implements InitAPIModel {
    @Override
    public void parseJson(JSONObject json) {
    }
}
