/*
 * Mounts each fragment of the customer-service flow alone in StepHost, fills its fields, and
 * checks what it submits to the account store and which step callbacks it fires. setUp registers a
 * person account and a business account, each with a customer record, then builds the host. Every
 * StepHost callback only appends a label to steps, so tests assert on that list. Helpers force
 * blur events, lay RecyclerViews out at a fixed 1080x1920 so rows exist, read the latest toast's
 * text, and fetch a request code through the manager API service. Some steps need values placed in
 * CustomerViewModelManager first.
 */
package com.meituan.epassport.manage.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.find.byid.FindManagerAccountFragment;
import com.meituan.epassport.manage.customer.operator.OperatorAuthenticationFragment;
import com.meituan.epassport.manage.customer.phoneinactive.resetpassword.CustomerResetPasswordFragment;
import com.meituan.epassport.manage.customer.qualification.SubmitQualificationFragment;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.android.yoda.YodaConfirm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.AccountApi;

/** The first customer-service flow's steps, each shown in a host that records where the steps send it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerStepsTest {
    /** Stands in for the flow's host activity, which the first commit does not hold. */
    public static class StepHost extends FragmentActivity implements OnCustomerStepCallBack, OnStepCallBack {
        /**
         * Labels are appended in call order. Both next callbacks record "next", and step names are
         * stored as given, so "CheckingFragment" shows a switch to that step.
         */
        final List<String> steps = new ArrayList<>();

        public void onNextStep() { steps.add("next"); }
        public void onNextStep(String step) { steps.add(step); }
        public void onPreviousStep() { steps.add("previous"); }
        public void goBack() { steps.add("back"); }
        public void goToStep(String step) { steps.add(step); }
        public void switchToFragment(String step) { steps.add(step); }
        public void onStepError(Throwable throwable) { steps.add("error"); }
        public void nextStep() { steps.add("next"); }
        /**
         * finishFlow records nothing, so a finished flow leaves no trace in steps.
         */
        public void finishFlow() { }
    }

    private EPassportTestEnv env;
    private AccountApi.Account person;
    private AccountApi.Account business;
    private StepHost host;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        person = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        env.accounts.manage.addCustomer(person, 1, "110101199001011234", "李四", "李四", "110101199001011234", "13700000000");
        business = env.accounts.addAccount("shop02", "pass1234", "13800000001", "Shop2");
        // The business record carries the tax number 91110000TAX and the legal person's name, id
        // and phone that the operator tests type back.
        env.accounts.manage.addCustomer(business, 2, "91110000TAX", "91110000TAX", "张三丰", "110101198001011234", "13600000000");
        host = Robolectric.buildActivity(StepHost.class).setup().get();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private View show(Fragment fragment) {
        // commitNow attaches the fragment synchronously, so its view exists as soon as show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static void blur(CustomerFormEditText edit) {
        // Calls the focus listener directly with hasFocus false, which is what runs the field's
        // blur handling; the view's real focus is left unchanged.
        edit.editText.getOnFocusChangeListener().onFocusChange(edit.editText, false);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The list is measured and laid out at a fixed size so its children exist before they are
        // counted or clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String toast() {
        // Looks up the text by the SDK's own R.id.text, so it works only for toasts built with
        // that layout.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text);
        return text.getText().toString();
    }

    private String requestCodeOf(AccountApi.Account account) {
        // Blocks on the first emission of the request-code call and returns the code itself, which
        // the operator tests store through setMobile.
        return ManagerApiService.getInstance().getRequestCode(Collections.singletonMap("accountId", String.valueOf(account.id)))
                .toBlocking().first().getData().getRequestCode();
    }

    /** A person's name and id number list their accounts; the picked one passes the risk check and its request is submitted. */
    @Test
    public void personFindsTheAccountAndSubmitsAfterTheRiskCheck() throws Exception {
        View page = show(new FindManagerAccountFragment());
        ((CustomerFormEditText) page.findViewById(R.id.person_name_edit)).setText("李四");
        ((CustomerFormEditText) page.findViewById(R.id.person_id_card_edit)).setText("110101 199001011234");
        // The id was typed with a space in it; blurring starts the lookup for the typed name and
        // id.
        blur(page.findViewById(R.id.person_id_card_edit));
        RecyclerView list = page.findViewById(R.id.account_list);
        // Waits for the adapter and exactly one row, the person's account, before clicking it.
        EPassportTestEnv.await(() -> list.getAdapter() != null && laidOut(list).getChildCount() == 1);
        list.getChildAt(0).performClick();

        // The queued value is what the risk check returns; the assertion below finds it as the
        // submitted responseCode.
        YodaConfirm.queuePass("risk-ok");
        page.findViewById(R.id.next_btn).performClick();
        EPassportTestEnv.await(() -> host.steps.contains("CheckingFragment"));
        assertEquals("risk-ok", env.accounts.manage.submitted.get(String.valueOf(person.id)).get("responseCode"));
        // The picked account's login name is kept in the view model for later steps.
        assertEquals("shop01", CustomerViewModelManager.getManagerAccount(host));
    }

    /** A business picks its certificate type from the bottom list, which runs the lookup; an unknown number is told. */
    @Test
    public void businessPicksCertificateTypeThenLooksUp() throws Exception {
        View page = show(new FindManagerAccountFragment());
        page.findViewById(R.id.enterprise_type).performClick();
        CustomerFormEditText number = page.findViewById(R.id.enterprise_num_edit);
        number.setText("00000000XXX");
        blur(number);
        // Blurring the number before any certificate type is chosen only shows a toast.
        assertEquals("请先选择证件类型", toast());
        page.findViewById(R.id.enterprise_crad_type_cl).performClick();
        // The type list opens as a CustomerBottomDialog; its recycler is laid out before the two
        // rows are counted.
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerBottomDialog);
        RecyclerView types = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.custom_recyclerView));
        assertEquals(2, types.getChildCount());
        // Picking the first type fills the type label and, with 00000000XXX already typed, runs a
        // lookup that ends in an error toast.
        types.getChildAt(0).performClick();
        assertEquals("营业执照", ((TextView) page.findViewById(R.id.enterprise_crad_type_tv)).getText().toString());
        EPassportTestEnv.await(() -> ShadowToast.getLatestToast() != null && "资质编号错误".equals(toast()));

        // The registered tax number then yields exactly one account.
        number.setText("91110000TAX");
        blur(number);
        RecyclerView list = page.findViewById(R.id.account_list);
        EPassportTestEnv.await(() -> list.getAdapter() != null && laidOut(list).getChildCount() == 1);
    }

    /** The legal person's name is shown with its middle to fill; a matching check lets the agreed request be submitted. */
    @Test
    public void operatorStepChecksTheLegalPersonThenSubmits() throws Exception {
        CustomerViewModelManager.setAcctId(host, String.valueOf(business.id));
        // The operator step reads the account id and the request code from the view model; the
        // request code is stored through setMobile.
        CustomerViewModelManager.setMobile(host, requestCodeOf(business));
        OperatorAuthenticationFragment fragment = new OperatorAuthenticationFragment();
        View page = show(fragment);
        // The legal person's name loads asynchronously. Only its first and last characters are
        // shown, so the user types the middle one.
        EPassportTestEnv.await(() -> "张".equals(((TextView) page.findViewById(R.id.person_surname_tv)).getText().toString()));
        assertEquals("丰", ((TextView) page.findViewById(R.id.person_last_name_tv)).getText().toString());

        ((EditText) page.findViewById(R.id.person_name_et)).setText("三");
        ((CustomerFormEditText) page.findViewById(R.id.person_id_card_edit)).setText("110101198001011234");
        ((CustomerFormEditText) page.findViewById(R.id.person_phone_edit)).setText("136 0000 0000");
        blur(page.findViewById(R.id.person_phone_edit));
        // legalPersonValid turns true once the blur check matches; here the phone was typed with
        // spaces.
        EPassportTestEnv.await(() -> fragment.legalPersonValid);

        page.findViewById(R.id.next_btn).performClick();
        // With the agreement box unticked, next shows the agreement toast.
        assertEquals("请阅读《账号绑定手机号变更协议》", toast());
        ((CheckBox) page.findViewById(R.id.cb_privacy_check)).setChecked(true);
        page.findViewById(R.id.next_btn).performClick();
        EPassportTestEnv.await(() -> host.steps.contains("CheckingFragment"));
        assertTrue(env.accounts.manage.submitted.containsKey(String.valueOf(business.id)));
    }

    /** A wrong legal person fails the check, so the step refuses to go on. */
    @Test
    public void wrongLegalPersonIsRefused() throws Exception {
        CustomerViewModelManager.setAcctId(host, String.valueOf(business.id));
        CustomerViewModelManager.setMobile(host, requestCodeOf(business));
        View page = show(new OperatorAuthenticationFragment());
        EPassportTestEnv.await(() -> "张".equals(((TextView) page.findViewById(R.id.person_surname_tv)).getText().toString()));
        ((EditText) page.findViewById(R.id.person_name_et)).setText("四");
        ((CustomerFormEditText) page.findViewById(R.id.person_id_card_edit)).setText("110101198001011234");
        ((CustomerFormEditText) page.findViewById(R.id.person_phone_edit)).setText("13600000000");
        blur(page.findViewById(R.id.person_phone_edit));
        // The wrong middle character fails the check, reported by a toast after the blur.
        EPassportTestEnv.await(() -> ShadowToast.getLatestToast() != null && "法人信息不符".equals(toast()));
        ((CheckBox) page.findViewById(R.id.cb_privacy_check)).setChecked(true);
        // Ticking the agreement does not help: next still refuses, and no submission is stored for
        // the business.
        page.findViewById(R.id.next_btn).performClick();
        assertEquals("法人信息有误", toast());
        assertFalse(env.accounts.manage.submitted.containsKey(String.valueOf(business.id)));
    }

    /** An uploaded business licence is read and fills the business's name, legal person and number; a submit with files missing is refused. */
    @Test
    public void qualificationStepReadsTheUploadedLicence() throws Exception {
        // Account type 2 makes the enterprise layout visible, as asserted below.
        CustomerViewModelManager.setAccountType(host, 2);
        CustomerViewModelManager.setCustomerId(host, "C" + business.id);
        SubmitQualificationFragment fragment = new SubmitQualificationFragment();
        View page = show(fragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.enterprise_layout).getVisibility());

        // The file is written to the app's cache so that Uri.fromFile points at a real file.
        File licence = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            out.write("licence".getBytes("UTF-8"));
        }
        // The result goes straight to the fragment with request code 13, so no picker activity
        // runs.
        fragment.onActivityResult(13, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        CustomerFormEditText number = page.findViewById(R.id.license_num);
        // Reading the licence is asynchronous; the number and the legal person fill with values
        // that match the business record from setUp.
        EPassportTestEnv.await(() -> "91110000TAX".equals(number.getText()));
        assertEquals("张三丰", ((CustomerFormEditText) page.findViewById(R.id.enterprise_person_name)).getText());

        page.findViewById(R.id.next_btn).performClick();
        // With files still missing, next only shows a toast and fires no step callback.
        assertEquals("请完善用户信息", toast());
        assertTrue(host.steps.isEmpty());
    }

    /** The new password must be typed twice alike; then the submitted account gets it and the flow goes on. */
    @Test
    public void resetPasswordStepSetsTheNewPassword() throws Exception {
        // An empty submitted entry is put in first so the reset step finds a request for this
        // account.
        env.accounts.manage.submitted.put(String.valueOf(person.id), Collections.emptyMap());
        CustomerViewModelManager.setAcctId(host, String.valueOf(person.id));
        View page = show(new CustomerResetPasswordFragment());
        ((TextView) page.findViewById(R.id.new_pwd)).setText("newpass123");
        ((TextView) page.findViewById(R.id.confirm_pwd)).setText("newpass124");
        // The confirmation differs from the new password in its last character.
        page.findViewById(R.id.next_btn).performClick();
        assertEquals("两次输入密码不同，请重新输入", toast());

        ((TextView) page.findViewById(R.id.confirm_pwd)).setText("newpass123");
        // More than a second passes before the second tap so that it is not dropped as a repeated
        // click.
        Thread.sleep(1100);
        page.findViewById(R.id.next_btn).performClick();
        EPassportTestEnv.await(() -> host.steps.contains("next"));
        // The stored account now holds the new password.
        assertEquals("newpass123", person.password);
    }

    /** The last step hands on to the host, and back closes the flow. */
    @Test
    public void checkingStepGoesOnOrCloses() {
        View page = show(new CheckingFragment());
        page.findViewById(R.id.next_btn).performClick();
        // Next forwards to the host exactly once, so steps holds a single "next".
        assertEquals(Collections.singletonList("next"), host.steps);
        // The fragment is fetched back from the manager. onBackPressed returning true, with the
        // host finishing, shows that back closes the flow.
        assertTrue(((CheckingFragment) host.getSupportFragmentManager().getFragments().get(0)).onBackPressed());
        assertTrue(host.isFinishing());
    }
}
