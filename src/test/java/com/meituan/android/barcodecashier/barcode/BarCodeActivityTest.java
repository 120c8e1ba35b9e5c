/*
 * Checks the pay code page end to end against the server held by PayServerRule. setUp binds two
 * cards, lets BarCodePreActivity fetch a page and start BarCodeActivity with it, and keeps the
 * first pay code token. The tests then have a shop scan that code and follow the order through its
 * confirm page into the wallet pay screen. They also switch the paying card in the picker dialog
 * and check that the window stays secure after a pause. Robolectric only records started
 * activities, so each page is built by hand from the intent its predecessor started.
 */
package com.meituan.android.barcodecashier.barcode;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.help.BarCodeHelpActivity;
import com.meituan.android.barcodecashier.orderconfim.OrderConfirmActivity;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.payserver.PayServerRule;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {
    /**
     * The page under test, built from the intent that BarCodePreActivity started in setUp.
     */
    private BarCodeActivity activity;
    /**
     * First pay code token of the page. The shop scan in the first test must use it so that the
     * scan reaches this page.
     */
    private String code;
    @Rule
    public final PayServerRule rule = new PayServerRule();

    /** Opens the pay code the way its entry page does, with two bound cards; codes drawn as blank images. */
    @Before
    public void setUp() throws Exception {
        // The provider handed to MTPayConfig.a is a dynamic proxy. Any method returning Bitmap
        // gets an empty ARGB_8888 bitmap sized by its second and third arguments, which must be
        // Integers for the casts to pass. Every other method returns null.
        MTPayConfig.a(RuntimeEnvironment.getApplication(), (MTPayProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MTPayProvider.class}, (proxy, method, args) -> method.getReturnType() == Bitmap.class
                        ? Bitmap.createBitmap((Integer) args[1], (Integer) args[2], Bitmap.Config.ARGB_8888) : null));
        // Two cards, ids 7 and 8, give the card dialog its two rows in the second test.
        rule.server.account.bindCard(7, "Per payment", "500.00");
        rule.server.account.bindCard(8, "Per payment", "500.00");
        BarCodePreActivity pre = Robolectric.buildActivity(BarCodePreActivity.class).setup().get();
        // The pre page loads its data asynchronously, so the test waits until it has started
        // something before popping the intent.
        waitFor(() -> shadowOf(pre).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pre).getNextStartedActivity();
        // Only the first token is kept, so the page must carry at least one.
        code = ((BarcodePageInfo) intent.getSerializableExtra("barcodeInfo")).getPaycodeTokens().get(0);
        activity = Robolectric.buildActivity(BarCodeActivity.class, intent).setup().get();
    }

    @Test
    public void aShopScanningTheCodeClosesTheHelpAndOpensTheOrderToConfirmWhosePayButtonPaysByTheWallet() throws Exception {
        // Help is reached through the overview dialog: its help entry starts BarCodeHelpActivity.
        activity.findViewById(R.id.barcode_overview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.barcode__help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarCodeHelpActivity.class.getName(), help.getComponent().getClassName());
        BarCodeHelpActivity helpPage = Robolectric.buildActivity(BarCodeHelpActivity.class, help).setup().get();

        // The scan comes after the help page is open so the test can see that the scan result
        // closes it.
        rule.server.barcode.shopScans(code, "Corner shop", "12.00");
        waitFor(helpPage::isFinishing);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        OrderConfirmActivity page = Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
        assertEquals("Corner shop", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("12.00", ((TextView) page.findViewById(R.id.paymoney_value)).getText().toString());

        page.findViewById(R.id.submit).performClick();
        // The confirm page starts the pay screen for a result, so its intent is read from the
        // for-result queue.
        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        // The pay screen places its fragment asynchronously. The tip inside that fragment names
        // the shop.
        waitFor(() -> payScreen.getSupportFragmentManager().findFragmentById(com.meituan.android.pay.R.id.content) != null);
        assertEquals("Corner shop", ((TextView) payScreen.getSupportFragmentManager().findFragmentById(
                com.meituan.android.pay.R.id.content).getView().findViewById(com.meituan.android.pay.R.id.tip)).getText().toString());
        // The pay screen's OK result is delivered by hand, and the confirm page then starts its
        // next activity with a result extra of 1.
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra(PayActivity.KEY_RESULT, PayActivity.PAY_OK));
        assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("result", -1));
    }

    @Test
    public void theCodeOpensLargeAndTheCardToPayWithIsPickedInItsDialog() {
        // The type label starts on the first bound card, 7.
        assertEquals("银行卡(7)", ((TextView) activity.findViewById(R.id.type_name)).getText().toString());
        activity.findViewById(R.id.barcode_1d).performClick();
        assertTrue(activity.longDialog.isShowing());
        activity.longDialog.dismiss();

        activity.findViewById(R.id.type_change).performClick();
        ListView list = activity.choosePayTypeDialog.payTypeList;
        assertEquals(2, list.getAdapter().getCount());
        // Picks the second row, position 1, which is card 8. The main looper is idled so that work
        // queued by the click runs before the dialog and label are checked.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(((Dialog) activity.choosePayTypeDialog).isShowing());
        assertEquals("银行卡(8)", ((TextView) activity.findViewById(R.id.type_name)).getText().toString());
    }

    @Test
    public void theCodeStaysHiddenFromTheRecentsSnapshotOncePaused() {
        // A fresh page is built and paused rather than the shared one. FLAG_SECURE is tested as a
        // bit in the window's flags.
        BarCodeActivity paused = Robolectric.buildActivity(BarCodeActivity.class, activity.getIntent()).setup().pause().get();
        assertTrue((paused.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
