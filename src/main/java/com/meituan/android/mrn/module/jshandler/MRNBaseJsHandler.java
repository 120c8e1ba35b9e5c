package com.meituan.android.mrn.module.jshandler;

import android.app.Activity;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

/**
 * Base of the MRN container's bridge handlers: the call's parameters as JSON and the page's
 * activity.
 */
public abstract class MRNBaseJsHandler extends BaseJsHandler {

    protected JSONObject getParamJSONObject() {
        return jsBean() == null ? null : jsBean().argsJson;
    }

    protected Activity getCurrentActivity() {
        return jsHost() == null ? null : jsHost().getActivity();
    }

    /** The signature that the handler is registered with; none by default. */
    public String getSignature() {
        return null;
    }
}
