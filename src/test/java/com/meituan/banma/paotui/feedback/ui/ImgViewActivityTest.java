/*
 * Opens ImgViewActivity with a picture path and checks that tapping the picture closes it. It also
 * checks that an intent with no picture closes the activity during setup. find searches the view
 * tree for the TouchImageView to tap.
 */
package com.meituan.banma.paotui.feedback.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.paotui.init.task.ImageLoaderInitTask;
import com.meituan.banma.paotui.ui.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImgViewActivityTest {

    /**
     * Depth-first search returning the first TouchImageView, the view itself included, or null
     * when the tree holds none.
     */
    private static TouchImageView find(View view) {
        if (view instanceof TouchImageView) {
            return (TouchImageView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TouchImageView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPictureOpensFullScreenAndATapClosesItWhileNoPictureClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's image loader init task runs first, as it would at launch.
        new ImageLoaderInitTask().init(app);
        ImgViewActivity viewer = Robolectric.buildActivity(ImgViewActivity.class, ImgViewActivity.createIntent(app, "/sdcard/ticket.jpg", null)).setup().get();
        View picture = find(viewer.findViewById(android.R.id.content));
        assertFalse(viewer.isFinishing());
        picture.performClick();
        assertTrue(viewer.isFinishing());

        // With no extras there is nothing to show, so the activity is already finishing after
        // setup.
        ImgViewActivity empty = Robolectric.buildActivity(ImgViewActivity.class, new Intent(app, ImgViewActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
