package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.mrn.ErrandCryptModuleTest.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The media module as MRN pages get it from the app's package. */
@RunWith(RobolectricTestRunner.class)
public class ErrandMediaModuleTest {
    @Test
    public void compressImageAnswersWithTheCompressedFileByQualityOrBySize() throws Exception {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        ErrandMediaModule media = null;
        for (NativeModule m : new ErrandMrnPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if (m instanceof ErrandMediaModule) media = (ErrandMediaModule) m;
        }
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The first compress of a run finds no cache folder yet.
        for (Answer a : new Answer[]{compress(media, photo, 0.5f, 0), compress(media, photo, -1f, 100)}) {
            String url = ((ReadableMap) a.value).getString("url");
            assertTrue(url, new File(url.substring("file://".length())).length() > 0);
        }
        assertEquals("reject:1", compress(media, new File(photo.getParent(), "gone.jpg"), 0.5f, 0).value);
    }

    private static Answer compress(ErrandMediaModule media, File photo, float quality, int maxKb) throws InterruptedException {
        Answer a = new Answer();
        media.compressImage("file://" + photo.getPath(), quality, maxKb, a);
        for (int i = 0; i < 100 && a.value == null; i++) {
            Thread.sleep(50);
        }
        return a;
    }
}
