/*
 * Builds an adapter with one filled and one empty picture slot and reads the views getView returns
 * for each, including after switching to read-only mode.
 */
package com.meituan.banma.paotui.feedback.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.feedback.bean.UploadViewInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture slots of the feedback form: an empty slot offers to add one, a filled one to replace it. */
@RunWith(RobolectricTestRunner.class)
public class UploadViewAdapterTest {

    private static UploadViewInfo slot(String path) {
        // A slot is known only by its path; an empty path marks it as empty.
        UploadViewInfo info = new UploadViewInfo();
        info.setPath(path);
        return info;
    }

    @Test
    public void emptySlotShowsAddPictureAndFilledSlotOffersReplacementUnlessReadOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared ImageLoader singleton is initialized before the adapter is built and its
        // views are created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        UploadViewAdapter adapter = new UploadViewAdapter(context);
        adapter.addItem(slot("file:///sdcard/feedback.jpg"));
        // Position 0 is the filled slot, position 1 the empty one.
        adapter.addItem(slot(""));

        View empty = adapter.getView(1, null, null);
        // The shadow tells which resource the drawable was created from, here add_pic.
        assertEquals(R.drawable.add_pic, shadowOf(((ImageView) empty.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, empty.findViewById(R.id.textView1).getVisibility());

        // Each getView call passes no recycled view, so a fresh view is built every time and
        // earlier ones are untouched.
        TextView tip = (TextView) adapter.getView(0, null, null).findViewById(R.id.textView1);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("点击重新选择", tip.getText().toString());

        adapter.readOnly = true;
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.textView1).getVisibility());
    }
}
