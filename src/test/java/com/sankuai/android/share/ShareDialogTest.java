/*
 * Drives ShareDialog as a fragment inside a Robolectric FragmentActivity and checks which header
 * it shows, that it keeps the adapter it was given, and that cancel and dismiss remove it. The
 * show helper configures the dialog before showing it, then flushes the fragment transaction and
 * the main looper so the view exists when the test reads it.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * An adapter with no items, shared by all tests; it is only compared by identity to check that
     * the dialog hands it to its list.
     */
    private static final RecyclerView.Adapter<RecyclerView.ViewHolder> ADAPTER = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 0;
        }
    };

    private ShareDialog show(Bitmap bitmap) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ShareDialog dialog = new ShareDialog();
        // Adapter and bitmap are set before show, so they are in place when the dialog builds its
        // view.
        dialog.setAdapter(ADAPTER);
        dialog.setBitmap(bitmap);
        dialog.show(activity.getSupportFragmentManager(), "share");
        // Without this the show transaction is still pending and getView would return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void panelShowsTheTitleWithoutAnImageAndCancelClosesItAfterTheSlide() {
        ShareDialog dialog = show(null);
        View view = dialog.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.share_title).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.share_image).getVisibility());
        assertSame(ADAPTER, ((RecyclerView) view.findViewById(R.id.share_recycle)).getAdapter());

        view.findViewById(R.id.share_cancel).performClick();
        // Cancel is expected to close the panel only after a delayed step, so the clock is
        // advanced 300 ms before checking that the fragment is detached, which is when
        // getFragmentManager returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(dialog.getFragmentManager());
    }

    @Test
    public void givenBitmapReplacesTheTitle() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        View view = show(bitmap).getView();
        assertEquals(View.GONE, view.findViewById(R.id.share_title).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.share_image).getVisibility());
        assertSame(bitmap, ((android.graphics.drawable.BitmapDrawable) ((ImageView) view.findViewById(R.id.share_image)).getDrawable()).getBitmap());
    }

    @Test
    public void dismissRightAfterShowClosesThePanel() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ShareDialog dialog = new ShareDialog();
        dialog.show(activity.getSupportFragmentManager(), "share");
        // Dismiss runs while the show transaction is still pending; once both have run, no
        // fragment with the tag may remain.
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
    }
}
