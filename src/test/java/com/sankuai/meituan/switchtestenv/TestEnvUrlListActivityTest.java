/*
 * Opens TestEnvUrlListActivity for environment 7 and checks that each row shows the URL entry's
 * module name with a colon and its effect URL. Tapping the URL starts TestEnvEditUrlActivity for a
 * result, carrying the current URL, and a newurl handed back to the content fragment is written
 * into the EnvUrlObject and into the shown row.
 */
package com.sankuai.meituan.switchtestenv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestEnvUrlListActivityTest {

    @Test
    public void showsTheUrlsOfTheEnvironmentAndTakesTheEditedOne() {
        DevOnekeySwitchTestEnv.EnvObject env = new DevOnekeySwitchTestEnv.EnvObject("dev", 7);
        DevOnekeySwitchTestEnv.EnvUrlObject url = new DevOnekeySwitchTestEnv.EnvUrlObject();
        url.moduleName = "order";
        url.effectUrl = "http://127.0.0.1:8080/order";
        env.urlList.add(url);
        DevOnekeySwitchTestEnv.envList.clear();
        DevOnekeySwitchTestEnv.envList.add(env);

        // The envId extra 7 matches the environment put into envList above, so the list is filled
        // before the activity starts.
        ActivityController<TestEnvUrlListActivity> controller = Robolectric.buildActivity(TestEnvUrlListActivity.class,
                new Intent().putExtra("envId", 7)).setup();
        TestEnvUrlListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list);
        // The ListView needs a measure and layout pass before getChildAt can return a row; 480 by
        // 800 leaves room for the single one.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView effect = list.getChildAt(0).findViewById(R.id.editurl);
        assertEquals("order:", ((TextView) list.getChildAt(0).findViewById(R.id.modulename)).getText().toString());
        assertEquals("http://127.0.0.1:8080/order", effect.getText().toString());

        effect.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TestEnvEditUrlActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/order", edit.getStringExtra("url"));

        // Delivers the result straight to the content fragment, with the new URL in the newurl
        // extra and zero for both codes.
        activity.getFragmentManager().findFragmentById(android.R.id.content)
                .onActivityResult(0, 0, new Intent().putExtra("newurl", "http://127.0.0.1:9090/order"));
        // Both the model object and the row already on screen change, so no new layout pass is
        // needed to see the edit.
        assertEquals("http://127.0.0.1:9090/order", url.effectUrl);
        assertEquals("http://127.0.0.1:9090/order", effect.getText().toString());
    }
}
