/*
 * Runs the React container activity end to end against a local bundle server. A page URI names a
 * biz, an entry and a component; the activity fetches the matching bundle when none suitable is
 * installed, unpacks it, and starts an instance whose native modules come from HomePackages. setUp
 * starts ApiServer, registers the MRN API on it, maps the banma biz to HomePackages in
 * ServiceLoader's table, and passes the server address to MRNCIPStorageCenter under
 * MRNUpdater.KEY_HOST. tearDown stops the server and resets ServiceLoader. Loading finishes off
 * the main thread, so tests poll with waitFor, which also idles the main looper.
 */
package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.update.MRNUpdater;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;
import apiserver.MrnApi;

@RunWith(RobolectricTestRunner.class)
public class MRNBaseActivityTest {
    /**
     * mrn_biz, mrn_entry and mrn_component pick the bundle and the component. userInfo is %7B%7D,
     * the URL encoding of {}, which the first test expects back as the userInfo launch option.
     */
    private static final String HOME = "app://www.host/mrn?mrn_biz=banma&mrn_entry=peisong-mrn-home&mrn_component=home&userInfo=%7B%7D";
    /**
     * Name under which the test server offers the bundle for HOME's biz and entry.
     */
    private static final String BUNDLE = "rn_banma_peisong-mrn-home";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiServer server;
    private MrnApi mrn;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; baseUrl later gives its address.
        server = ApiServer.start(0);
        mrn = MrnApi.register(server);
        Application app = RuntimeEnvironment.getApplication();
        ServiceLoader.init(app, null);
        // Maps the IMRNPackageBuilder interface to HomePackages for the banma biz, so the instance
        // built for HOME gets HomeModule.
        ServiceLoader.serviceTable.put(IMRNPackageBuilder.class.getName(),
                Collections.singletonMap("banma", HomePackages.class.getName()));
        MTReactLauncher.a(app).a();
        MRNCIPStorageCenter.a(app, MRNUpdater.KEY_HOST, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Both are reset so that init in the next setUp builds the table again instead of keeping
        // this test's mapping.
        ServiceLoader.serviceTable = null;
        ServiceLoader.initialized = false;
    }

