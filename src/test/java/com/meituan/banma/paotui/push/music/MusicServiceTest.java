/*
 * Exercises the music service under Robolectric. Sounds asked for through playSound or PLAY
 * intents are loaded into a SoundPool and played through the controller's queue. One test covers
 * an unknown sound name, the other a call ringing when the service starts. Both set user type 3
 * and restore the earlier value at the end. Both poll in up to 60 steps of 50 ms (about 3 s),
 * because loading and playing happen on worker threads.
 */
package com.meituan.banma.paotui.push.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Test
    public void aCouriersOrderSoundIsPlayedAndUnknownNamesStartNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ApplicationContextInitTask().init(app);
        // The current user type is kept so it can be restored after the test.
        int userType = AppPrefs.getUserType();
        AppPrefs.saveUserType(3);
        // The unknown name comes first, so the two intents read next belong to the known sound:
        // the first starts the service, and the second must carry the PLAY action.
        MusicService.playSound("no_such_sound.caf");
        MusicService.playSound("order_delivered.caf");
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals("com.sankuai.meituan.MusicService.PLAY", second.getAction());

        // The first intent is delivered as start id 1 and the PLAY intent as start id 2.
        MusicService service = Robolectric.buildService(MusicService.class, first).create().startCommand(0, 1).get();
        service.onStartCommand(second, 0, 2);
        // Waits until the pool exists and there is one loaded bean for each resource id in
        // soundResIds.
        for (int i = 0; i < 60 && (service.soundPool == null || service.soundBeans.size() < service.soundResIds.size()); i++) {
            Thread.sleep(50);
        }
        // The device finishes loading the clips.
        for (int resId : service.soundResIds.values()) {
            // Each resource id in soundResIds.values() is reported as loaded successfully to the
            // service's pool.
            shadowOf(service.soundPool).notifyResourceLoaded(resId, true);
        }
        boolean played = false;
        for (int i = 0; i < 60 && !played; i++) {
            Thread.sleep(50);
            // The controller's pool is checked, not the service's, and it is null-checked because
            // another thread assigns it.
            played = service.controller.soundPool != null && shadowOf(service.controller.soundPool).wasResourcePlayed(R.raw.push_paotui_order_deliver);
        }
        assertTrue(played);
        // After playing, the order sound is no longer waiting in the controller's queue.
        assertTrue(((MusicControllerStrategy) service.controller).soundQueue.isEmpty());
        service.onDestroy();
        AppPrefs.saveUserType(userType);
    }

    @Test
    public void aSoundQueuedDuringACallPlaysOnceTheCallEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ApplicationContextInitTask().init(app);
        int userType = AppPrefs.getUserType();
        AppPrefs.saveUserType(3);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A call is ringing when the service starts, and an order sound arrives during it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The service is only created, with no start intent, while the call is ringing.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // The PLAY action with the "sound" extra is the same request that playSound produced in
        // the first test.
        Intent play = new Intent("com.sankuai.meituan.MusicService.PLAY").putExtra("sound", "order_delivered.caf");
        service.onStartCommand(play, 0, 1);
        Thread worker = ((MusicControllerStrategy) service.controller).playThread;
        // Waits until the play thread is parked in WAITING, which holds the sound while the call
        // is under way.
        for (int i = 0; i < 60 && worker.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(50);
        }
        // The call ends before the clips have finished loading.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The PHONE_STATE broadcast, delivered by idling the main looper, lets the service see the
        // idle call state.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 60 && (service.soundPool == null || service.soundBeans.size() < service.soundResIds.size()); i++) {
            Thread.sleep(50);
        }
        for (int resId : service.soundResIds.values()) {
            shadowOf(service.soundPool).notifyResourceLoaded(resId, true);
        }
        boolean played = false;
        for (int i = 0; i < 60 && !played; i++) {
            Thread.sleep(50);
            played = service.controller.soundPool != null && shadowOf(service.controller.soundPool).wasResourcePlayed(R.raw.push_paotui_order_deliver);
        }
        assertTrue(played);
        service.onDestroy();
        AppPrefs.saveUserType(userType);
    }
}
