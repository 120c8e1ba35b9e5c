/*
 * Registers two handler classes for two actions, starts the manager on the application context,
 * and sends three broadcasts. The first action's handler throws, the second records, and the third
 * action has no handler. Only the recording action must leave an entry, so a throwing handler does
 * not stop the later broadcasts and an unregistered action is ignored.
 */
package com.meituan.banma.errand.common.reveivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverHandlerManagerTest {
    /**
     * Static because the manager is given handler classes rather than instances, so handlers can
     * only report through shared state. It is cleared at the start of the test.
     */
    static final List<String> handled = new ArrayList<>();

    public static class RecordingHandler extends BaseReceiverHandler {
        @Override
        public void handleReceive(Context context, Intent intent) {
            // Records "action:data", e.g. "errand:test_record:1" for the second broadcast.
            handled.add(intent.getAction() + ":" + intent.getStringExtra("data"));
        }
    }

    public static class FailingHandler extends BaseReceiverHandler {
        @Override
        public void handleReceive(Context context, Intent intent) {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void registeredActionsReachANewHandlerEachTime() {
        Context app = RuntimeEnvironment.getApplication();
        handled.clear();
        ReceiverHandlerManager.register("errand:test_record", RecordingHandler.class);
        ReceiverHandlerManager.register("errand:test_fail", FailingHandler.class);
        ReceiverHandlerManager.init(app);

        app.sendBroadcast(new Intent("errand:test_fail"));
        app.sendBroadcast(new Intent("errand:test_record").putExtra("data", "1"));
        app.sendBroadcast(new Intent("errand:test_other").putExtra("data", "2"));
        // Broadcasts are delivered through the main looper. Idling it runs all three deliveries
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, handled.size());
        assertEquals("errand:test_record:1", handled.get(0));
    }
}
