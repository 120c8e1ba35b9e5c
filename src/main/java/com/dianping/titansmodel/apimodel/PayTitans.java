package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/**
 * The arguments of the page's pay call. The app's performer reads none of them yet, so none
 * are kept.
 */
public final class PayTitans implements InitAPIModel {
    @Override
    public void parseJson(JSONObject json) {
    }
}
