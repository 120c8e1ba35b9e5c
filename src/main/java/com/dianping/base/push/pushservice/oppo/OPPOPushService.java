/*
 * Handles messages delivered through the overrides of PushService's a methods. For an AppMessage,
 * the string from appMessage.a() is parsed as JSON and tagged with pushchannel 6. The message is
 * then dropped as expired or duplicate, passed to PushProtocol as pass-through data, or shown as a
 * notification. The outcome code and the message's ids then go to StatisticsHelper through
 * reportResult. Every method first asks PatchProxy whether an installed redirect takes the call,
 * and returns early if it does.
 */
package com.dianping.base.push.pushservice.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.dianping.util.Log;
import com.dianping.base.push.pushservice.PushNotificationHelper;
import com.dianping.base.push.pushservice.StatisticsHelper;
import com.dianping.base.push.pushservice.StatisticsProtocol;
import com.dianping.base.push.pushservice.dp.impl3v8.PushProtocol;
import com.dianping.base.push.pushservice.util.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OPPOPushService extends PushService {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void a(Context context, AppMessage appMessage) {
    Object[] args = {context, appMessage};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // When a redirect is installed and supports this method, the patched body runs instead and
    // nothing below executes.
    if (PatchProxy.isSupport(args, this, redirect, false, "da4a4d254110446060a2e0114b50c78d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "da4a4d254110446060a2e0114b50c78d");
      return;
    }
    super.a(context, appMessage);
    String content = appMessage.a();
    Log.d("OPPOPushService", "onMessage called, getContent = " + content);
    // 100: failed, 101: handled, 102: duplicate, 103: expired
    int result = 100;
    // Stays null if parsing fails, and result is then still 100 when reported.
    JSONObject json = null;
    try {
      json = new JSONObject(content);
      // getString throws when pushmsgid is missing, so such messages end in the catch with result
      // 100.
      String pushMsgId = json.getString("pushmsgid");
      long expired = json.optLong("expired", 0L);
      // Set before the checks, so expired and duplicate messages are also reported with channel 6.
      json.put("pushchannel", 6);
      // An expired value of 0 means no deadline; for example expired 1000 with a current time of
      // 2000 gives 103.
      if (expired != 0L && expired <= TimeUtils.currentTimeMillis(context)) {
        result = 103;
      } else if (PushNotificationHelper.getInstance(context).isDuplicate(pushMsgId)) {
        result = 102;
      } else {
        if (json.optInt("passthrough", 0) == 1) {
          PushProtocol.handlePassThrough(context, json);
          // The id is recorded here after handling, on the pass-through branch only.
          PushNotificationHelper.getInstance(context).recordMessageId(pushMsgId);
        } else {
          PushNotificationHelper.getInstance(context).showNotification(json);
        }
        result = 101;
      }
    } catch (Exception e) {
      Log.e("OPPOPushService", e.toString());
    }
    reportResult(context, result, json);
  }

  private void reportResult(Context context, int result, JSONObject json) {
    Object[] args = {context, Integer.valueOf(result), json};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "54882f8dd59c20df16e604112799e96b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "54882f8dd59c20df16e604112799e96b");
      return;
    }
    JSONObject report = new JSONObject();
    try {
      report.put("groupid", json.optString("groupid", ""));
      report.put("pushmsgid", json.optString("pushmsgid", ""));
      // Falls back to 8 only when pushchannel is absent, which happens if parsing stopped before
      // it was set.
      report.put("type", json.optInt("pushchannel", 8));
    } catch (Exception e) {
      Log.e("OPPOPushService", e.toString());
    }
    StatisticsHelper.getInstance(context).report(StatisticsProtocol.buildRecord(context, result, report));
  }

  @Override
  public void a(Context context, SptDataMessage sptDataMessage) {
    Object[] args = {context, sptDataMessage};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "a1f9e8ff5ee64c493efcc5e83d862773", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "a1f9e8ff5ee64c493efcc5e83d862773");
      return;
    }
    // The parent receives the application context rather than the given one.
    super.a(context.getApplicationContext(), sptDataMessage);
    sptDataMessage.a();
  }
}
