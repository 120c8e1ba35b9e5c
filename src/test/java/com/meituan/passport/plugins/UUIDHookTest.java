/*
 * Checks that UUIDHook keeps nothing from a failed fetch but caches a fetch that succeeds, for
 * every later subscriber.
 */
package com.meituan.passport.plugins;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UUIDHookTest {
    int fetches;
    boolean offline = true;

    final UUIDHook hook = new UUIDHook() {
        @Override
        public String fetchUuid() throws IOException {
            fetches++;
            if (offline) {
                throw new IOException("offline");
            }
            return "uuid-" + fetches;
        }
    };

    @Test
    public void failedFetchIsNotKeptAndAFetchedUuidIsKeptForLaterSubscribers() {
        // Fetch 1 throws while offline and getUuid gives "". Once online, the first subscription
        // makes fetch 2 and gets uuid-2; the second reuses it, so fetches stays at 2.
        assertEquals("", hook.getUuid());
        offline = false;
        assertEquals("uuid-2", hook.getUuidObservable().toBlocking().first());
        assertEquals("uuid-2", hook.getUuidObservable().toBlocking().first());
        assertEquals(2, fetches);
    }
}
