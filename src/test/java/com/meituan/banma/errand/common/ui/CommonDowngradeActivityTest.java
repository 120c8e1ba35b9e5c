/*
 * Starts the downgrade activity three times and checks which message its text view shows. A query
 * parameter on the data URI wins over the extra, the extra is used when there is no URI, and a
 * string resource is shown when neither is given. The test subscribes itself to the event bus and
 * counts close-page events, expecting one per launch.
 */
package com.meituan.banma.errand.common.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.meituan.banma.errand.common.R;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.bus.event.ClosePageEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonDowngradeActivityTest {
    /**
     * Counts the ClosePageEvent posts received while registered; three launches should post three.
     */
    private int closeRequests;

    @Subscribe
    public void onClosePage(ClosePageEvent event) {
        closeRequests++;
    }

    private String shownText(Intent intent) {
        // setup() takes the activity through create, start and resume, so the text read is what
        // the activity set while starting.
        CommonDowngradeActivity activity = Robolectric.buildActivity(CommonDowngradeActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.downgrade_text)).getText().toString();
    }

    @Test
    public void showsTheMessageItIsGivenAndAsksTheStartScreensToClose() {
        // Registered before any launch so that every close event is counted. The finally block
        // unregisters so the shared bus does not keep this test object.
        BusProvider.getInstance().register(this);
        try {
            // Both sources carry a value, "uri" versus "extra", so the result shows which one is
            // read first.
            Intent byUri = new Intent(RuntimeEnvironment.getApplication(), CommonDowngradeActivity.class)
                    .setData(Uri.parse("errand://downgrade?errorMessage=uri"))
                    .putExtra("errorMessage", "extra");
            assertEquals("uri", shownText(byUri));
            Intent byExtra = new Intent(RuntimeEnvironment.getApplication(), CommonDowngradeActivity.class)
                    .putExtra("errorMessage", "extra");
            assertEquals("extra", shownText(byExtra));
            String fallback = RuntimeEnvironment.getApplication().getString(R.string.errand_common_downgrade_default);
            assertEquals(fallback, shownText(new Intent(RuntimeEnvironment.getApplication(), CommonDowngradeActivity.class)));
            assertEquals(3, closeRequests);
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }
}
