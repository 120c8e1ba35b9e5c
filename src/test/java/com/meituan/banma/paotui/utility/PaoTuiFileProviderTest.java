package com.meituan.banma.paotui.utility;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.meituan.banma.base.common.utils.FileProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** A file the app shares (an update package, a photo) goes out as a content URI that its provider answers for. */
@RunWith(RobolectricTestRunner.class)
public class PaoTuiFileProviderTest {
    @Test
    public void aSharedFilesUriReadsBackItsBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider keeps its roots per JVM; each test has other data directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File shared = new File(app.getFilesDir(), "update.apk");
        Files.write(shared.toPath(), "package".getBytes(StandardCharsets.UTF_8));

        Uri uri = FileProviderUtil.getUriForFile(app, shared);
        assertEquals("content://com.meituan.banma.paotui.fileprovider/files/update.apk", uri.toString());
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            file.moveToFirst();
            assertEquals("update.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(7, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
