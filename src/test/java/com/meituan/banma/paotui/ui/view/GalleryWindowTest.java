/*
 * Opens a GalleryWindow over an anchor view with three image URLs, starting at index 1. It then
 * checks that the window shows, that its pager holds three pages positioned on the second, and
 * that a tap on a photo page closes it. The image loader is initialised before any image is
 * requested. The main looper is idled after show so that pending UI work runs before the checks.
 */
package com.meituan.banma.paotui.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.meituan.banma.paotui.init.task.ImageLoaderInitTask;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class GalleryWindowTest {

    @Test
    public void theGalleryOpensOnTheTappedImageAndATapOnAPhotoClosesIt() {
        // The launch starts the image loader once the agreement is accepted.
        new ImageLoaderInitTask().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        GalleryWindow gallery = new GalleryWindow(activity);
        gallery.show(anchor, Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png"), 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(gallery.isShowing());
        assertEquals(3, gallery.viewpager.getAdapter().getCount());
        assertEquals(1, gallery.viewpager.getCurrentItem());
        // The pager's first attached child is cast to PhotoView, and its tap listener is called
        // directly with an arbitrary point (1, 1) instead of a real touch.
        PhotoView page = (PhotoView) gallery.viewpager.getChildAt(0);
        page.getOnViewTapListener().onViewTap(page, 1f, 1f);
        assertFalse(gallery.isShowing());
    }
}
