package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.guide.GuideActivity;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.utility.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CommonSPUtil.init(app);
    }

    /** The splash as the application opens it once the launch may go on. */
    private Intent next(boolean guideShown) {
        SPUtil.putBoolean("guide_has_show_300", guideShown);
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("needJumpMrn", true)).setup();
        // The splash waits at most five seconds for the React Native container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theFirstRunGoesToTheGuide() {
        assertEquals(GuideActivity.class.getName(), next(false).getComponent().getClassName());
    }

    @Test
    public void afterTheGuideALoggedOutLaunchGoesToTheMainScreen() {
        assertEquals(MainMRNActivity.class.getName(), next(true).getComponent().getClassName());
    }

    @Test
    public void aRequiredUpdateShowsTheServersVersionAndItsButtonOpensTheDownloadLink() {
        UpdateInfo info = new UpdateInfo();
        info.appVersion = "3.60.0";
        info.updateTitle = "发现新版本";
        info.description = "修复了若干问题";
        info.downloadUrl = "http://127.0.0.1:9/errand-3.60.0.apk";
        info.requireUpdate = 1;
        info.forceUpdate = 1;
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("updateInfo", info)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        TextView update = null;
        List<String> shown = new ArrayList<>();
        for (TextView t : texts) {
            shown.add(t.getText().toString());
            if ("立即更新".contentEquals(t.getText())) {
                update = t;
            }
        }
        assertTrue(shown.toString(), shown.contains("V3.60.0") && shown.contains("修复了若干问题"));
        update.performClick();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(info.downloadUrl, browser.getDataString());
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
