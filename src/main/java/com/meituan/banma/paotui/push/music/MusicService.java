/*
 * Service that plays short notification sounds chosen by name. onCreate maps nine sound names to
 * raw resources, creates a MusicControllerStrategy and registers for call-state broadcasts. It
 * asks for the SoundPool to be built on a background executor, which loads each resource and reads
 * its duration. Once loading completes, the pool and the SoundBean map are handed to the
 * controller through init. Intents sent by the static helpers playSound and stopAndClear arrive in
 * onStartCommand and become controller play or stop calls, while ringing or active calls pause the
 * controller.
 */
package com.meituan.banma.paotui.push.music;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.BmServiceForegroundHelper;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.StateUtils;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.service.BaseService;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MusicService extends BaseService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile SoundPool soundPool;
    /**
     * Filled by initSoundPool, keyed by the same names as soundResIds, and passed to the
     * controller as its lookup map.
     */
    public HashMap<String, SoundBean> soundBeans;
    public BroadcastReceiver callStateReceiver;
    /**
     * Name-to-raw-resource table. It also serves as the allow list for PLAY: names not in it are
     * ignored.
     */
    public Map<String, Integer> soundResIds;
    public MusicController controller;

    public MusicService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7901125)) {
            // When a redirect is taken, the maps stay null and the rest of the service would fail
            // on them.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7901125);
        } else {
            this.soundBeans = new HashMap();
            this.soundResIds = new HashMap();
        }
    }

    @Override
    public void onCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11715789)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11715789);
            return;
        }
        // Created before any loading starts, because onSoundLoaded calls init on it.
        this.controller = new MusicControllerStrategy();
        // Receivers only report later changes, so a call already in progress when the service
        // starts is handled here.
        if (StateUtils.isInCall(this)) {
            this.controller.setPaused(true);
        }
        this.soundResIds.put("accept_by_rider.caf", Integer.valueOf(R.raw.push_paotui_order_grab));
        this.soundResIds.put("fetch_by_rider.caf", Integer.valueOf(R.raw.push_paotui_order_fetch));
        this.soundResIds.put("order_delivered.caf", Integer.valueOf(R.raw.push_paotui_order_deliver));
        this.soundResIds.put("reassign_rider.caf", Integer.valueOf(R.raw.push_paotui_order_runner_cancel_resend));
        this.soundResIds.put("warning_no_rider.caf", Integer.valueOf(R.raw.push_paotui_order_not_grab));
        this.soundResIds.put("cancel_by_no_rider.caf", Integer.valueOf(R.raw.push_paotui_order_not_grab_cancel));
        this.soundResIds.put("cancel_by_rider.caf", Integer.valueOf(R.raw.push_paotui_order_runner_cancel));
        this.soundResIds.put("order_timeout.caf", Integer.valueOf(R.raw.push_paotui_order_timeout));
        this.soundResIds.put("arrive_poi_by_rider.caf", Integer.valueOf(R.raw.push_paotui_arrive_store));
        // Uses the application context rather than the service so the pool's loads are not tied to
        // this instance's context.
        loadSounds(AppApplication.appContext);
        registerCallStateReceiver();
        super.onCreate();
        // The provider is installed just for this startForeground call and then cleared, so it is
        // not kept after startup.
        BmServiceForegroundHelper.setNotificationProvider(MusicService::createNotification);
        BmServiceForegroundHelper.startForeground(this);
        BmServiceForegroundHelper.setNotificationProvider((BmServiceForegroundHelper.FgNotificationProvider) null);
    }

    private static Notification createNotification() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2257679)) {
            return (Notification) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2257679);
        }
        return NotificationHelper.getInstance().createDaemonNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object[] objArr = new Object[]{intent, Integer.valueOf(flags), Integer.valueOf(startId)};
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15542571)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15542571)).intValue();
        }
        // A null intent, or one with no action, falls through to the superclass result.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // switch on the action string, matched by hash code first
                int command = -1;
                int hashCode = action.hashCode();
                if (hashCode != -2130831738) {
                    if (hashCode != 346905918) {
                        if (hashCode != 645008078) {
                            if (hashCode == 720407514 && action.equals("com.sankuai.meituan.MusicService.PLAY")) {
                                command = 2;
                            }
                        } else if (action.equals("com.sankuai.meituan.MusicService.STOP_AND_CLEAR")) {
                            command = 3;
                        }
                    } else if (action.equals("com.sankuai.meituan.NOTIFICATION_STOP")) {
                        command = 1;
                    }
                } else if (action.equals("com.sankuai.meituan.NOTIFICATION_START")) {
                    command = 0;
                }
                // Command 1, the notification-stop action, has no case and so does nothing.
                switch (command) {
                    case 0:
                        // Rebuilds the pool after an earlier failure or if loading never ran.
                        // initSoundPool's own null check stops a duplicate build.
                        if (this.soundPool == null) {
                            loadSounds(AppApplication.appContext);
                        }
                        break;
                    case 2:
                        String sound = intent.getStringExtra("sound");
                        if (!TextUtils.isEmpty(sound) && this.soundResIds.containsKey(sound)) {
                            // The name is queued even while loading is still running. The play
                            // loop holds it in one-second steps until onSoundLoaded calls init.
                            if (this.soundPool == null) {
                                loadSounds(AppApplication.appContext);
                            }
                            this.controller.play(sound);
                        }
                        break;
                    case 3:
                        // Clears queued and pending sounds and pauses what is sounding, but keeps
                        // the pool and thread for later PLAY requests.
                        this.controller.stop();
                        break;
                    default:
                        break;
                }
                return super.onStartCommand(intent, flags, startId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16161328)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16161328);
            return;
        }
        if (this.controller != null) {
            // Releasing the controller frees the pool and ends its play thread before the receiver
            // is unregistered.
            this.controller.release();
        }
        // The receiver is always registered in onCreate, so it is present here.
        unregisterReceiver(this.callStateReceiver);
        super.onDestroy();
    }

    private void loadSounds(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3663754)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3663754);
            return;
        }
        // Loading happens only when CommonUtil.isCourier() is true. Otherwise no pool is built,
        // and PLAY requests stay queued in the controller.
        if (CommonUtil.isCourier()) {
            // Loading resources and reading metadata run on the background executor so the
            // service's caller thread, the main thread for onCreate and onStartCommand, is not
            // blocked.
            ThreadUtils.getBackgroundExecutor().execute(() -> loadSoundsInBackground(context));
        }
    }

    private void loadSoundsInBackground(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10149072)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10149072);
            return;
        }
        initSoundPool(context);
    }

    private synchronized void initSoundPool(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11340685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11340685);
        } else if (this.soundPool == null) {
            try {
                // One stream of the music stream type. If construction fails, the pool
                // stays null and a later start can retry.
                this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
            } catch (Exception e) {
                LogUtils.logException("MusicService", e);
                this.soundPool = null;
                return;
            }
            // Set before any load call so no completion event can be missed.
            this.soundPool.setOnLoadCompleteListener(this::onSoundLoaded);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            for (Map.Entry entry : this.soundResIds.entrySet()) {
                SoundBean soundBean = new SoundBean();
                soundBean.mSoundName = (String) entry.getKey();
                // The sample id comes back at once, while loading finishes asynchronously and
                // reports through onSoundLoaded. The bean is stored before its duration is known.
                soundBean.mSoundId = this.soundPool.load(context, ((Integer) entry.getValue()).intValue(), 1);
                this.soundBeans.put(soundBean.mSoundName, soundBean);
                try {
                    // Points the retriever at the raw resource through an android.resource URI
                    // built from the package name and the resource id.
                    mediaMetadataRetriever.setDataSource(context, Uri.parse("android.resource://" + getPackageName() + "/" + entry.getValue()));
                    // The duration is in milliseconds
                    String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Accepting only digit strings keeps Long.valueOf from failing on text. A
                    // digit string too long for a long can still throw, and that case is caught
                    // below.
                    if (!TextUtils.isEmpty(extractMetadata) && TextUtils.isDigitsOnly(extractMetadata)) {
                        try {
                            // For example, "2350" gives 2350, which the play loop uses as its
                            // sleep in milliseconds. If no duration is read, mSoundTime keeps its
                            // initial value, and the loop waits 6000 ms only when that value is
                            // zero or less.
                            soundBean.mSoundTime = Long.valueOf(extractMetadata).longValue();
                            this.soundBeans.put(soundBean.mSoundName, soundBean);
                        } catch (NumberFormatException e) {
                            LogUtils.logMessage("MusicService", "get sound time failed" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // A failed lookup only loses the duration; the sound stays playable with its
                    // sample id.
                    LogUtils.logMessage("MusicService", "MediaMetadataRetriever setDataSource failed" + e.getMessage());
                }
            }
            // One retriever is reused for every resource and released once at the end; on this
            // SDK release() declares IOException.
            try {
                mediaMetadataRetriever.release();
            } catch (java.io.IOException e) {
                LogUtils.logMessage("MusicService", "MediaMetadataRetriever release failed" + e.getMessage());
            }
        }
    }

    // Hands the pool to the controller once the sample id reaches the number of loaded sounds.
    private synchronized void onSoundLoaded(SoundPool soundPool, int sampleId, int status) {
        Object[] objArr = new Object[]{soundPool, Integer.valueOf(sampleId), Integer.valueOf(status)};
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3646589)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3646589);
            return;
        }
        // synchronized on the same monitor as initSoundPool, so this waits until every bean has
        // been added. With nine names, init happens once a sample id of 9 or more reports loaded.
        // Later callbacks call init again with the same pool and map.
        if (sampleId >= this.soundBeans.size()) {
            this.controller.init(soundPool, this.soundBeans);
        }
    }

    private void registerCallStateReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1654823)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1654823);
            return;
        }
        // The null check keeps a second call from registering the receiver twice.
        if (this.callStateReceiver == null) {
            this.callStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    LogUtils.logMessage("MusicService", "onReceive()...action=" + action);
                    if (!TextUtils.isEmpty(action)) {
                        // An outgoing call pauses at once, before any phone-state change arrives.
                        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                            if (MusicService.this.controller != null) {
                                MusicService.this.controller.setPaused(true);
                            }
                        } else if (action.equals("android.intent.action.PHONE_STATE")) {
                            // Reads the current state from the system TelephonyManager rather than
                            // from the intent's extras.
                            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
                            if (telephonyManager != null) {
                                LogUtils.logMessage("MusicService", "onReceive()." + telephonyManager.getCallState());
                                // Idle resumes playback, ringing and off-hook pause it.
                                switch (telephonyManager.getCallState()) {
                                    case TelephonyManager.CALL_STATE_IDLE:
                                        if (MusicService.this.controller != null) {
                                            MusicService.this.controller.setPaused(false);
                                            break;
                                        }
                                        break;
                                    case TelephonyManager.CALL_STATE_RINGING:
                                    case TelephonyManager.CALL_STATE_OFFHOOK:
                                        if (MusicService.this.controller != null) {
                                            MusicService.this.controller.setPaused(true);
                                            break;
                                        }
                                        break;
                                    default:
                                        MusicService.this.controller.setPaused(false);
                                        break;
                                }
                            }
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            // High priority asks to receive these ordered broadcasts ahead of lower-priority
            // receivers.
            intentFilter.setPriority(1000);
            registerReceiver(this.callStateReceiver, intentFilter);
        }
    }

    public static void playSound(String sound) {
        Object[] objArr = new Object[]{sound};
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2437169)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2437169);
        } else if (!TextUtils.isEmpty(sound)) {
            Intent intent = new Intent(AppApplication.appContext, MusicService.class);
            intent.setAction("com.sankuai.meituan.MusicService.PLAY");
            intent.putExtra("sound", sound);
            // Each request goes through onStartCommand, which starts the service first if it is
            // not running.
            CommonUtil.startServiceSafely(intent);
        }
    }

    public static void stopAndClear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5304250)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5304250);
            return;
        }
        Intent intent = new Intent(AppApplication.appContext, MusicService.class);
        intent.setAction("com.sankuai.meituan.MusicService.STOP_AND_CLEAR");
        // Sent without any check, so it starts the service if needed just to clear it.
        CommonUtil.startServiceSafely(intent);
    }

    public static void stopService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MusicService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1314756)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1314756);
            return;
        }
        Intent intent = new Intent(AppApplication.appContext, MusicService.class);
        try {
            // Any exception from stopService is swallowed. When the service does stop, onDestroy
            // releases the controller and its pool.
            AppApplication.appContext.stopService(intent);
        } catch (Exception e) {
        }
    }
}
