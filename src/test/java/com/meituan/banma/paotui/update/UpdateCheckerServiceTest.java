/*
 * Checks the update flow of UpdateCheckerService on a Robolectric FragmentActivity. Both tests
 * show the update dialog from an UpdateInfo, find its button by label with collect, and click it.
 * The first test refuses the storage request and expects a view intent for the download URL. The
 * second grants storage first, lets the download start under a progress dialog, cuts the
 * connection and waits for the same intent. The main looper is idled after each step so pending UI
 * work runs before the next lookup.
 */
package com.meituan.banma.paotui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.permission.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerServiceTest {

    @Test
    public void aRequiredUpdateShowsTheServersVersionAndItsButtonOpensTheDownloadLinkWhenStorageIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app, false);
        UpdateInfo info = new UpdateInfo();
        info.appVersion = "3.60.0";
        info.description = "修复了若干问题";
        info.downloadUrl = "http://127.0.0.1:9/errand-3.60.0.apk";
        info.requireUpdate = 1;
        info.forceUpdate = 1;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        UpdateCheckerService.getInstance().showUpdateDialog(activity, info, false);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog returns the most recently shown dialog, which here is the update dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> texts = new ArrayList<>();
        // One walk both fills texts with every visible label and returns the button whose text
        // matches the given label.
        View update = collect(dialog.getWindow().getDecorView(), texts, "立即更新");
        // The version is shown with a V prefix: appVersion "3.60.0" is expected as "V3.60.0".
        // Passing texts.toString() as the message makes a failure print every label that was
        // found.
        assertTrue(texts.toString(), texts.contains("V3.60.0"));
        assertTrue(texts.toString(), texts.contains("修复了若干问题"));
        // A required update can't be put off.
        assertTrue(texts.toString(), !texts.contains("以后再说"));

        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click leaves a request fragment tagged "errand_permission_request" in the platform
        // fragment manager (getFragmentManager, not the support one), and it is fetched from there
        // to receive the answer.
        PermissionManager.RequestFragment request = (PermissionManager.RequestFragment)
                activity.getFragmentManager().findFragmentByTag("errand_permission_request");
        // The system answers the storage request: refused.
        request.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(Looper.getMainLooper()).idle();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The refusal leads to a view intent whose data is exactly the info's download URL.
        assertEquals(info.downloadUrl, browser.getDataString());
    }

    /** Storage already granted: the download runs under a progress dialog; a download that breaks off closes it and opens the link. */
    @Test
    public void aBrokenDownloadClosesItsProgressDialogAndOpensTheDownloadLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app, false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Port 0 binds any free port. The socket never speaks HTTP; it only accepts the
        // downloader's connection and closes it, so the download fails partway.
        ServerSocket server = new ServerSocket(0);
        UpdateInfo info = new UpdateInfo();
        info.appVersion = "3.61.0";
        info.downloadUrl = "http://127.0.0.1:" + server.getLocalPort() + "/errand-3.61.0.apk";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateCheckerService.getInstance().showUpdateDialog(activity, info, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Storage is already granted here, so the click goes straight on to the download without a
        // permission request.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>(), "立即更新").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog progress = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // Only the collected texts are used here; the returned view is ignored.
        collect(progress.getWindow().getDecorView(), texts, "");
        // The progress dialog still shows the version but no longer the update button, which tells
        // it apart from the update dialog.
        assertTrue(texts.toString(), texts.contains("V3.61.0") && !texts.contains("立即更新"));

        // accept() blocks until the downloader connects; closing that socket and then the server
        // is what breaks the download.
        server.accept().close();
        server.close();
        String opened = null;
        // Polls at most 200 times with 50 ms sleeps (about 10 s), idling the main looper each
        // round so a failure posted from the download thread can run. It stops as soon as the URL
        // intent shows up.
        for (int i = 0; i < 200 && !info.downloadUrl.equals(opened); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A round with no new intent keeps the value seen before instead of resetting it to
            // null.
            opened = next == null ? opened : next.getDataString();
        }
        assertEquals(info.downloadUrl, opened);
        assertTrue(!progress.isShowing());
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, together with its whole subtree.
     * It records each visible TextView's text (buttons included, since Button extends TextView) in
     * tree order and returns the first match. A hidden container holding the wanted button
     * therefore yields null for that branch.
     */
    private static View collect(View view, List<String> texts, String wanted) {
        View found = null;
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText());
            texts.add(text);
            if (text.equals(wanted)) {
                found = view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = collect(((ViewGroup) view).getChildAt(i), texts, wanted);
                // The first match is kept; later matches don't replace it, but the loop still
                // visits every child so texts gets every label.
                found = found != null ? found : child;
            }
        }
        return found;
    }
}
