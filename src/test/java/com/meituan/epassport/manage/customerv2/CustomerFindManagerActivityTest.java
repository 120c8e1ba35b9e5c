package com.meituan.epassport.manage.customerv2;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerFindManagerActivityTest {
    private EPassportTestEnv env;
    private CustomerFindManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        env.accounts.manage.addCustomer(env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop"),
                2, "", "91110000TAX", "Zhang San");
        EPassportAccountManager.openCustomerService(env.host);
        activity = env.started(CustomerFindManagerActivity.class);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void find(String taxNumber) {
        ((CustomerFormEditText) activity.findViewById(R.id.find_account_enterprise_num)).setText(taxNumber);
        activity.findViewById(R.id.next_btn).performClick();
    }

    /** The business's tax number finds its account; confirming it leads to the identity step with the legal person's ways. */
    @Test
    public void findsTheAccountAndGoesToVerification() throws Exception {
        find("91110000TAX");
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
        EPassportTestEnv.await(() -> activity.stepPosition == 1);
        assertEquals("shop01", FindAccountViewModelManager.getLogin(activity));
        assertEquals("Zhang San", FindAccountViewModelManager.getLegalPersonName(activity));
    }

    /** An unknown tax number finds no account and the flow stays on its first step. */
    @Test
    public void unknownTaxNumberStaysOnTheFirstStep() throws Exception {
        find("00000000XXX");
        EPassportTestEnv.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text);
        assertEquals("未找到账号，请确认签约身份信息是否正确", toast.getText().toString());
        assertEquals(0, activity.stepPosition);
    }
}
