/*
 * Checks that ViewLoadingLayoutBindingImpl wraps a hand-inflated view whose root is itself the
 * loading layout. It also checks that the loading flag changes the root's visibility only after a
 * rebind runs.
 */
package com.meituan.banma.paotui.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.banma.errand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewLoadingLayoutBindingImplTest {

    @Test
    public void theLoadingFlagDrivesTheLayoutsVisibilityOnTheNextRebind() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_loading_layout, null);
        ViewLoadingLayoutBindingImpl binding = new ViewLoadingLayoutBindingImpl(null, root);
        assertSame(root, binding.loadingLayout);
        assertSame(root.findViewById(R.id.btn_retry), binding.btnRetry);

        binding.executePendingBindings();
        // With the flag still false, the first bind hides the layout.
        assertEquals(View.GONE, root.getVisibility());

        binding.setLoading(true);
        // setLoading only schedules a rebind; the view changes once the main looper runs it.
        assertEquals(View.GONE, root.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.getVisibility());
    }
}
