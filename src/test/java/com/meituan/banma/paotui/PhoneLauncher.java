package com.meituan.banma.paotui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.MrnApi;
import apiserver.EventMessageApi;
import apiserver.AlarmApi;
import apiserver.FeedbackApi;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.banma.paotui.mrn.MrnPages;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

/**
 * The start command (README): plays the phone. It starts the stand-in API server, saves the app's
 * environment setting pointing at it, lets Robolectric create the application from the manifest,
 * starts the launcher activity and follows each activity that the app starts, printing the class
 * and visible texts of every screen, and draws the last one to target/start-screen.png.
 * Not a test: its name keeps it out of the test command; README runs it by name.
 * System properties: api.minVersion / api.latestVersion make the server ask for an update.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneLauncher {
    static final String PACKAGE = "com.meituan.banma.paotui";
    static final int MAX_SCREENS = 10;

    @Test
    public void run() throws Exception {
        ApiServer api = ApiServer.start(0);
        // part paotui-modules: the feedback tickets and the activity messages of the message center
        FeedbackApi.register(api);
        EventMessageApi.register(api);
        // part mrn: the React Native container's bundle server, with a bundle for each page that the
        // app opens (their JS is not in the project and the engine stand-in runs none)
        MrnApi mrn = MrnApi.register(api);
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-home", "0.0.5");
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-personal", "0.0.71");
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-order", "0.0.3");
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-setting", "0.0.1");
        // the crash alarms that ErrAssistService posts to the environment's API server
        AlarmApi.register(api);
        String minVersion = System.getProperty("api.minVersion");
        if (minVersion != null) {
            String latest = System.getProperty("api.latestVersion", minVersion);
            api.setRelease(latest, minVersion, "发现新版本", "请更新到 " + latest, api.baseUrl() + "app.apk");
        }
        try {
            // The system names each app process after its package; the start command runs this
            // JVM under that name, so /proc/<pid>/cmdline reads as the app's main process.
            ShadowProcess.setPid((int) ProcessHandle.current().pid());
            saveEnvironment(api.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // The container keeps its own bundle server setting, which points here.
            MRNCIPStorageCenter.a(app, MRNUpdater.KEY_HOST, api.baseUrl());
            idle();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("[phone] the manifest names no launcher activity");
                return;
            }
            Activity screen = null;
            String tap = System.getProperty("phone.tap");
            for (int i = 0; i < MAX_SCREENS && launch != null; i++) {
                screen = open(launch);
                print(screen);
                launch = shadowOf(app).getNextStartedActivity();
                // With -Dphone.tap=TEXT the user taps, once, the first view showing that text.
                if (launch == null && tap != null && screen != null && tap(screen, tap)) {
                    System.out.println("[phone] tapped " + tap);
                    tap = null;
                    // What the tap starts may wait for a network answer on another thread.
                    for (long end = System.currentTimeMillis() + 10_000; launch == null && System.currentTimeMillis() < end; ) {
                        Thread.sleep(100);
                        idle();
                        launch = shadowOf(app).getNextStartedActivity();
                    }
                }
            }
            if (screen != null) {
                drawPng(screen, new File("target/start-screen.png"));
            }
        } finally {
            api.stop();
        }
    }

    /** Writes the environment choice into the app's own settings store, as a pushed settings file. */
    static void saveEnvironment(String baseUrl) throws Exception {
        JSONObject env = new JSONObject();
        env.put("name", "local");
        for (String key : new String[]{"url", "urlHttps", "h5url_b", "h5url_c", "url_c", "host"}) {
            env.put(key, baseUrl);
        }
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir")
                .resolve("app_shared_prefs");
        Files.createDirectories(dir);
        JSONObject store = new JSONObject().put("key_env_config", env.toString());
        Files.write(dir.resolve("app_config"), store.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Activity open(Intent intent) throws Exception {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null) {
            System.out.println("[phone] leaves the app for " + intent);
            return null;
        }
        // The system creates each activity through the instrumentation that the app hooked.
        Class<? extends Activity> cls = ArbiterHook.newActivity(PhoneLauncher.class.getClassLoader(), name, intent)
                .getClass();
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static boolean tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return tap(activity.getWindow().getDecorView(), text)
                || dialog != null && dialog.isShowing() && tap(dialog.getWindow().getDecorView(), text);
    }

    static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the main looper run, including delayed work such as the splash's 5-second wait. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static void print(Activity activity) {
        if (activity == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("[phone] screen " + activity.getClass().getName() + " " + texts);
    }

    static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    static void drawPng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[phone] drew " + activity.getClass().getName() + " to " + file);
    }
}
