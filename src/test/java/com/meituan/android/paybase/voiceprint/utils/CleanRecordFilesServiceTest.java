/*
 * Checks that the cleanup service, when it handles an intent, deletes the voice_record folder
 * under the cache directory together with its nested contents. A file beside that folder in the
 * cache must be left in place.
 */
package com.meituan.android.paybase.voiceprint.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CleanRecordFilesServiceTest {

    @Test
    public void clearsOnlyTheVoiceRecordFolder() throws Exception {
        CleanRecordFilesService service = Robolectric.setupService(CleanRecordFilesService.class);
        // A nested session folder holding a file forces the deletion to recurse, because
        // File.delete fails on a non-empty directory.
        File records = new File(service.getCacheDir(), "voice_record/session");
        assertTrue(records.mkdirs());
        File recording = new File(records, "a.pcm");
        assertTrue(recording.createNewFile());
        File other = new File(service.getCacheDir(), "keep.txt");
        assertTrue(other.createNewFile());

        // onHandleIntent is called directly on the test thread, so the deletion is complete by the
        // time the asserts run.
        service.onHandleIntent(new Intent());

        assertFalse(recording.exists());
        assertFalse(new File(service.getCacheDir(), "voice_record").exists());
        assertTrue(other.exists());
    }
}
