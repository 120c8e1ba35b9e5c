/*
 * Tests the debug screen that shows app facts and stores the update polling interval. setUp
 * installs a fixed IAppProvider so the displayed text is predictable, and tearDown removes it so
 * later tests do not see these values. One test checks the info text, and the other checks that an
 * empty interval is refused while a number is saved to the "mrn-update" preferences.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MRNBaseInfoActivityTest {

    @Before
    public void setUp() {
        // Every value here is fixed so the assertions can match exact lines, for example app name
        // "errand" and version code 385.
        AppProvider.setInstance(new IAppProvider() {
            @Override
            public String getUriPrefix() {
                return "app://www.host";
            }

            @Override
            public String getAppName() {
                return "errand";
            }

            @Override
            public int getVersionCode() {
                return 385;
            }

            @Override
            public String getVersionName() {
                return "3.8.5";
            }

            @Override
            public String getChannel() {
                return "test";
            }

            @Override
            public String getMRNVersion() {
                return "1.0.0";
            }

            @Override
            public String getUUID() {
                return "u1";
            }
        });
    }

    @After
    public void tearDown() {
        AppProvider.setInstance(null);
    }

    @Test
    public void opensOnTheAppsBaseInfo() {
        MRNBaseInfoActivity screen = Robolectric.buildActivity(MRNBaseInfoActivity.class).setup().get();

        String text = ((TextView) screen.findViewById(R.id.appinfo_text)).getText().toString();
        // Each fact is shown as "key:  value" with two spaces and ends with a newline. Matching
        // the newline makes sure the value is not followed by other text.
        assertTrue(text, text.contains("app:  errand\n"));
        assertTrue(text, text.contains("version_code:  385\n"));
        assertTrue(text, text.contains("uuid:  u1\n"));
    }

    @Test
    public void storesTheUpdateIntervalAndRefusesAnEmptyOne() {
        MRNBaseInfoActivity screen = Robolectric.buildActivity(MRNBaseInfoActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.edit_text);

        // Confirming with the field still empty must only raise the refusal toast and write
        // nothing under "loop_interval".
        screen.findViewById(R.id.sure_btn).performClick();
        assertEquals("时长不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.getSharedPreferences("mrn-update", Context.MODE_PRIVATE).contains("loop_interval"));

        // The text "30" is parsed and stored as the int 30 in the "mrn-update" preferences.
        input.setText("30");
        screen.findViewById(R.id.sure_btn).performClick();
        assertEquals(30, screen.getSharedPreferences("mrn-update", Context.MODE_PRIVATE).getInt("loop_interval", 0));
    }
}
