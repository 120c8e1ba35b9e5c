/*
 * Covers the React debug screens: the dev menu and its dialog form, the engine list, the bundle
 * host setter, the installed bundle list with its name filter and delete, and the update config
 * switch. setUp runs MTReactLauncher.a(...).a() for the application before each test. Several
 * tests change shared state, such as a running instance, the stored host, installed bundles,
 * Environments.RELEASE_FLAG or the updater's test mode. The instance and the flag are put back in
 * finally blocks.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.update.MRNUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MRNDevActivityTest {
    @Before
    public void setUp() {
        MTReactLauncher.a(RuntimeEnvironment.getApplication()).a();
    }

    @Test
    public void devMenuOpensTheEngineScreenWhichListsRunningInstancesWithTheirBundles() {
        MRNDevActivity menu = Robolectric.buildActivity(MRNDevActivity.class).setup().get();
        // Idling runs anything the menu posted during setup before its entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.mrn_dev_engine).performClick();
        // The click only records the started intent; the engine screen is built from that same
        // intent further down.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MRNDevEngineActivity.class.getName(), next.getComponent().getClassName());

        // The instance is created and started before the engine screen is built, so its row is in
        // the list from the start.
        MRNInstance instance = MRNInstanceManager.getInstance().createInstance();
        instance.bundle = new MRNBundle();
        instance.bundle.name = "rn_a_b";
        instance.bundle.version = "1.0.0";
        instance.bundle.location = "/bundles/rn_a_b_1.0.0/index.js";
        instance.reactInstanceManager = new com.facebook.react.ReactInstanceManager(() -> { });
        instance.start(new com.facebook.react.bridge.ReactApplicationContext(RuntimeEnvironment.getApplication()), Collections.emptyList());
        try {
            MRNDevEngineActivity engines = Robolectric.buildActivity(MRNDevEngineActivity.class, next).setup().get();
            ListView list = engines.findViewById(R.id.mrn_engine_list);
            // The instance just started is expected in the last row, after any listed before it.
            int last = list.getAdapter().getCount() - 1;
            android.view.View row = list.getAdapter().getView(last, null, list);
            assertEquals("rn_a_b", ((TextView) row.findViewById(R.id.mrn_engine_name)).getText().toString());
            assertEquals("USED", ((TextView) row.findViewById(R.id.mrn_engine_status)).getText().toString());
            LinearLayout loaded = row.findViewById(R.id.mrn_engine_bundle_list);
            // The first entry in the row's bundle list shows the bundle's location.
            assertEquals("/bundles/rn_a_b_1.0.0/index.js", ((TextView) loaded.getChildAt(0)).getText().toString());
        } finally {
            // Destroyed in finally so a failed assertion does not leave a running instance for
            // later tests.
            instance.destroy();
        }
    }

    @Test
    public void dialogMenuShowsTheRnEntryThatThePlainMenuHides() {
        MRNDevDialogActivity dialog = Robolectric.buildActivity(MRNDevDialogActivity.class).setup().get();
        MRNDevActivity plain = Robolectric.buildActivity(MRNDevActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown needs the view and every ancestor to be visible, so it tells whether the entry
        // is actually on screen.
        assertTrue(dialog.findViewById(R.id.mrn_dev_rn).isShown());
        assertFalse(plain.findViewById(R.id.mrn_dev_rn).isShown());
    }

    @Test
    public void bundleHostScreenKeepsOnlyAWebAddress() {
        Application app = RuntimeEnvironment.getApplication();
        // A known earlier value, so the rejected input below can be shown to leave it untouched.
        MRNCIPStorageCenter.a(app, MRNUpdater.KEY_HOST, "http://old/");
        MRNDevSetBundleHostActivity screen = Robolectric.buildActivity(MRNDevSetBundleHostActivity.class).setup().get();
        // The first child of the content frame is a LinearLayout with the host field at index 0
        // and the save button at index 1.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText host = (EditText) root.getChildAt(0);
        host.setText("not a host");
        root.getChildAt(1).performClick();
        assertEquals("http://old/", MRNCIPStorageCenter.b(app, MRNUpdater.KEY_HOST, null));
        assertFalse(screen.isFinishing());
        host.setText("http://127.0.0.1:8080");
        root.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:8080/", MRNCIPStorageCenter.b(app, MRNUpdater.KEY_HOST, null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bundleListShowsInstalledBundlesAndFiltersThemByName() throws Exception {
        // Folder rn_a_list_1.0.0 installs a bundle whose row shows the name rn_a_list, without the
        // version.
        install("rn_a_list_1.0.0");
        MRNDevBundleListActivity screen = Robolectric.buildActivity(MRNDevBundleListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mrn_bundle_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("rn_a_list", ((TextView) row.findViewById(R.id.mrn_bundle_name)).getText().toString());
        assertEquals("主包&本地最高版本", ((TextView) row.findViewById(R.id.mrn_bundle_type)).getText().toString());

        ((EditText) screen.findViewById(R.id.mrn_bundle_add_edit)).setText("other");
        // Setting the text filters at once, with no idling; no installed name matches "other", so
        // the adapter is empty.
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Creates <name>_<version> in the cache dir with a one-line index.js and installs it through
     * MRNBundleManager.
     */
    private static void install(String folderName) throws Exception {
        java.io.File folder = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), folderName);
        folder.mkdirs();
        java.nio.file.Files.write(new java.io.File(folder, "index.js").toPath(), "x".getBytes());
        com.meituan.android.mrn.engine.MRNBundleManager.sharedInstance().installBundleFromFile(folder);
    }

    @Test
    public void aDeletedBundleStaysOutOfTheFilteredList() throws Exception {
        install("rn_a_gone_1.0.0");
        // The flag is static, so it is switched off only for this test and put back in finally.
        boolean release = Environments.RELEASE_FLAG;
        Environments.RELEASE_FLAG = false;
        try {
            MRNDevBundleListActivity screen = Robolectric.buildActivity(MRNDevBundleListActivity.class).setup().get();
            ListView list = screen.findViewById(R.id.mrn_bundle_list);
            EditText search = screen.findViewById(R.id.mrn_bundle_add_edit);
            search.setText("gone");
            // The filter leaves one row, the bundle just installed.
            assertEquals(1, list.getAdapter().getCount());
            // Clicking the row opens a confirm dialog; its positive button deletes the bundle, and
            // idling lets that work run.
            list.performItemClick(null, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // "gon" would still match rn_a_gone by name, so a count of zero shows the deleted
            // bundle has left the list itself, not just the filtered view.
            search.setText("gon");
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            Environments.RELEASE_FLAG = release;
        }
    }

    @Test
    public void updateConfigSwitchPointsTheUpdaterAtTheTestServer() {
        MRNDevUpdateConfigActivity screen = Robolectric.buildActivity(MRNDevUpdateConfigActivity.class).setup().get();
        Switch test = screen.findViewById(R.id.mrn_switch_test_server);
        // Sets the switch to the opposite of the current mode, so the updater has to follow a real
        // change in either direction.
        test.setChecked(!MRNUpdater.getInstance().isTestEnvironment());
        assertEquals(test.isChecked(), MRNUpdater.getInstance().isTestEnvironment());
    }
}
