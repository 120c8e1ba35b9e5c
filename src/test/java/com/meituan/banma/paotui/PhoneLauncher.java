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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.lang.reflect.Method;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;
import apiserver.MrnApi;
import apiserver.EventMessageApi;
import apiserver.AlarmApi;
import apiserver.FeedbackApi;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.banma.paotui.mrn.ErrandMrnPackage;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.banma.paotui.mrn.MrnPages;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.passport.api.AbsApiFactory;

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
    static final int MAX_SCREENS = 30;
    /** The merchant account that the start command's account server knows (README). */
    static final String LOGIN = "laowang", PASSWORD = "laowang123";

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
        // The merchant account server and the app's own login step, with the account that README names.
        AccountApi accounts = AccountApi.register(api);
        LegworkApi.register(api, accounts).addShop(LOGIN, "p1", "老王面馆");
        accounts.addAccount(LOGIN, PASSWORD, "13800000000", "老王面馆");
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
            pointLoginSdks(api.baseUrl());
            idle();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("[phone] the manifest names no launcher activity");
                return;
            }
            Phone phone = new Phone();
            phone.open(launch);
            // With -Dphone.tap=STEP,STEP,... the user does each step, in turn, once the app has
            // come to rest: TEXT taps the first view showing that text, HINT=TEXT types into the
            // field whose hint is HINT, [x]LABEL ticks the box whose label begins with LABEL, and
            // js:MODULE.METHOD(NUMBER) calls a bridge method as the main screen's page would.
            String tap = System.getProperty("phone.tap");
            List<String> steps = new ArrayList<>(tap == null ? List.of() : Arrays.asList(tap.split(",")));
            Activity screen = null;
            Object toast = null;
            for (int i = 0; i < MAX_SCREENS; i++) {
                // What the last step started may wait for network answers on other threads: the
                // app is at rest once nothing has changed for two seconds.
                long now = System.currentTimeMillis(), changed = now;
                for (long end = now + 20_000; now < end && now - changed < 2_000; now = System.currentTimeMillis()) {
                    pointLoginSdks(api.baseUrl());
                    idle();
                    if (phone.settle() || phone.top() != screen) {
                        changed = now;
                    }
                    for (Activity opened : phone.opened) {
                        print(opened);
                    }
                    if (phone.top() != screen && (phone.opened.isEmpty() || phone.top() != phone.opened.get(phone.opened.size() - 1))) {
                        print(phone.top());
                    }
                    screen = phone.top();
                    phone.opened.clear();
                    if (ShadowToast.getLatestToast() != toast) {
                        toast = ShadowToast.getLatestToast();
                        System.out.println("[phone] toast " + ShadowToast.getTextOfLatestToast());
                    }
                    Thread.sleep(100);
                }
                if (steps.isEmpty() || screen == null) {
                    break;
                }
                String step = steps.remove(0);
                if (!step(screen, step)) {
                    System.out.println("[phone] found nothing for " + step + " on");
                    print(screen);
                    break;
                }
                System.out.println("[phone] did " + step);
            }
            List<String> left = new ArrayList<>();
            for (Activity activity : phone.activities()) {
                left.add(activity.getClass().getSimpleName());
            }
            System.out.println("[phone] task " + left);
            print(screen);
            if (screen != null) {
                drawPng(screen, new File("target/start-screen.png"));
            }
        } finally {
            api.stop();
        }
    }

    /**
     * Points the login SDKs at the stand-ins through their own server settings: passport's
     * environment, and the merchant login SDK's host, which the app's start sets to production
     * when the agreement is accepted (EPassportConfigManager.init), so this runs again at each step.
     */
    public static void pointLoginSdks(String baseUrl) {
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, baseUrl);
        EPassportEnv.INSTANCE.setScheme("http");
        EPassportEnv.INSTANCE.setHost(baseUrl.replace("http://", "").replaceAll("/$", ""));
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

    static boolean step(Activity activity, String step) throws Exception {
        if (step.startsWith("js:")) {
            return callBridge(step.substring(3));
        }
        Dialog dialog = dialogOf(activity);
        return step(activity.getWindow().getDecorView(), step)
                || dialog != null && step(dialog.getWindow().getDecorView(), step);
    }

    static boolean step(View view, String step) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int eq = step.indexOf('=');
        if (eq > 0 && view instanceof EditText && step.substring(0, eq).equals(String.valueOf(((EditText) view).getHint()))) {
            ((EditText) view).setText(step.substring(eq + 1));
            return true;
        }
        if (eq < 0 && !step.startsWith("[x]") && view instanceof TextView && step.equals(((TextView) view).getText().toString())) {
            return touch(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (step.startsWith("[x]") && child instanceof CheckBox && child.getVisibility() == View.VISIBLE
                        && !((CheckBox) child).isChecked() && !label(group, i).isEmpty() && label(group, i).startsWith(step.substring(3))) {
                    return touch(child);
                }
                if (step(child, step)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What a box says: its own text, or the text beside it; empty if neither. */
    static String label(ViewGroup group, int i) {
        CharSequence own = ((CheckBox) group.getChildAt(i)).getText();
        View next = i + 1 < group.getChildCount() ? group.getChildAt(i + 1) : null;
        return own.length() > 0 ? own.toString()
                : next instanceof TextView ? ((TextView) next).getText().toString() : "";
    }

    /** A finger's touch: a view that is not enabled takes it without a click. */
    static boolean touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        return true;
    }

    /**
     * MODULE.METHOD(NUMBER): what a React Native page does with a bridge method of the app's
     * package (there is no JS engine here to run the main screen's page and its buttons).
     */
    static boolean callBridge(String call) throws Exception {
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((\\d*)\\)").matcher(call);
        if (!m.matches()) {
            return false;
        }
        for (NativeModule module : new ErrandMrnPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            for (Method method : module.getClass().getMethods()) {
                if (module.getName().equals(m.group(1)) && method.getName().equals(m.group(2))) {
                    method.invoke(module, m.group(3).isEmpty() ? new Object[0] : new Object[]{Integer.parseInt(m.group(3))});
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog showing over the activity, if any. */
    static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity)
                ? dialog : null;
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
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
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
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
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
