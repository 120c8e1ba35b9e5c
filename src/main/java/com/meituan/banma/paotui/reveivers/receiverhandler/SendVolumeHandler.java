/*
 * Tells the web layer whether order alerts can sound and, if they can, the current media volume. A
 * broadcast reaches handle, which publishes a "monitor_volume" JSON message through
 * JsHandlerFactory and then posts a MusicPlayEvent.SendVolume on the shared event bus.
 * publishVolumeStatus is public and static, so other code can send the same message without an
 * intent.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bus.event.MusicPlayEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVolumeHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] params = new Object[]{context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch is installed for this method, the patched body runs instead and the
        // method returns early; the same guard opens each method below.
        if (PatchProxy.isSupport(params, this, redirect, 3021574)) {
            PatchProxy.accessDispatch(params, this, redirect, 3021574);
            return;
        }
        publishVolumeStatus();
        BusProvider.getInstance().post(new MusicPlayEvent.SendVolume());
    }

    public static void publishVolumeStatus() {
        int value;
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 2573623)) {
            PatchProxy.accessDispatch(params, null, redirect, 2573623);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // value is 1 only when the app's notifications are enabled system-wide and the order
            // channel is enabled too; if either is off, it is 0.
            if (NotificationManagerCompat.from(AppApplication.appContext).areNotificationsEnabled() && NotificationHelper.getInstance().isOrderChannelEnabled()) {
                value = 1;
            } else {
                value = 0;
            }
            int voicePlaySwitch = AppPrefs.getVoicePlaySwitch();
            int soundSwitch = AppPrefs.getPushVoiceSwitch();

            json.put("action", "monitor_volume");
            // A real volume is sent only when all three switches are on; for example,
            // notifications enabled with voicePlaySwitch 1 but push voice switch 0 sends 9999
            // instead.
            if (value != 0 && voicePlaySwitch == 1 && 1 == soundSwitch) {
                AudioManager audioManager = (AudioManager) AppApplication.appContext.getSystemService("audio");
                if (audioManager == null) {
                    // Without an AudioManager the method returns before publishing, so no message
                    // is sent at all.
                    return;
                }
                // The media volume.
                json.put("volumeNum", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            } else {
                json.put("volumeNum", 9999);
            }
            JsHandlerFactory.publish(json);
        } catch (JSONException e) {
            LogUtils.errorMessage("SendVolumeHandler", Log.getStackTraceString(e));
        } catch (Exception e) {
            LogUtils.errorMessage("SendVolumeHandler", Log.getStackTraceString(e));
        }
    }
}
