/*
 * Opens the MRN home activity the way the app does and checks how volume changes reach web pages.
 * start() is used only to produce the launch intent, which Robolectric then builds into a full
 * activity; the test checks the MRN parameters it carried. A BridgePage's web view must then get
 * no script on a volume-change broadcast until MusicPlayEvent.SendVolume is posted on the bus.
 * After that post, the same broadcast leads to a script that mentions monitor_volume.
 */
package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dianping.titans.js.BridgePage;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.bus.event.MusicPlayEvent;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.MrnInitTask;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The MRN home page as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainMRNActivityTest {
    @Test
    public void homeTellsThePagesOfVolumeChangesOnlyOnceTheFrontEndAsked() {
        Application app = RuntimeEnvironment.getApplication();
        new ApplicationContextInitTask().init(app);
        // As the start does once the agreement is signed.
        RetrofitCallFactorySingleton.a(app, new INetFactoryImpl(), new NetAnalyseInfoImp());
        new MrnInitTask().init(app);
        // start() only asks the application to open the activity; Robolectric records the intent
        // without launching it.
        MainMRNActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MainMRNActivity> home = Robolectric.buildActivity(MainMRNActivity.class, intent).setup();
        // The entry and component come from the intent that start() produced for the home page.
        assertEquals("mrn_entry=peisong-mrn-home&mrn_component=home", home.get().mrnParams);

        BridgePage page = new BridgePage();
        // The voice switch is on here, so the missing script that follows comes only from the
        // front end not having asked yet.
        AppPrefs.saveVoicePlaySwitch(1);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // Lets the main looper run through one simulated second so the receiver and any delayed
        // posts complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(page.webView).getLastEvaluatedJavascript());

        // The front end's request for volume updates.
        BusProvider.getInstance().post(new MusicPlayEvent.SendVolume());
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("monitor_volume"));
        // Runs the activity through to destroy before the test ends.
        home.pause().stop().destroy();
    }
}
