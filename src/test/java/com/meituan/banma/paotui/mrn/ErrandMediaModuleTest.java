package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.mrn.ErrandCryptModuleTest.Answer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrandMediaModuleTest {

    @After
    public void forgetTheScreen() {
        ApplicationContext.currentActivity = null;
    }

    /** The media module from the app's package: a page's pick opens the gallery, and a missing image is refused. */
    @Test
    public void choosingAnImageOpensTheGalleryAndAMissingImageIsRefused() {
        ApplicationContext.init(RuntimeEnvironment.getApplication(), false);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ErrandMediaModule media = null;
        for (NativeModule m : new ErrandMrnPackage().createNativeModules(context)) {
            if (m instanceof ErrandMediaModule) {
                media = (ErrandMediaModule) m;
            }
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(page);

        media.chooseImage(new Answer());
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        Answer a = new Answer();
        media.compressImage("file:///no/such/image.jpg", 0.5f, 0, a);
        assertEquals("reject:1", a.value);
    }
}
