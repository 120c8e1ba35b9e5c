/*
 * Formats the current time with a date pattern taken from the JSON object in jsBean().d and passes
 * the one-element string array, with the UUID from GetUUID, to Logan.a. The page gets code 520 for
 * a missing pattern, code 500 for any exception, and otherwise a plain success callback.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncLogJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e278b8c020028c4bf581d3a6c947d279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e278b8c020028c4bf581d3a6c947d279");
            return;
        }
        // The "" default sends an absent key and an empty value down the same rejection path.
        String datePattern = jsBean().d.optString("date", "");
        if (TextUtils.isEmpty(datePattern)) {
            jsCallbackError(520, "no date");
            return;
        }
        try {
            // An invalid pattern such as "yyyy-qq" makes SimpleDateFormat throw
            // IllegalArgumentException, which the catch reports as code 500 with the exception's
            // message.
            Logan.a(new String[]{new SimpleDateFormat(datePattern).format(new Date(System.currentTimeMillis()))}, GetUUID.getInstance().getUUID(jsHost().g()));
            jsCallback();
        } catch (Exception e) {
            jsCallbackError(500, e.getMessage());
        }
    }
}
