/*
 * Keeps a process-wide table that maps script event names to script callback names. exec records
 * one pair per call, and getJSFuncName lets other code look up which callback to call for an
 * event.
 */
package com.sankuai.ehwebview.jshandler;

import android.text.TextUtils;
import android.util.Pair;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehwebview.JsDispatcher;

import java.util.ArrayList;
import java.util.List;

public class EnhanceEventJsHandler extends BaseJsHandler {

    public final static String ON_TRANS_BACK = "onTransBack";

    /**
     * Shared by all handler instances. After each exec, at most one pair remains for that event
     * name.
     */
    public static final List<Pair<String, String>> JS_FUNCTIONS = new ArrayList<>();

    @Override
    public void exec() {
        if (JsDispatcher.createEHModule(this) == null) {
            return;
        }

        String eventName = jsBean().d.optString("event");
        String callbackName = jsBean().d.optString("callbackName");
        // Registering an event again replaces its older pair.
        for (int i = JS_FUNCTIONS.size() - 1; i >= 0; i--) {
            if (eventName.equals(JS_FUNCTIONS.get(i).first)) {
                JS_FUNCTIONS.remove(i);
            }
        }
        JS_FUNCTIONS.add(new Pair<>(eventName, callbackName));
    }

    public static String getJSFuncName(String event) {
        // Null or empty events return null, and so does any event that was never registered.
        if (TextUtils.isEmpty(event)) {
            return null;
        }
        for (int i = 0; i < JS_FUNCTIONS.size(); i++) {
            Pair<String, String> pair = JS_FUNCTIONS.get(i);
            if (event.equals(pair.first)) {
                return pair.second;
            }
        }
        return null;
    }

}
