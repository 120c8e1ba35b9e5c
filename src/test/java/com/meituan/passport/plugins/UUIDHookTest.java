/*
 * Checks how UUIDHook caches, using a subclass whose fetchUuid counts calls and throws while
 * offline is true. A failed fetch gives an empty getUuid and leaves the next subscriber to fetch
 * again. A successful fetch is not repeated for later subscribers.
 */
package com.meituan.passport.plugins;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UUIDHookTest {
    int fetches;
    boolean offline = true;

    final UUIDHook hook = new UUIDHook() {
        @Override
        public String fetchUuid() throws IOException {
            // The counter goes up before the offline check, so failed attempts count too, and the
            // first success after one failure is "uuid-2".
            fetches++;
            if (offline) {
                throw new IOException("offline");
            }
            return "uuid-" + fetches;
        }
    };

    @Test
    public void failedFetchIsNotKeptAndAFetchedUuidIsKeptForLaterSubscribers() {
        assertEquals("", hook.getUuid());
        offline = false;
        // The second fetch succeeds with fetches at 2, giving "uuid-2", and the next subscriber
        // gets the same value with no third fetch.
        assertEquals("uuid-2", hook.getUuidObservable().toBlocking().first());
        assertEquals("uuid-2", hook.getUuidObservable().toBlocking().first());
        assertEquals(2, fetches);
    }

    @Test
    public void aFailedFetchReachesTheSubscriberAsAnError() {
        // materialize turns the error into a notification so first() returns it instead of
        // throwing, and the timeout stops the test from hanging if nothing is emitted.
        Throwable error = hook.getUuidObservable().materialize().timeout(5, TimeUnit.SECONDS).toBlocking().first().getThrowable();
        assertEquals("offline", error.getMessage());
    }
}
