package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.base.abtestsupport.ABTestFactory;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCardDetailActivity;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.wallet.index.bean.WalletInfoStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** The list shows the cards bound on the pay server; a card opens its detail. */
    @Test
    public void aBoundCardIsListedAndOpensItsDetail() throws Exception {
        rule.server.account.bindCard(6222, "Per payment", "5,000.00");
        BankCardListActivity activity = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        waitFor(() -> {
            ListView list = activity.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = activity.findViewById(android.R.id.list);
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("银行卡 储蓄卡 (6222)", row.getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("bankcard").contains("6222"));
    }

    /** The wallet's bank card link (here not asking to come back to the list) binds a card on the pay screen and ends. */
    @Test
    public void theWalletsBindingLinkBindsACardOnThePayScreenAndEnds() throws Exception {
        // The A/B service keeps an earlier test's app, whose card scan test would start on the scan page.
        java.lang.reflect.Field service = ABTestFactory.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(WalletInfoStorage.LINK_BANKCARD + "?needReturnToBankList=false"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(BankCardListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        BankCardListActivity activity = Robolectric.buildActivity(BankCardListActivity.class, link).setup().get();
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<PayActivity> payScreen = Robolectric.buildActivity(PayActivity.class, bind.intent).setup();
        waitFor(() -> payScreen.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyBankInfoFragment);
        View page = payScreen.get().getSupportFragmentManager().findFragmentById(R.id.content).getView();
        ((EditText) ((ViewGroup) page).getChildAt(1)).setText("6222 0212 3456 4321");
        page.findViewById(R.id.mpay__verify_bank_info_submit).performClick();

        // The pay screen gives its result to itself, then to the list under the list's request code (the shadow's
        // receiveResult matches intents without their extras, and both intents are the pay screen's).
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity().hasExtra(PayActivity.KEY_RESULT));
        payScreen.newIntent(Shadows.shadowOf(activity).getNextStartedActivity());
        activity.onActivityResult(bind.requestCode, Shadows.shadowOf(payScreen.get()).getResultCode(),
                Shadows.shadowOf(payScreen.get()).getResultIntent());
        assertTrue(rule.server.account.payLimits.containsKey("4321"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
