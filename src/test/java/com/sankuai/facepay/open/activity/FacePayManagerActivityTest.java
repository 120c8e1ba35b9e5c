/*
 * Drives the face pay manager screen against a fake pay server and host. The screen fetches the
 * face pay status and sets its action button's text from it. On click it starts the result manager
 * for a result, passing the status as the "face_pay_status" extra. The second test follows that
 * intent into the result manager, picks the usage entry from its options menu, and checks that the
 * guide it starts lists the same shop.
 */
package com.sankuai.facepay.open.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayShopItem;
import com.sankuai.facepay.open.bean.FacePayStatus;
import com.sankuai.facepay.open.view.SupportShopListDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacePayManagerActivityTest {
    /**
     * JUnit applies both rules around every test and requires the fields to be public.
     */
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** The server's face pay status decides the button, which opens the result manager with that status. */
    @Test
    public void showsTheStatusAndOpensTheResultManagerWithIt() throws Exception {
        // With facePayOn true, the server reports face pay as on. The button then shows the
        // check-setting text, and the next screen receives onOff 1.
        rule.server.discount.facePayOn = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePayManagerActivity.class);
        FacePayManagerActivity activity = Robolectric.buildActivity(FacePayManagerActivity.class, intent).setup().get();
        Button action = activity.findViewById(R.id.facepay_manager_action_btn);
        // waitFor polls until the status has come back and the button shows the text for face pay
        // being on.
        waitFor(() -> activity.getString(R.string.facepay_open_check_setting).contentEquals(action.getText()));

        action.performClick();
        ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacePayOpenResultManagerActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, ((FacePayStatus) next.intent.getSerializableExtra("face_pay_status")).getOnOff());
    }

    /** The shops that take face pay show in their dialog from this screen and from the guide that the result manager's menu opens. */
    @Test
    public void theShopsThatTakeFacePayShowHereAndInTheGuide() throws Exception {
        rule.server.discount.facePayOn = true;
        // The server's shop map has one entry, name to address, so item 0 of each dialog's adapter
        // is that shop.
        rule.server.discount.facePayShops.put("Corner shop", "1 Main Street");
        FacePayManagerActivity activity = Robolectric.buildActivity(FacePayManagerActivity.class).setup().get();
        // mFacePayStatus is set once the status request answers; the shop button is clicked only
        // after that.
        waitFor(() -> activity.mFacePayStatus != null);
        activity.findViewById(R.id.facepay_strategy_check_shop).performClick();
        assertEquals("Corner shop", shopShown(activity.shopListDialog));

        activity.findViewById(R.id.facepay_manager_action_btn).performClick();
        Intent result = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent the manager started builds the result manager itself, so it opens with the
        // status the server gave.
        FacePayOpenResultManagerActivity manager = Robolectric.buildActivity(FacePayOpenResultManagerActivity.class, result).setup().get();
        // clickMenuItem fires the options item, which shows menuDialog; its usage entry then
        // starts the guide screen.
        Shadows.shadowOf(manager).clickMenuItem(R.id.action_options);
        manager.menuDialog.findViewById(R.id.menu_use_method).performClick();
        Intent guide = Shadows.shadowOf(manager).getNextStartedActivity();
        assertEquals(FacePayOpenStrategyActivity.class.getName(), guide.getComponent().getClassName());
        FacePayOpenStrategyActivity strategy = Robolectric.buildActivity(FacePayOpenStrategyActivity.class, guide).setup().get();
        strategy.findViewById(R.id.facepay_strategy_check_shop).performClick();
        assertEquals("Corner shop", shopShown(strategy.shopListDialog));
    }

    /**
     * Asserts that the dialog is showing and returns the name of the first shop in its list; both
     * callers set up exactly one shop.
     */
    private static String shopShown(SupportShopListDialog dialog) {
        org.junit.Assert.assertTrue(dialog.isShowing());
        return ((FacePayShopItem) dialog.listView.getAdapter().getItem(0)).getShopName();
    }
}
