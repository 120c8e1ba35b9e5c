/*
 * Handles a tap on a push notification whose broadcast wraps the intent to open. When the wrapped
 * intent is present, the click is reported to the statistics helper with fields taken from the
 * push payload, and then the wrapped intent is started as an activity. Every method first checks
 * the static patch redirect; when PatchProxy supports the call, the call is dispatched there and
 * the method's own body is skipped.
 */
package com.dianping.base.push.pushservice;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dianping.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 2875)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 2875);
        } else {
            // A broadcast without the realIntent extra is ignored: nothing is reported and no
            // activity starts.
            Intent realIntent = intent.getParcelableExtra("realIntent");
            if (realIntent != null) {
                // The click is recorded before the activity starts, so an exception from
                // startActivity comes after the report has already been handed to the helper.
                reportClick(context, 201, intent.getStringExtra("jsonMsg"));
                context.startActivity(realIntent);
            }
        }
    }

    /**
     * Reports the click with the group id, message id and channel taken from the push payload.
     */
    private void reportClick(Context context, int logKey, String jsonMsg) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(logKey), jsonMsg}, this, changeQuickRedirect, false, 2876)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(logKey), jsonMsg}, this, changeQuickRedirect, false, 2876);
        } else {
            JSONObject jsonObj = new JSONObject();
            try {
                // If jsonMsg fails to parse, the exception is only logged and the record is still
                // built and sent, with jsonObj holding whatever fields were put before the
                // failure, possibly none.
                JSONObject jsonMsgObj = new JSONObject(jsonMsg);
                jsonObj.put("groupid", jsonMsgObj.optString("groupid", ""));
                jsonObj.put("pushmsgid", jsonMsgObj.optString("pushmsgid", ""));
                // The push channel is reported under the key type and defaults to 1 when the
                // payload lacks it.
                jsonObj.put("type", jsonMsgObj.optInt("pushchannel", 1));
            } catch (Exception e) {
                Log.e(NotificationClickReceiver.class.getSimpleName(), e.toString());
            }
            String record = StatisticsProtocol.buildRecord(context, logKey, jsonObj);
            StatisticsHelper.getInstance(context).report(record);
        }
    }
}
