package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.mrn.ErrandCryptModuleTest.Answer;
import com.meituan.banma.paotui.mrn.proxy.ResultProxyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The media module as MRN pages get it from the app's package. */
@RunWith(RobolectricTestRunner.class)
public class ErrandMediaModuleTest {
    @Test
    public void compressAndCropAnswerWithTheNewFileAndRejectBadInput() throws Exception {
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

        // The page's crop frame: the left half of the photo as shown in a 40x30 view.
        JavaOnlyMap frame = new JavaOnlyMap();
        for (String[] v : new String[][]{{"x", "0"}, {"y", "0"}, {"width", "20"}, {"height", "30"}, {"imageWidth", "40"}, {"imageHeight", "30"}}) {
            frame.putDouble(v[0], Double.parseDouble(v[1]));
        }
        Answer cropped = new Answer();
        media.cropImage(frame, "file://" + photo.getPath(), cropped);
        for (int i = 0; i < 100 && cropped.value == null; i++) {
            Thread.sleep(50);
        }
        String url = ((ReadableMap) cropped.value).getString("url");
        assertEquals(20, BitmapFactory.decodeFile(url.substring("file://".length())).getWidth());
        frame.putDouble("x", 40);
        media.cropImage(frame, "file://" + photo.getPath(), cropped);
        assertEquals("reject:4", cropped.value);
    }

    @Test
    public void chooseImageOpensTheGalleryAndAnswersWithThePickedFileOrTheCancel() throws Exception {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ErrandMediaModule media = new ErrandMediaModule(context);
        Answer none = new Answer();
        media.chooseImage(none);
        assertEquals("reject:20", none.value);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(page);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Answer picked = new Answer();
        media.chooseImage(picked);
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        ResultProxyManager.getInstance().dispatchResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("file://" + photo.getPath(), ((ReadableMap) picked.value).getString("url"));

        Answer cancelled = new Answer();
        media.chooseImage(cancelled);
        ResultProxyManager.getInstance().dispatchResult(shadowOf(page).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("reject:2", cancelled.value);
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
