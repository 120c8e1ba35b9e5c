/*
 * Robolectric test of the coupon guide dialog fragment inside a minimal host activity. It shows
 * the fragment for a promotion parsed from JSON with Gson. It then checks that a button carrying a
 * url opens that page for a result with request code 66 and leaves the host's confirm callback
 * uncalled.
 */
package com.meituan.android.pay.dialogfragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.Promotion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CouponGuideDialogFragmentTest {

    /**
     * The host must implement the confirm callback. It counts the calls so a test can tell whether
     * the dialog used the callback instead of opening a page.
     */
    public static class Host extends FragmentActivity implements CouponGuideDialogFragment.CouponDialogConfirmBtnCallback {
        int confirmed;

        @Override
        public void onClickConfirmBtn() {
            confirmed++;
        }
    }

    private static CouponGuideDialogFragment show(Host host, String json) {
        CouponGuideDialogFragment.show(host, new Gson().fromJson(json, Promotion.class));
        // Idling lets the pending fragment transaction run, so the tag lookup below finds the
        // dialog.
        ShadowLooper.idleMainLooper();
        return (CouponGuideDialogFragment) host.getSupportFragmentManager().findFragmentByTag("CouponGuideDialog");
    }

    @Test
    public void aButtonWithAPageOpensItOnTheHostAndWaitsForItsResult() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CouponGuideDialogFragment fragment = show(host, "{\"buttonList\":{\"haveButton\":\"yes\",\"detail\":"
                + "[{\"name\":\"See coupons\",\"url\":\"meituanpayment://wallet/cashticket\"}]}}");
        TextView button = fragment.getDialog().findViewById(R.id.btn_i_know);
        assertEquals("See coupons", button.getText().toString());

        // The button's label and its url both come from the first detail entry of the promotion
        // JSON.
        button.performClick();
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals("meituanpayment://wallet/cashticket", opened.intent.getDataString());
        assertEquals(66, opened.requestCode);
        // A button with a url opens its page and does not invoke the confirm callback.
        assertEquals(0, host.confirmed);
    }
}
