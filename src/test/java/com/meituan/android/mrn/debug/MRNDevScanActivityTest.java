/*
 * Tests the developer scan screen that connects the app to a development server. A link with a
 * server parameter makes the screen fetch /index.config from that server, open the module named
 * there, remember the host and close. Typing a page link and a host opens that page directly. A
 * scanned code that is not a dev-server link is refused with a toast. The local ApiServer stands
 * in for the development server.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.meituan.android.mrn.CustomCaptureActivity;
import com.meituan.android.mrn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MRNDevScanActivityTest {
    private ApiServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // The dev server answers /index.config with {"data":{"moduleName":"DevHome"}}, and the
        // screen must read the component name from data.moduleName.
        server.handlers.put("/index.config", fields -> new JSONObject().put("data", new JSONObject().put("moduleName", "DevHome")));
        // Only the authority is kept, host and port without a scheme, because that is the form the
        // screen both receives and stores.
        host = Uri.parse(server.baseUrl()).getAuthority();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readsTheDevServerConfigAndOpensItsComponent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevScanActivity.class)
                .setData(Uri.parse("imeituan://www.app.example/mrn/dev?server=http://" + host));
        MRNDevScanActivity activity = Robolectric.buildActivity(MRNDevScanActivity.class, intent).setup().get();

        Intent toRN = null;
        // The config fetch runs in the background, so the test polls for up to 5 seconds of wall
        // time and idles the main looper between checks.
        for (long end = System.currentTimeMillis() + 5000; toRN == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toRN = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(toRN);
        // The opened page's mrn_component comes from moduleName. The "url" extra and the stored
        // "debug_http_host" both hold the bare authority.
        assertEquals("DevHome", Uri.parse(toRN.getDataString()).getQueryParameter("mrn_component"));
        assertEquals(host, toRN.getStringExtra("url"));
        assertEquals(host, PreferenceManager.getDefaultSharedPreferences(activity).getString("debug_http_host", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectsToTheTypedHostWithThePageOfTheLink() {
        MRNDevScanActivity activity = Robolectric.buildActivity(MRNDevScanActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mrn_dev_url)).setText("imeituan://www.app.example/mrn?mrn_biz=banma&mrn_entry=home&mrn_component=Home");
        ((EditText) activity.findViewById(R.id.mrn_host_edit)).setText("10.0.2.2:8081/");
        // The page's mrn_biz, mrn_entry and mrn_component come from the typed link, while the host
        // comes from the host field.
        activity.findViewById(R.id.mrn_test_text2).performClick();

        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("banma", page.getQueryParameter("mrn_biz"));
        assertEquals("home", page.getQueryParameter("mrn_entry"));
        assertEquals("Home", page.getQueryParameter("mrn_component"));
        assertEquals("10.0.2.2:8081", PreferenceManager.getDefaultSharedPreferences(activity).getString("debug_http_host", null));
    }

    @Test
    public void refusesAScannedCodeThatIsNoDevServer() {
        MRNDevScanActivity activity = Robolectric.buildActivity(MRNDevScanActivity.class).setup().get();
        // The scan button opens CustomCaptureActivity for a result, and its returned "result_url"
        // is what gets checked.
        activity.findViewById(R.id.mrn_test_text3).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_url", "http://shop.example/item"));
        assertEquals("二维码协议不正确:shop.example/item", ShadowToast.getTextOfLatestToast());
    }
}
