/*
 * Stand-in for the web container library's delegated handler (not served by any registry): a
 * bridge method that hands its parsed arguments to the app's performer and sends the performer's
 * answer back to the page.
 */
package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansmodel.ReadWriteJSON;
import com.dianping.titansmodel.apimodel.InitAPIModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class DelegatedJsHandler<A, R> extends BaseJsHandler implements IJSHandlerDelegate<R> {
    private A args;
    private OnActivityResultListener onActivityResultListener;

    /** The call's arguments, as the handler's first type argument: a JSONObject or an InitAPIModel. */
    @SuppressWarnings("unchecked")
    public A args() {
        if (args == null) {
            Class<?> type = argsType();
            if (type == JSONObject.class) {
                args = (A) jsBean().argsJson;
            } else if (type != null) {
                try {
                    args = (A) type.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + type, e);
                }
                if (args instanceof InitAPIModel) {
                    ((InitAPIModel) args).parseJson(jsBean().argsJson);
                }
            }
        }
        return args;
    }

    private Class<?> argsType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == DelegatedJsHandler.class) {
                Type first = ((ParameterizedType) type).getActualTypeArguments()[0];
                return first instanceof Class ? (Class<?>) first : null;
            }
        }
        return null;
    }

    @Override
    public void successCallback(R result) {
        answer(result, "success");
    }

    @Override
    public void failCallback(R result) {
        answer(result, "fail");
    }

    private void answer(R result, String status) {
        JSONObject json;
        if (result instanceof ReadWriteJSON) {
            json = ((ReadWriteJSON) result).writeToJSON();
        } else if (result instanceof JsBridgeResult) {
            json = ((JsBridgeResult) result).writeToJSON();
        } else if (result instanceof JSONObject) {
            json = (JSONObject) result;
        } else {
            json = new JSONObject();
        }
        try {
            json.put("status", status);
        } catch (JSONException ignored) {
        }
        jsCallback(json);
    }

    @Override
    public Context getContext() {
        return jsHost() == null ? null : jsHost().getContext();
    }

    @Override
    public void setOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
