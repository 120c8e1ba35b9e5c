package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.exception.ApiException;

/**
 * Takes the server's answer that the request must be checked first: an error whose data carries
 * the request code of that check, which goes to the callbacks.
 */
public class YodaRequestCodeHandler extends ApiExceptionHandler {
    public interface RequestCodeCallbacks {
        void onRequestCode(String requestCode);
    }

    private final RequestCodeCallbacks callbacks;

    public YodaRequestCodeHandler(FragmentActivity activity, RequestCodeCallbacks callbacks) {
        super(activity, null);
        this.callbacks = callbacks;
    }

    @Override
    public ApiException handleException(ApiException apiException) {
        String requestCode = null;
        try {
            JsonObject data = new JsonParser().parse(apiException.data).getAsJsonObject();
            requestCode = data.has("requestCode") ? data.get("requestCode").getAsString() : null;
        } catch (RuntimeException e) {
            // no data, or not an object: not a check's answer
        }
        if (TextUtils.isEmpty(requestCode)) {
            return apiException;
        }
        callbacks.onRequestCode(requestCode);
        return null;
    }
}
