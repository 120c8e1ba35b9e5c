/*
 * Shows TestEnvListFragment in a bare activity over a prepared environment list: a parent with one
 * child, then a leaf. The test checks that the list starts with the two top-level entries, that
 * clicking the parent expands it to show its child, and that clicking a leaf starts
 * TestEnvUrlListActivity with that environment's id.
 */
package com.sankuai.meituan.switchtestenv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestEnvListFragmentTest {

    @Test
    public void listsTheEnvironmentsExpandsAParentAndOpensTheUrlsOfALeaf() {
        DevOnekeySwitchTestEnv.initContext(RuntimeEnvironment.getApplication());
        DevOnekeySwitchTestEnv.EnvObject team = new DevOnekeySwitchTestEnv.EnvObject("team", 1);
        team.children.add(new DevOnekeySwitchTestEnv.EnvObject("team-dev", 2));
        DevOnekeySwitchTestEnv.envList.clear();
        DevOnekeySwitchTestEnv.envList.add(team);
        DevOnekeySwitchTestEnv.envList.add(new DevOnekeySwitchTestEnv.EnvObject("stable", 3));
        // As the first assertion's message states, a saved environment means the fragment shows
        // envList as it is instead of fetching it.
        DevOnekeySwitchTestEnv.saveEnv(3, "stable");

        Activity host = Robolectric.setupActivity(Activity.class);
        TestEnvListFragment fragment = new TestEnvListFragment();
        // commitNow attaches the fragment at once, so its listView exists on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.listView;
        assertEquals("the saved environment is cached, so nothing is fetched", 2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        assertEquals("the parent shows its child", 3, list.getAdapter().getCount());

        // After the expansion the rows are team, team-dev and stable, so position 2 is the stable
        // leaf with id 3.
        list.performItemClick(null, 2, 0);
        Intent urls = shadowOf(host).getNextStartedActivity();
        assertEquals(TestEnvUrlListActivity.class.getName(), urls.getComponent().getClassName());
        assertEquals(3, urls.getIntExtra("envId", -1));
    }
}
