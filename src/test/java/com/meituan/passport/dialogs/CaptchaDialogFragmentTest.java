/*
 * Tests the captcha dialog that handleCaptchaError places between a failed request and its retry,
 * against a local API server that keeps a captcha text per device UUID. setUp saves a device UUID
 * and runs the app's passport setup so the UUID hook reports it, then starts a plain host
 * activity. request feeds an error in with a retry function that wraps the typed captcha in a
 * string. It collects whatever the resulting observable emits or fails with.
 */
package com.meituan.passport.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.meituan.banma.paotui.login.PassportConfigManager;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.passport.R;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.UUIDHook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PassportApi;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogFragmentTest {
    ApiServer server;
    PassportApi passport;
    FragmentActivity host;
    /**
     * Holds emitted values and errors alike, so a test can tell a retry's result from an error
     * passed through.
     */
    final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        // The app's own start registers the UUID hook: the device UUID the app keeps.
        AppPrefs.saveUuid("device-1");
        PassportConfigManager.init(RuntimeEnvironment.getApplication());
        host = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        // Removing the hook keeps the app's setup from leaking into other test classes.
        PassportPlugins.getInstance().a((UUIDHook) null);
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    void request(Throwable error) {
        // The retry function puts the captcha it is given into its string, so results shows which
        // text was sent.
        CaptchaDialogFragment.handleCaptchaError(error, host, captcha -> Observable.just("sent with " + captcha))
                .subscribe(results::add, results::add);
        // Idling lets the dialog fragment's transaction run, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void captchaErrorShowsTheImageAndResendsWithTheTypedText() throws Exception {
        // An ApiException with code 101040 is expected to open the dialog under the tag captcha.
        request(new ApiException("captcha", 101040, ""));
        CaptchaDialogFragment dialog = (CaptchaDialogFragment) host.getSupportFragmentManager().findFragmentByTag("captcha");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        View image = alert.findViewById(R.id.captcha_image);
        // The image view turns visible once the image has loaded from the server. The loop waits
        // for that, and the progress view must be hidden afterwards.
        for (long end = System.currentTimeMillis() + 10000; image.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, alert.findViewById(R.id.captcha_loading_progress).getVisibility());
        // The server's map from device UUID to captcha text gives the right answer for the UUID
        // saved in setUp.
        String code = passport.captchas.get("device-1");
        ((EditText) alert.findViewById(R.id.captcha)).setText(code);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sent with " + code, results.get(0));
        // The dialog counts as closed whether the fragment was removed or only its dialog hidden.
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("captcha") == null || !alert.isShowing());
    }

    @Test
    public void aLoadedImageIsNotReloadedAndTheTypedTextStays() throws Exception {
        request(new ApiException("captcha", 101040, ""));
        AlertDialog alert = (AlertDialog) ((CaptchaDialogFragment) host.getSupportFragmentManager().findFragmentByTag("captcha")).getDialog();
        View image = alert.findViewById(R.id.captcha_image);
        for (long end = System.currentTimeMillis() + 10000; image.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EditText input = alert.findViewById(R.id.captcha);
        input.setText("1234");
        // A full second passes with the looper running, so any reload triggered after the first
        // image would have time to act. The typed text must still be there.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1234", input.getText().toString());
    }

    @Test
    public void otherErrorsPassThroughWithoutADialog() {
        // With any other code, the same exception object must come out as the error and no dialog
        // is added.
        ApiException locked = new ApiException("locked", 403, "");
        request(locked);
        assertSame(locked, results.get(0));
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("captcha"));
    }
}
