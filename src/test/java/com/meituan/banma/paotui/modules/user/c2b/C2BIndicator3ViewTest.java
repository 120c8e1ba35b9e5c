/*
 * Checks C2BIndicator3View.setState for sign-up steps 1 and 2 and for an out-of-range value,
 * reading each text's style, the dimmed color and the indicator drawable. State 1 highlights the
 * user-info step and state 2 the shop step.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.meituan.banma.paotui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-up steps: only the current one is bold and white, and the bar shows its step. */
@RunWith(RobolectricTestRunner.class)
public class C2BIndicator3ViewTest {

    @Test
    public void eachStateHighlightsOnlyItsStep() {
        C2BIndicator3View view = new C2BIndicator3View(RuntimeEnvironment.getApplication());
        // The dimmed color is read from the resource rather than written out, so the comparison
        // follows whatever that resource holds.
        int dim = ContextCompat.getColor(view.getContext(), R.color.white_with_70_alpha);

        view.setState(1);
        assertEquals(Typeface.BOLD, view.userInfoText.getTypeface().getStyle());
        assertEquals(dim, view.accountVerifyText.getCurrentTextColor());
        assertEquals(dim, view.shopInfoText.getCurrentTextColor());
        // getCreatedFromResId reports which drawable resource the image was built from.
        assertEquals(R.drawable.legworkb_c2b_user_info_indicator, shadowOf(view.indicatorImage.getDrawable()).getCreatedFromResId());

        view.setState(2);
        assertEquals(Typeface.BOLD, view.shopInfoText.getTypeface().getStyle());
        assertEquals(dim, view.userInfoText.getCurrentTextColor());
        assertEquals(R.drawable.legworkb_c2b_shop_indicator, shadowOf(view.indicatorImage.getDrawable()).getCreatedFromResId());

        // A state outside the three steps leaves the display as it was.
        view.setState(7);
        // After state 7, the shop drawable set by state 2 is still in place.
        assertEquals(R.drawable.legworkb_c2b_shop_indicator, shadowOf(view.indicatorImage.getDrawable()).getCreatedFromResId());
    }
}
