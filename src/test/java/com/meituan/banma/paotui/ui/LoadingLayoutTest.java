/*
 * Checks LoadingLayout's switches between error, empty and finished states by inflating it from
 * its layout and reading its package-visible views and flags directly. The reload callbacks passed
 * in bump the reloads counter, so each assertion on it counts how many reloads the taps so far
 * have caused.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.meituan.banma.errand.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {
    private LoadingLayout layout;
    /**
     * Counts calls to the reload callback; JUnit makes a new instance per test, so it starts at
     * zero each time.
     */
    private int reloads;

    @Before
    public void inflate() {
        layout = (LoadingLayout) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_loading_layout, null);
    }

    @Test
    public void anErrorShowsItsTextAndATapReloadsOnceUntilTheNextError() {
        // An error shows its text and hides the spinner container; one tap on the layout then
        // reloads, shows the spinner again and clears isLoadingFail, so a second tap does nothing.
        layout.onFinishLoadingError("网络错误", () -> reloads++);
        assertEquals(View.VISIBLE, layout.textView.getVisibility());
        assertEquals("网络错误", layout.textView.getText().toString());
        assertEquals(View.GONE, layout.rvLoadingContainer.getVisibility());

        layout.performClick();
        assertEquals(1, reloads);
        assertEquals(View.VISIBLE, layout.rvLoadingContainer.getVisibility());
        assertFalse(layout.isLoadingFail);
        layout.performClick();
        assertEquals(1, reloads);

        // The retry view still reloads after the layout's own tap has been used up, taking the
        // count to 2.
        layout.retry.performClick();
        assertEquals(2, reloads);
    }

    @Test
    public void anEmptyResultShowsTheEmptyTextAndATapDoesNotReload() {
        // The callback is registered first, so a count of zero after the tap shows that the empty
        // state itself ignores taps.
        layout.handleReloadEvent(() -> reloads++);
        layout.onFinishLoadingEmpty("暂无数据");
        assertEquals(View.GONE, layout.errorContainer.getVisibility());
        assertEquals(View.VISIBLE, layout.tvEmpty.getVisibility());
        assertEquals("暂无数据", layout.tvEmpty.getText().toString());
        layout.performClick();
        assertEquals(0, reloads);

        // Finishing the load hides the whole layout and turns clicks back on.
        layout.onFinishLoading();
        assertEquals(View.GONE, layout.getVisibility());
        assertTrue(layout.enableClick);
    }
}
