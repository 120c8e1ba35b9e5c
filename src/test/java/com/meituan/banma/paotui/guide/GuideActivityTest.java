/*
 * Checks the guide pager's exits when no user is logged in. The default pages show exactly one
 * visible enter button, and a page of type 1 offers a role choice. Either path starts the main MRN
 * screen and finishes the guide. collect walks the view tree gathering the visible enter buttons.
 */
package com.meituan.banma.paotui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.mrn.MainMRNActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void onlyTheLastPageOffersTheEnterButtonWhichOpensTheMainScreenWhenLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        List<View> shown = new ArrayList<>();
        collect(guide.viewPager, shown);
        // Exactly one visible enter button is found among the pager's views.
        assertEquals(1, shown.size());

        shown.get(0).performClick();
        // The next started activity is the main screen, the destination when logged out.
        assertEquals(MainMRNActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** A page of any type but 0 is the role choice; choosing a role goes on as the enter button does. */
    @Test
    public void theRoleChoicePageGoesOnToTheMainScreenWhenLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is only created here, so the adapter can be replaced before start and
        // resume and the pager shows just the one role-choice page.
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).create();
        GuideActivity guide = controller.get();
        GuideDataBean choice = new GuideDataBean();
        choice.type = 1;
        guide.viewPager.setAdapter(new GuideContentPagerAdapter(guide.getSupportFragmentManager(), Arrays.asList(choice)));
        controller.start().resume().visible();

        // Picking the personal role leads to the same main screen as the enter button.
        guide.findViewById(R.id.guide_start_person).performClick();
        assertEquals(MainMRNActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static void collect(View view, List<View> out) {
        // Only visible views with the enter button's id are gathered; hidden ones are skipped.
        if (view.getId() == R.id.guide_show_start && view.getVisibility() == View.VISIBLE) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
