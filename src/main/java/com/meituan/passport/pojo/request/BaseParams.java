package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of one passport request; subclasses name their fields and server keys. */
public class BaseParams {
    /** Parameters added by the page beside the named fields, sent under their keys. */
    private final Map<String, Param<?>> extraParams = new LinkedHashMap<>();

    public void addParam(String key, Param<?> param) {
        extraParams.put(key, param);
    }

    /** The parameter added under the key, null when there is none. */
    public Param<?> findParam(String key) {
        return extraParams.get(key);
    }

    public boolean isValid() {
        return true;
    }

    /** Puts this request's fields into the form that is sent. */
    public void fillParams(Map<String, Object> params) {
    }

    public void clearInputs() {
    }

    public void reset() {
    }

    /** The form that is sent: each filled field, null ones left out. */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        fillParams(params);
        for (Map.Entry<String, Param<?>> extra : extraParams.entrySet()) {
            putParam(params, extra.getKey(), extra.getValue() == null ? null : extra.getValue().getValue());
        }
        return params;
    }

    protected void putParam(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
