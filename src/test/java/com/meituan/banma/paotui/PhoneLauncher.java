package com.meituan.banma.paotui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.AppConfigApi;
import apiserver.BPlatformApi;
import apiserver.BootAdvApi;
import apiserver.C2bApi;
import apiserver.CityApi;
import apiserver.EPlatformApi;
import apiserver.GeoApi;
import apiserver.ImApi;
import apiserver.LegworkApi;
import apiserver.LoganApi;
import apiserver.MrnApi;
import apiserver.EventMessageApi;
import apiserver.AlarmApi;
import apiserver.FeedbackApi;
import apiserver.PassportApi;
import apiserver.PoiSearchApi;
import apiserver.PushSwitchApi;
import apiserver.SsoApi;
import apiserver.YodaApi;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.banma.paotui.mrn.MrnPages;
import com.meituan.banma.paotui.reveivers.receiverhandler.CalendarEventHandlerTest;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.peisong.paotui.capture.QuickConfigParser;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * The start command (README): plays the phone. It starts the stand-in API server, saves the app's
 * environment setting pointing at it, lets Robolectric create the application from the manifest,
 * starts the launcher activity and follows each activity that the app starts, printing the class
 * and visible texts of every screen, and draws the last one to target/start-screen.png.
 * Not a test: its name keeps it out of the test command; README runs it by name.
 * System properties: api.latestVersion (and api.minVersion, the oldest that may run) make the server
 * offer an update; phone.location=LAT,LNG places the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneLauncher {
    static final String PACKAGE = "com.meituan.banma.paotui";
    static final int MAX_SCREENS = 40;
    /** The merchant account that the start command's account server knows (README). */
    static final String LOGIN = "laowang", PASSWORD = "laowang123";
    /** The merchant account bound to the SSO account SSO_LOGIN, whose login asks for a texted code too (README). */
    static final String SSO_BOUND = "laoli", SSO_LOGIN = "lisi", SSO_PASSWORD = "Lisi#2024";
    /** The passport account, and the order whose rider the chat server knows (README). */
    static final String PASSPORT_LOGIN = "xiaoming", PASSPORT_PASSWORD = "Xiaoming#2024", RIDER_ORDER = "1001";
    /** The passport account that the app server takes as an enterprise user (user type 4), with no merchant bound (README). */
    static final String ENTERPRISE_LOGIN = "xiaohong", ENTERPRISE_PASSWORD = "Xiaohong#2024";
    /** The SSO server's texted codes, which the phone receives ({sms} in a step). */
    static SsoApi sso;
    /** The main screen's page as the app's published events reach it (held here: the registry holds its pages weakly). */
    static JsHost page;
    /** The page that each web view last loaded. */
    static final Map<WebView, String> loaded = new WeakHashMap<>();
    /** The merchant account server, whose texted codes the phone receives too ({sms:MOBILE} in a step). */
    static AccountApi accounts;
    /** The risk-verification server, whose texted codes the phone receives too ({sms:MOBILE}). */
    static YodaApi yoda;
    /** The centre of the city that the geocoding server knows, where the phone is unless -Dphone.location says otherwise. */
    static final double CITY_LATITUDE = 39.99, CITY_LONGITUDE = 116.47;
    /** Whether the phone has reported its position to the app. */
    static boolean located;

    @Test
    public void run() throws Exception {
        ApiServer api = ApiServer.start(0);
        // part paotui-modules: the feedback tickets and the activity messages of the message center
        FeedbackApi.register(api);
        EventMessageApi.register(api).post("春节期间配送安排");
        // part mrn: the React Native container's bundle server, with a bundle for each page that the
        // app opens (their JS is not in the project and the engine stand-in runs none)
        MrnApi mrn = MrnApi.register(api);
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-home", "0.0.5");
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-personal", "0.0.71");
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-order", "0.0.3");
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-setting", "0.0.1");
        // the crash alarms that ErrAssistService posts to the environment's API server
        AlarmApi.register(api);
        // the log server that the Logan SDK uploads the days' lines to (logan.host)
        LoganApi logs = LoganApi.register(api);
        // The other servers that the app's requests reach, with the data that README names: the
        // push switches, an order's rider for its chat, a passport account, the shop categories and
        // a person for the personal-to-merchant sign-up, two cities and their centres, a place in 北京 and
        // one in 上海 for the address search, the take-out platforms' accounts, the risk check, the
        // boot adverts and the app's configuration (none published or set).
        PushSwitchApi.register(api);
        ImApi im = ImApi.register(api);
        im.assignRider(RIDER_ORDER, 31L, "张师傅", "13900000031", 4242L, 7);
        im.route(RIDER_ORDER, "望京SOHO", "13800000000", "望京西园三区5号楼", "13700000005");
        im.templates.addAll(Arrays.asList("餐已备好，请尽快到店", "到店后请找前台取餐", "送达后请电话联系顾客"));
        PassportApi passport = PassportApi.register(api);
        passport.addAccount(PASSPORT_LOGIN, "13800138000", PASSPORT_PASSWORD);
        passport.addAccount(ENTERPRISE_LOGIN, "13800138002", ENTERPRISE_PASSWORD);
        C2bApi c2b = C2bApi.register(api);
        c2b.category(11, "餐饮");
        c2b.person("张三", "110101199003071234");
        CityApi.register(api).open(1, "北京", "beijing");
        GeoApi geo = GeoApi.register(api);
        geo.place(1, "北京", CITY_LATITUDE, CITY_LONGITUDE);
        geo.place(2, "上海", 31.23, 121.47);
        PoiSearchApi places = PoiSearchApi.register(api);
        places.add("10001", "望京SOHO", "北京市朝阳区望京街10号", "116.48,39.99");
        places.add("10002", "人民广场", "上海市黄浦区人民大道120号", "121.475,31.232");
        BPlatformApi.register(api).addAccount(LOGIN, PASSWORD, "b1", "老王面馆");
        EPlatformApi.register(api).addAccount(LOGIN, PASSWORD, "13800000000", 501, "老王面馆", "望京SOHO");
        YodaApi yoda = YodaApi.register(api);
        PhoneLauncher.yoda = yoda;
        BootAdvApi.register(api);
        AppConfigApi.register(api);
        // Their hosts: the settings that the SDK stand-ins and the address search read, and the
        // quick-publish config of the take-out platforms, which no request of the app fetches.
        for (String host : new String[]{"maf.host", "yoda.host", "locate.host", "logan.host"}) {
            System.setProperty(host, api.baseUrl());
        }
        QuickConfigParser.getInstance().parseConfig(new JSONObject().put("confusion", 0).put("content", new JSONObject()
                .put("bBaseParam", BPlatformApi.accountBaseUrl(api)).put("bOrderParam", BPlatformApi.orderBaseUrl(api))
                .put("eParam", EPlatformApi.baseUrl(api)).toString()).toString());
        // The merchant account server and the app's own login step, with the account that README names.
        AccountApi accounts = AccountApi.register(api);
        PhoneLauncher.accounts = accounts;
        LegworkApi legwork = LegworkApi.register(api, accounts);
        legwork.geo = geo;
        legwork.places = places;
        legwork.addShop(LOGIN, "10001", "老王面馆");
        legwork.onePersonWay(LOGIN, 1);
        accounts.addAccount(LOGIN, PASSWORD, "13800000000", "老王面馆");
        // The SSO server, and a merchant account that must first sign in there (SSOFragment).
        sso = SsoApi.register(api);
        accounts.sso = sso;
        legwork.addShop(SSO_BOUND, "10002", "老李烧烤");
        accounts.addAccount(SSO_BOUND, PASSWORD, "13800000001", "老李烧烤");
        accounts.ssoBound.put(SSO_BOUND, SSO_LOGIN);
        sso.addAccount(SSO_LOGIN, SSO_PASSWORD, "86-13800000001");
        sso.requireSecondFactor(SSO_LOGIN, new JSONArray().put("smsCode"), new JSONArray());
        // The passport server, whose account the merchant binds (README).
        legwork.passport = passport;
        legwork.enterprise(ENTERPRISE_LOGIN);
        // The risk check of an unbinding, and the sign-up's new shop, which the app server stand-in keeps.
        legwork.yoda = yoda;
        c2b.legwork = legwork;
        String minVersion = System.getProperty("api.minVersion");
        String latest = System.getProperty("api.latestVersion", minVersion);
        if (latest != null) {
            api.setRelease(latest, minVersion, "发现新版本", "请更新到 " + latest, api.baseUrl() + "app.apk");
            // The release's file: the app's package as aapt packs it (its manifest and resources).
            api.releaseFile = Paths.get("target/resources.ap_");
        }
        try {
            // The system names each app process after its package; the start command runs this
            // JVM under that name, so /proc/<pid>/cmdline reads as the app's main process.
            ShadowProcess.setPid((int) ProcessHandle.current().pid());
            // The phone's shared storage is mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            saveEnvironment(api.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // The container keeps its own bundle server setting, which points here.
            MRNCIPStorageCenter.a(app, MRNUpdater.KEY_HOST, api.baseUrl());
            pointLoginSdks(api.baseUrl());
            // The phone's calendar (one calendar), where the app adds its events.
            Robolectric.setupContentProvider(CalendarEventHandlerTest.PhoneCalendar.class, CalendarContract.AUTHORITY);
            // The main screen's page hears what the app publishes to the pages (titansPublish), as
            // the handlers of its broadcasts answer it.
            page = (JsHost) Proxy.newProxyInstance(JsHost.class.getClassLoader(), new Class<?>[]{JsHost.class}, (proxy, method, args) -> {
                if (method.getName().equals("d")) {
                    System.out.println("[phone] page got " + args[0]);
                }
                return method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                        : method.getName().equals("equals") ? proxy == args[0] : null;
            });
            JsHandlerFactory.addHost(page);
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
            // field whose hint is HINT (=TEXT: the field with no hint; {sms} in TEXT: the code
            // last texted to the phone), [x]LABEL ticks the box (or turns the switch) whose label
            // begins with LABEL, js:MODULE.METHOD(ARGS) calls a bridge method and broadcast:ACTION{EXTRAS} sends a
            // broadcast, as the main screen's page would, and web:METHOD{ARGS} calls a bridge
            // method of the web container as the web page on the screen would; permission:allow,
            // permission:deny and gallery:FILE answer the phone's screen that the app left for.
            List<String> steps = steps(System.getProperty("phone.tap", ""));
            Activity screen = null;
            Object toast = null;
            Dialog shown = null;
            String texted = null;
            int uploads = 0, imLogins = 0, imSent = IMClient.getInstance().sent.size();
            String imToken = null;
            for (int i = 0; i < MAX_SCREENS; i++) {
                // What the last step started may wait for network answers on other threads: the
                // app is at rest once nothing has changed for two seconds.
                long now = System.currentTimeMillis(), changed = now;
                for (long end = now + 20_000; now < end && now - changed < 2_000; now = System.currentTimeMillis()) {
                    pointLoginSdks(api.baseUrl());
                    locate(app);
                    idle();
                    if (phone.top() != null) {
                        scrollPagers(phone.top().getWindow().getDecorView());
                    }
                    if (phone.settle() || phone.top() != screen) {
                        changed = now;
                    }
                    boolean printed = !phone.opened.isEmpty() || phone.top() != screen;
                    for (Activity opened : phone.opened) {
                        print(opened);
                    }
                    if (phone.top() != screen && (phone.opened.isEmpty() || phone.top() != phone.opened.get(phone.opened.size() - 1))) {
                        print(phone.top());
                    }
                    screen = phone.top();
                    phone.opened.clear();
                    // A dialog that comes up over the screen shows with it.
                    if (screen != null && dialogOf(screen) != shown) {
                        shown = dialogOf(screen);
                        if (shown != null && !printed) {
                            print(screen);
                        }
                    }
                    if (ShadowToast.getLatestToast() != toast) {
                        toast = ShadowToast.getLatestToast();
                        // A toast with its own view shows that view's texts.
                        List<String> texts = new ArrayList<>();
                        if (ShadowToast.getTextOfLatestToast() == null && ShadowToast.getLatestToast().getView() != null) {
                            collectTexts(ShadowToast.getLatestToast().getView(), texts);
                        }
                        System.out.println("[phone] toast " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts)));
                    }
                    for (; uploads < logs.uploads.size(); uploads++) {
                        JSONObject upload = logs.uploads.get(uploads), days = upload.getJSONObject("days");
                        List<String> counts = new ArrayList<>();
                        for (Iterator<String> it = days.keys(); it.hasNext(); ) {
                            String day = it.next();
                            counts.add(day + ": " + days.getJSONArray(day).length() + " lines");
                        }
                        System.out.println("[phone] log server got the logs of " + upload.getString("unionId") + " " + counts);
                    }
                    // The chat connection signing in as another user than it last did (the app's IM token).
                    for (List<String> sent = IMClient.getInstance().logins; imLogins < sent.size(); imLogins++) {
                        String token = sent.get(imLogins);
                        if (token != null && !token.isEmpty()) {
                            if (imToken != null && !imToken.equals(token)) {
                                System.out.println("[phone] IM signed in as " + token + " in place of " + imToken);
                            }
                            imToken = token;
                        }
                    }
                    for (; imSent < IMClient.getInstance().sent.size(); imSent++) {
                        IMMessage message = IMClient.getInstance().sent.get(imSent);
                        System.out.println("[phone] IM server got " + (message instanceof TextMessage ? ((TextMessage) message).getText() : "")
                                + " for " + message.getToUid() + " " + message.getExtension());
                    }
                    if (texted() != null && !texted().equals(texted)) {
                        texted = texted();
                        System.out.println("[phone] texted code " + texted);
                    }
                    Thread.sleep(100);
                }
                if (steps.isEmpty() || screen == null) {
                    break;
                }
                String step = steps.remove(0);
                if (!step(phone, screen, step)) {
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
        // The older SDK generation's host too (the re-verify screen's login form).
        BizHostInterceptor.scheme = "http";
        BizHostInterceptor.host = baseUrl.replace("http://", "").replaceAll("/$", "");
    }

    /**
     * The phone's position (-Dphone.location=LAT,LNG; by default the city's centre), as its
     * location service reports it once the app holds the location permission.
     */
    static void locate(Application app) {
        if (located || app.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && app.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String[] at = System.getProperty("phone.location", CITY_LATITUDE + "," + CITY_LONGITUDE).split(",");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        located = true;
        System.out.println("[phone] located at " + fix.getLatitude() + "," + fix.getLongitude());
    }

    /** Writes the environment choice into the app's own settings store, as a pushed settings file. */
    static void saveEnvironment(String baseUrl) throws Exception {
        JSONObject env = new JSONObject();
        env.put("name", "local");
        // As the app's environments hold them: the API bases end in '/', the web hosts and the host do not.
        for (String key : new String[]{"url", "urlHttps", "h5url_b", "h5url_c", "url_c", "host"}) {
            env.put(key, key.startsWith("url") ? baseUrl : baseUrl.replaceAll("/$", ""));
        }
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir")
                .resolve("app_shared_prefs");
        Files.createDirectories(dir);
        JSONObject store = new JSONObject().put("key_env_config", env.toString());
        Files.write(dir.resolve("app_config"), store.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The steps of -Dphone.tap: split at the commas that stand outside brackets and quotes. */
    static List<String> steps(String tap) {
        List<String> steps = new ArrayList<>();
        int depth = 0, from = 0;
        boolean quoted = false;
        for (int i = 0; i < tap.length(); i++) {
            char c = tap.charAt(i);
            quoted ^= c == '"' && (i == 0 || tap.charAt(i - 1) != '\\');
            depth += quoted ? 0 : "({[".indexOf(c) >= 0 ? 1 : ")}]".indexOf(c) >= 0 ? -1 : 0;
            if (c == ',' && depth == 0 && !quoted) {
                steps.add(tap.substring(from, i));
                from = i + 1;
            }
        }
        if (from < tap.length()) {
            steps.add(tap.substring(from));
        }
        return steps;
    }

    /** The code that the SSO server last texted to the phone, while it waits to be typed; null if none. */
    static String texted() {
        return sso == null || sso.texted.isEmpty() ? null : sso.texted.values().iterator().next();
    }

    static boolean step(Phone phone, Activity activity, String step) throws Exception {
        if (step.startsWith("js:")) {
            return callBridge(phone, step.substring(3));
        }
        if (step.startsWith("broadcast:")) {
            return broadcast(activity, step.substring(10));
        }
        if (step.startsWith("web:")) {
            return callWeb(activity.getWindow().getDecorView(), step.substring(4));
        }
        if (step.startsWith("expire:")) {
            // The account server ends the login's sessions, as when they time out.
            accounts.endSessions(step.substring(7));
            return true;
        }
        if (step.startsWith("rider:") && activity.getIntent().hasExtra("peer_uid")) {
            // The peer of the chat on the screen (the order's rider) sends the text: the IM server delivers it.
            TextMessage message = new TextMessage(step.substring(6));
            message.setFromUid(activity.getIntent().getLongExtra("peer_uid", 0));
            message.setChannel(activity.getIntent().getShortExtra("channel", (short) 0));
            message.setSts(System.currentTimeMillis());
            IMClient.getInstance().deliver(message.getChannel(), Arrays.<IMMessage>asList(message), false);
            return true;
        }
        if (step.startsWith("permission:") || step.startsWith("gallery:")) {
            return answerAway(phone, step);
        }
        step = step.replace("{sms}", String.valueOf(texted()));
        Matcher sent = Pattern.compile("\\{sms:(\\d+)}").matcher(step);
        if (sent.find()) {
            String code = accounts.smsCodeSentTo("86", sent.group(1));
            step = step.replace(sent.group(), String.valueOf(code != null ? code : yoda.codeSentTo(sent.group(1))));
        }
        Dialog dialog = dialogOf(activity);
        // A view in sight first (the shown page of a pager before another page's view of that text).
        for (boolean sight : new boolean[]{true, false}) {
            inSightOnly = sight;
            if (step(activity.getWindow().getDecorView(), step) || dialog != null && step(dialog.getWindow().getDecorView(), step)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a tap looks only at the views in sight. */
    static boolean inSightOnly;

    static boolean reachable(View view) {
        return !inSightOnly || view.getGlobalVisibleRect(new Rect());
    }

    static boolean step(View view, String step) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int eq = step.indexOf('=');
        CharSequence hint = view instanceof EditText ? ((EditText) view).getHint() : null;
        if (eq >= 0 && view instanceof EditText && step.substring(0, eq).equals(hint == null ? "" : hint.toString())) {
            ((EditText) view).setText(step.substring(eq + 1));
            return true;
        }
        // A text view with no text shows its hint.
        CharSequence shown = view instanceof TextView && ((TextView) view).length() == 0 ? ((TextView) view).getHint() : null;
        if (eq < 0 && !step.startsWith("[x]") && view instanceof TextView
                && step.equals(shown != null ? shown.toString() : ((TextView) view).getText().toString()) && reachable(view)) {
            return touch(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (step(group.getChildAt(i), step)) {
                    return true;
                }
            }
            // The innermost row with the label: its box, or its switch (the last, after a help icon).
            for (int i = group.getChildCount() - 1; step.startsWith("[x]") && labelled(group, step.substring(3)) && i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && reachable(child)
                        && (child instanceof CheckBox ? !((CheckBox) child).isChecked() : !(child instanceof TextView) && child.isClickable())) {
                    return touch(child);
                }
            }
        }
        return false;
    }

    /** Whether a text of the group (a box's own, or one beside a box or switch) begins with the label. */
    static boolean labelled(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE && ((TextView) child).length() > 0
                    && ((TextView) child).getText().toString().startsWith(label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger's touch at the view's centre, through its window: it reaches whatever view is under
     * that place (a row's parent that listens for clicks, say); a view that is not enabled takes it
     * without a click. A view out of sight (a later page of a pager) takes it itself, as once the
     * user has brought it into sight.
     */
    static boolean touch(View view) {
        boolean inSight = view.getGlobalVisibleRect(new Rect());
        int[] at = new int[2];
        if (inSight) {
            view.getLocationInWindow(at);
        }
        View target = inSight ? view.getRootView() : view;
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    /**
     * permission:allow / permission:deny and gallery:FILE: the phone's own screen that the app left
     * for (its permission request, or the gallery that a pick opened) answers the app, as the phone
     * does: the permissions granted or not, or the picked image file.
     */
    static boolean answerAway(Phone phone, String step) {
        boolean permission = step.startsWith("permission:");
        if (phone.away == null || permission != PackageManager.ACTION_REQUEST_PERMISSIONS.equals(phone.away.getAction())) {
            return false;
        }
        Intent answer = new Intent();
        if (permission) {
            String[] names = phone.away.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            boolean allow = step.equals("permission:allow");
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            answer.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        } else {
            answer.setData(Uri.fromFile(new File(step.substring(8)).getAbsoluteFile()));
        }
        shadowOf(phone.awayFrom).receiveResult(phone.away, Activity.RESULT_OK, answer);
        phone.away = null;
        return true;
    }

    /**
     * MODULE.METHOD(ARGS): what the main screen's React Native page does with a bridge method (there
     * is no JS engine here to run the page and its buttons). The method is looked up among the
     * native modules of every package that the page's container registered, the ARGS (any JSON
     * values: 0.5, "text", true, null, {"map": [1, 2]}) are taken as the method takes them, and a
     * callback or promise that the method takes last prints what it is handed. The modules' React context is the
     * container's, whose current activity is the one that the container handed it.
     */
    static boolean callBridge(Phone phone, String call) throws Exception {
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call);
        MRNBaseActivity page = null;
        for (Activity activity : phone.activities()) {
            page = activity instanceof MRNBaseActivity && ((MRNBaseActivity) activity).getMRNInstance() != null ? (MRNBaseActivity) activity : page;
        }
        if (!m.matches() || page == null) {
            return false;
        }
        JSONArray args = new JSONArray("[" + m.group(3) + "]");
        for (NativeModule module : page.getMRNInstance().nativeModules) {
            for (Method method : module.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                int given = types.length;
                while (given > 0 && (types[given - 1] == Callback.class || types[given - 1] == Promise.class)) {
                    given--;
                }
                if (module.getName().equals(m.group(1)) && method.getName().equals(m.group(2))
                        && method.isAnnotationPresent(ReactMethod.class) && given == args.length()) {
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = i < given ? argument(types[i], args.get(i)) : answer(types[i], call);
                    }
                    Object result = method.invoke(module, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("[phone] js " + call + " returned " + result);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** A JSON value as the bridge hands it to a method parameter of the type. */
    @SuppressWarnings("unchecked")
    static Object argument(Class<?> type, Object value) throws Exception {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return value;
        } else if (type == ReadableMap.class) {
            return Arguments.makeNativeMap((Map<String, Object>) toJava(value));
        }
        throw new IllegalArgumentException("the page hands no " + type.getSimpleName());
    }

    /** A JSON value as the bridge holds it: a map, a list, a string, a number, a boolean or null. */
    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        } else if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** The page's callback or promise for a call: prints what the method hands back. */
    static Object answer(Class<?> type, String call) {
        if (type == Callback.class) {
            return (Callback) args -> System.out.println("[phone] js " + call + " called back " + Arrays.toString(args));
        }
        return new Promise() {
            public void resolve(Object value) {
                System.out.println("[phone] js " + call + " resolved " + value);
            }

            public void reject(String code, String message) {
                reject(code, message, null);
            }

            public void reject(String code, Throwable throwable) {
                reject(code, null, throwable);
            }

            public void reject(Throwable throwable) {
                reject(null, null, throwable);
            }

            public void reject(String code, String message, Throwable throwable) {
                System.out.println("[phone] js " + call + " rejected " + code + " " + message + " " + throwable);
            }
        };
    }

    /**
     * ACTION{EXTRAS}: the broadcast that the page sends to the app's package from its activity, each
     * extra a string (a map or list as its JSON text), as the page's receivers read them.
     */
    static boolean broadcast(Activity activity, String step) throws Exception {
        int brace = step.indexOf('{');
        Intent intent = new Intent(brace < 0 ? step : step.substring(0, brace)).setPackage(activity.getPackageName());
        JSONObject extras = new JSONObject(brace < 0 ? "{}" : step.substring(brace));
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, extras.get(key).toString());
        }
        activity.sendBroadcast(intent);
        return true;
    }

    /**
     * METHOD{ARGS}: what the script of the web page on the screen does with a bridge method of the
     * web container (no page script runs here): posts {"method", "args", "callbackId"} to the page's
     * bridge and prints the answer that the bridge hands back to the page.
     */
    static boolean callWeb(View root, String call) throws Exception {
        WebView view = webView(root);
        if (view == null) {
            return false;
        }
        int brace = call.indexOf('{');
        JSONObject message = new JSONObject().put("method", brace < 0 ? call : call.substring(0, brace)).put("callbackId", "phone")
                .put("args", new JSONObject(brace < 0 ? "{}" : call.substring(brace)));
        Object bridge = shadowOf(view).getJavascriptInterface(KNBWebCompat.BRIDGE_NAME);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message.toString());
        idle();
        System.out.println("[phone] web page got " + shadowOf(view).getLastEvaluatedJavascript());
        return true;
    }

    /** The first web view in the view's tree; null if none. */
    static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /**
     * Fetches the page that the screen's web view loads, or that the script handed to a preloaded
     * page sends it to (window.location.replace), from its server, as the phone's browser engine
     * does (no page script runs here), and prints the server's answer, once a page.
     */
    static void load(Activity activity) throws Exception {
        WebView web = webView(activity.getWindow().getDecorView());
        Matcher sent = Pattern.compile("window\\.location\\.replace\\((\".*\")\\)")
                .matcher(web == null ? "" : String.valueOf(shadowOf(web).getLastEvaluatedJavascript()));
        String url = sent.matches() ? new JSONArray("[" + sent.group(1) + "]").getString(0)
                : web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (url != null && url.startsWith("http") && !url.equals(loaded.put(web, url))) {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            InputStream body = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
            System.out.println("[phone] web page " + url + " answered " + http.getResponseCode() + " "
                    + (body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** The dialog showing over the activity, if any. */
    static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest went (a loading over a form, say): the one under it over this screen, if still up.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 2; dialog != null && !dialog.isShowing() && i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            dialog = shown.get(i).isShowing() && context == activity ? shown.get(i) : dialog;
        }
        return dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity)
                ? dialog : null;
    }

    /** Lets the main looper run, including delayed work such as the splash's 5-second wait. */
    /** The screen's frames, which end a pager's scroll to the page chosen (nothing draws them here). */
    static void scrollPagers(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            view.computeScroll();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollPagers(((ViewGroup) view).getChildAt(i));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static void print(Activity activity) throws Exception {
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
        load(activity);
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
