/*
 * Drives the home MRN activity under Robolectric through four flows. The first launches it through
 * start and checks that volume broadcasts reach a bridge page only after a SendVolume event on the
 * bus. Two more offer, and then download, a release from the local API server for a signed-in
 * user. The last checks the progress dialog's dismiss callback. The two update tests each start a
 * server with LocalApi.start, and their finally blocks stop it and set the stored user id back to
 * 0, so later tests start signed out.
 */
package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dianping.titans.js.BridgePage;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.paotui.bus.event.MusicPlayEvent;
import com.meituan.banma.paotui.init.task.AppInfoInitTask;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.MrnInitTask;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import apiserver.ApiServer;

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
        // start only fires an intent, so the test reads that intent back from the shadow
        // application and builds the activity from it; mrnParams therefore shows exactly what
        // start put into the intent.
        MainMRNActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MainMRNActivity> home = Robolectric.buildActivity(MainMRNActivity.class, intent).setup();
        assertEquals("mrn_entry=peisong-mrn-home&mrn_component=home", home.get().mrnParams);

        BridgePage page = new BridgePage();
        // The switch is turned on before either broadcast, so both halves of the test run with the
        // same setting and differ only by the SendVolume event.
        AppPrefs.saveVoicePlaySwitch(1);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // idleFor runs main-looper tasks, including those posted with a delay of up to one second,
        // before the page is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Null means that no script at all was evaluated on the page's web view.
        assertNull(shadowOf(page.webView).getLastEvaluatedJavascript());

        BusProvider.getInstance().post(new MusicPlayEvent.SendVolume());
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        // Passing the script as the assertion message shows the actual text if the check fails.
        assertTrue(script, script.contains("monitor_volume"));
        // Takes the activity through the rest of its lifecycle so it does not stay resumed into
        // later tests.
        home.pause().stop().destroy();
    }

    @Test
    public void aLoggedInHomeOffersTheServersNewerReleaseThatMayBePutOff() throws Exception {
        ApiServer server = LocalApi.start();
        try {
            server.setRelease("9.0.0", "1.0.0", "发现新版本", "修复了若干问题", server.baseUrl() + "app.apk");
            new AppInfoInitTask().init(RuntimeEnvironment.getApplication());
            // Stores a signed-in user with id 7; the finally block sets the id back to 0.
            QuickStart.signIn(7, "t1", 1);
            Robolectric.buildActivity(MainMRNActivity.class).setup();
            // The release check answers on another thread, so waitFor keeps idling the main
            // looper; the second condition skips any other latest dialog that lacks the subtitle
            // view.
            LocalApi.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.meituan.banma.errand.R.id.sub_title) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The subtitle shows the server's version "9.0.0" with a "V" prefix.
            assertEquals("V9.0.0", ((TextView) dialog.findViewById(com.meituan.banma.errand.R.id.sub_title)).getText().toString());
            // The negative button carries the label for putting the update off.
            assertEquals("以后再说", ((TextView) dialog.findViewById(com.meituan.uuid.R.id.negative_button)).getText().toString());
        } finally {
            AppPrefs.saveUserId(0);
            server.stop();
        }
    }

    @Test
    public void theOfferedUpdateDownloadsTheServersReleaseAndChecksItsSignature() throws Exception {
        ApiServer server = LocalApi.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            server.setRelease("9.0.0", null, "发现新版本", "修复了若干问题", server.baseUrl() + "app.apk");
            // The served file holds plain text rather than a signed package, so the signature
            // check after the download must fail.
            server.releaseFile = Files.write(Files.createTempFile("release", ".apk"), "release 9.0.0".getBytes(StandardCharsets.UTF_8));
            // Storage is mounted and write permission is granted because the download lands in the
            // app's external "download" directory.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            new AppInfoInitTask().init(app);
            QuickStart.signIn(7, "t1", 1);
            Robolectric.buildActivity(MainMRNActivity.class).setup();
            LocalApi.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.meituan.uuid.R.id.positive_button) != null);
            // Clicking the positive button starts the download of server.baseUrl() + "app.apk".
            ShadowDialog.getLatestDialog().findViewById(com.meituan.uuid.R.id.positive_button).performClick();
            // Not signed as the app is: the download is not installed.
            LocalApi.waitFor(() -> "安装包已损坏，升级失败".equals(ShadowToast.getTextOfLatestToast()));
            // Although the install is refused, the downloaded file stays in download/app.apk with
            // the same bytes the server wrote.
            assertEquals("release 9.0.0", new String(Files.readAllBytes(new File(app.getExternalFilesDir("download"), "app.apk").toPath()), StandardCharsets.UTF_8));
        } finally {
            AppPrefs.saveUserId(0);
            server.stop();
        }
    }

    @Test
    public void theProgressDialogTellsTheCallerWhenItIsDismissed() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        ActivityController<MainMRNActivity> home = Robolectric.buildActivity(MainMRNActivity.class).setup();
        // A one-element array lets the lambda record the callback, since a local boolean could not
        // be assigned inside it.
        boolean[] dismissed = new boolean[1];
        home.get().showProgressDialog("", false, dialog -> dismissed[0] = true);
        // Idling here runs the posted show before dismissProgressDialog, and the second idle
        // delivers the dismiss callback.
        shadowOf(Looper.getMainLooper()).idle();
        home.get().dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
    }
}
