/*
 * Checks BaseDataStore's version migration and its encrypt and decrypt pair through
 * VersionedStore, a subclass that keeps the saved version in a plain field and records each
 * onUpgrade call as "old->new". The migration test calls migrateIfNeeded twice. It expects exactly
 * one upgrade from 0 to 1 and a saved version of 1, so the second call must find the saved version
 * already at the latest and do nothing.
 */
package com.meituan.epassport.base.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDataStoreTest {

    /** A store whose saved version lives in a field, as the CIP stores keep theirs in storage. */
    static class VersionedStore extends BaseDataStore {
        /**
         * Starts at 0, the version a fresh store reports before any migration has run.
         */
        int saved;
        final List<String> upgrades = new ArrayList<>();

        @Override
        public int getSavedVersion() {
            return saved;
        }

        @Override
        public void saveVersion(int version) {
            saved = version;
        }

        @Override
        public int getLatestVersion() {
            // The latest version is fixed at 1, so a store saved at 0 needs exactly one step,
            // recorded as "0->1".
            return 1;
        }

        @Override
        public void onUpgrade(int oldVersion, int newVersion) {
            upgrades.add(oldVersion + "->" + newVersion);
        }

        @Override
        public void commit() {
        }

        @Override
        public void clear() {
        }
    }

    @Test
    public void migratesOnceToTheLatestVersion() {
        VersionedStore store = new VersionedStore();
        store.migrateIfNeeded();
        // The second call must be a no-op, because the first one saved version 1, which equals the
        // latest.
        store.migrateIfNeeded();
        assertEquals(1, store.saved);
        assertEquals(List.of("0->1"), store.upgrades);
    }

    @Test
    public void storedSecretsAreEncryptedAndReadBack() {
        VersionedStore store = new VersionedStore();
        String cipher = store.encrypt("token-123");
        assertNotEquals("token-123", cipher);
        assertEquals("token-123", store.decrypt(cipher));
        // Empty input must come back as an empty string rather than as a cipher text.
        assertEquals("", store.encrypt(""));
    }
}