    @Test
    public void fetchesTheMissingBundleAndRunsIt() throws Exception {
        // The server holds only 0.0.5 and nothing is installed, so the activity has to download
        // this bundle.
        mrn.putBundle(BUNDLE, "0.0.5", archive("index.js", "home-0.0.5"));
        MRNBaseActivity activity = open(HOME);

        waitFor(() -> activity.getMRNInstance() != null);
        MRNBundle bundle = activity.getMRNInstance().bundle;
        // The single native module comes from HomePackages, and its current activity must be this
        // container.
        NativeModule module = activity.getMRNInstance().nativeModules.get(0);
        assertEquals("HomeModule", module.getName());
        assertSame(activity, ((HomeModule) module).activity());
        assertEquals("0.0.5", bundle.version);
        // location names the unpacked index.js, and its text shows that the archive's own content
        // was unpacked.
        assertEquals("home-0.0.5", new String(Files.readAllBytes(new File(bundle.location).toPath()), StandardCharsets.UTF_8));
        assertEquals("home", activity.getMainComponentName());
        assertEquals("{}", activity.getLaunchOptions().getString("userInfo"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The React root view is the first child of the content frame.
        assertSame(activity.mReactRootView, content.getChildAt(0));
    }

    @Test
    public void aClosedContainerLeavesItsPagesModulesNoCurrentActivity() throws Exception {
        mrn.putBundle(BUNDLE, "0.0.5", archive("index.js", "home-0.0.5"));
        ActivityController<MRNBaseActivity> page = Robolectric.buildActivity(MRNBaseActivity.class, new Intent().setData(Uri.parse(HOME))).setup();
        waitFor(() -> page.get().getMRNInstance() != null);
        HomeModule module = (HomeModule) page.get().getMRNInstance().nativeModules.get(0);
        // After destroy the module's current activity is null, so a module that outlives its page
        // no longer reaches it.
        page.pause().stop().destroy();
        assertNull(module.activity());
    }

    @Test
    public void aBundleOlderThanTheMinimumIsReplaced() throws Exception {
        // The folder is named after the bundle plus _0.0.4, and the installed bundle then reports
        // version 0.0.4 below.
        File old = new File(folder.newFolder(), BUNDLE + "_0.0.4");
        old.mkdirs();
        Files.write(new File(old, "index.js").toPath(), "home-0.0.4".getBytes(StandardCharsets.UTF_8));
        MRNBundleManager.sharedInstance().installBundleFromFile(old);
        mrn.putBundle(BUNDLE, "0.0.5", archive("index.js", "home-0.0.5"));

        // With a minimum of 0.0.4, the installed 0.0.4 is new enough and is the one used.
        MRNBaseActivity recent = open(HOME + "&mrn_min_version=0.0.4");
        waitFor(() -> recent.getMRNInstance() != null);
        assertEquals("0.0.4", recent.getMRNInstance().bundle.version);

        // Raising the minimum to 0.0.5 makes 0.0.4 too old, so the server's 0.0.5 is fetched and
        // used.
        MRNBaseActivity tooOld = open(HOME + "&mrn_min_version=0.0.5");
        waitFor(() -> tooOld.getMRNInstance() != null);
        assertEquals("0.0.5", tooOld.getMRNInstance().bundle.version);
    }

    @Test
    public void anArchiveThatDoesNotUnpackShowsTheError() throws Exception {
        // Bytes that are not a zip, so unpacking fails.
        mrn.putBundle(BUNDLE, "0.0.5", "not an archive".getBytes(StandardCharsets.UTF_8));
        MRNBaseActivity activity = open(HOME);

        // On failure a text view is put in the root view in place of a React tree; its text ends
        // with unZipFail and the bundle name.
        waitFor(() -> activity.mReactRootView.getChildCount() > 0);
        String shown = ((TextView) activity.mReactRootView.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.endsWith("unZipFail " + BUNDLE));
        assertNull(activity.getMRNInstance());
        // The failed unpack leaves nothing installed under the bundle name.
        assertNull(MRNBundleManager.sharedInstance().getBundle(BUNDLE));
    }

    @Test
    public void aBundleThatTheServerLacksShowsTheError() throws Exception {
        // Nothing is put on the server for BUNDLE, so the fetch answers no such bundle.
        MRNBaseActivity activity = open(HOME);

        waitFor(() -> activity.mReactRootView.getChildCount() > 0);
        String shown = ((TextView) activity.mReactRootView.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.endsWith("no such bundle"));
        assertNull(activity.getMRNInstance());
    }

    /**
     * Builder that ServiceLoader hands out for the banma biz; a() returns one package holding
     * HomeModule and no view managers.
     */
    public static class HomePackages implements IMRNPackageBuilder {
        @Override
        public List<ReactPackage> a() {
            return Collections.singletonList(new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    return Collections.singletonList(new HomeModule(reactContext));
                }

                @Override
                public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                    return Collections.emptyList();
                }
            });
        }
    }

    /**
     * Exposes the context's current activity, so tests can see which activity, if any, the
     * instance is bound to.
     */
    static class HomeModule extends ReactContextBaseJavaModule {
        HomeModule(ReactApplicationContext context) {
            super(context);
        }

        @Override
        public String getName() {
            return "HomeModule";
        }

        Object activity() {
            return getCurrentActivity();
        }
    }

    /**
     * setup creates, starts and resumes the container with the URI as intent data; loading may
     * still be running when this returns.
     */
    private static MRNBaseActivity open(String uri) {
        Intent intent = new Intent().setData(Uri.parse(uri));
        return Robolectric.buildActivity(MRNBaseActivity.class, intent).setup().get();
    }

    /**
     * A zip with a single entry; closing the stream finishes the open entry, so no closeEntry is
     * needed.
     */
    private static byte[] archive(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 seconds in all, idling the main looper each round
     * so work posted by loading threads runs. The final check fails with "timed out" if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
