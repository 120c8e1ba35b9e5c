/*
 * Exercises the A/B test developer page. It is launched with a list of ABTestBean extras and lists
 * only the tests that have values. Once its toggle is on, a spinner pick is saved through
 * ABTestStore by the time the page has paused and stopped, and ABTestFactory's service then
 * reports the picked value. A launch without beans finishes at once. The service is held in a
 * static field, so each test clears that field first, keeping a service built in an earlier test
 * from leaking in.
 */
package com.meituan.android.base.abtestsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sankuai.android.abtest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ABTestDevConfigActivityTest {
    /** The service is a process singleton; each test runs in a fresh Application. */
    @Before
    public void resetService() throws Exception {
        // Sets the static field named instance to null; if that field is renamed, getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        java.lang.reflect.Field instance = ABTestFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The beans are wrapped in an ArrayList so they go into the intent as one serializable list
     * under CLIENT_ABTEST_PREF.
     */
    private static ActivityController<ABTestDevConfigActivity> launch(ABTestBean... beans) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABTestDevConfigActivity.class);
        intent.putExtra(ABTestDevConfigActivity.CLIENT_ABTEST_PREF, new ArrayList<>(Arrays.asList(beans)));
        return Robolectric.buildActivity(ABTestDevConfigActivity.class, intent).setup();
    }

    @Test
    public void listsTestsAndLocalPickOverridesOnceSwitchedOn() {
        ActivityController<ABTestDevConfigActivity> controller = launch(
                new ABTestBean("home_style", "Home style", new String[]{"A", "B"}),
                new ABTestBean("empty", "No values", new String[0]));
        ABTestDevConfigActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list);
        // Only home_style is listed; the bean with an empty value array is left out, so the count
        // is 1.
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home style", ((TextView) row.findViewById(R.id.abtest_title)).getText().toString());
        // Before any pick, the row shows the first value, A, as the current strategy.
        assertEquals(activity.getString(R.string.abtest_current_strategy, "A"),
                ((TextView) row.findViewById(R.id.abtest_strategy)).getText().toString());

        Spinner spinner = row.findViewById(R.id.abtest_spinner);
        // Calls the listener directly with position 1, which picks B; the toggle then switches
        // local picks on.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        ((ToggleButton) activity.findViewById(R.id.toggle_button)).setChecked(true);
        // The store is checked only after pause and stop, so the save may happen at either step.
        controller.pause().stop();

        Context context = RuntimeEnvironment.getApplication();
        // The switch reads 1 once the toggle is on, and the saved config and the service both give
        // B for home_style.
        assertEquals(1, ABTestStore.getSwitch(context));
        assertEquals("B", ABTestStore.loadConfig(context).get("home_style"));
        assertEquals("B", ABTestFactory.getService(context).getValue("home_style"));
    }

    @Test
    public void closesWithoutTestsToShow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABTestDevConfigActivity.class);
        ABTestDevConfigActivity activity = Robolectric.buildActivity(ABTestDevConfigActivity.class, intent).setup().get();
        // An intent without the bean list leaves nothing to show, so the page finishes during
        // setup.
        assertTrue(activity.isFinishing());
    }
}
