/*
 * Walks CustomerFindManagerActivity's find-account flow against the account server of
 * EPassportTestEnv. Step 0 looks an account up by tax number, or by a person's name and ID card,
 * and a select dialog confirms it. Step 1 lists ways to verify in a RecyclerView and opens the
 * chosen check as a child fragment, and step 2 binds a new phone. Tests tap views, wait on
 * activity.stepPosition or on server state, and read pages from activity.fragments. The closing
 * helpers wrap the server's category handler to hold one request while the screen is destroyed.
 */
package com.meituan.epassport.manage.customerv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.verification.telicense.FindAccountVerificationTelicenseFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.thirdparty.ThirdPartyStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.AccountApi;
import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerFindManagerActivityTest {
    private EPassportTestEnv env;
    private CustomerFindManagerActivity activity;
    private AccountApi.Account account;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // Links shop01 to a customer record of type 2 with tax number 91110000TAX, a legal
        // person's name and ID card, and the phone 13600000000 that the phone check texts.
        env.accounts.manage.addCustomer(account,
                2, "", "91110000TAX", "张三丰", "110101199001011234", "13600000000");
        // The screen is opened through the manager's entry point, and env.started takes the
        // activity it started.
        EPassportAccountManager.openCustomerService(env.host);
        activity = env.started(CustomerFindManagerActivity.class);
    }

    @After
    public void tearDown() {
        // Undoes the install(true) that licenceStep makes, so a later test does not inherit it.
        ThirdPartyStandIn.install(false);
        env.stop();
    }

    /**
     * Types a tax number on step 0 and taps next; the lookup answers asynchronously.
     */
    private void find(String taxNumber) {
        ((CustomerFormEditText) activity.findViewById(R.id.find_account_enterprise_num)).setText(taxNumber);
        activity.findViewById(R.id.next_btn).performClick();
    }

    /** The business's tax number finds its account; its legal person proves who they are by phone; the account gets its new phone. */
    @Test
    public void legalPersonsPhoneCheckLetsTheAccountBindANewPhone() throws Exception {
        find("91110000TAX");
        // Waits for the select-account dialog, whose confirm button picks the found account.
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // More than one row must be laid out so that row 1 exists before it is tapped.
        EPassportTestEnv.await(() -> activity.stepPosition == 1 && rows(page(1)) > 1);
        // The view model now holds the chosen account's login and legal-person name.
        assertEquals("shop01", FindAccountViewModelManager.getLogin(activity));
        assertEquals("张三丰", FindAccountViewModelManager.getLegalPersonName(activity));
        row(page(1), 1).performClick(); // the legal person's phone, under the legal-person header
        // The ID card field appearing on page 1 shows that the phone-check form has replaced the
        // list.
        EPassportTestEnv.await(() -> page(1).findViewById(R.id.person_id_card_edit) != null);

        View check = page(1);
        ((EditText) check.findViewById(R.id.person_name).findViewById(R.id.person_name_et)).setText("三");
        ((CustomerFormEditText) check.findViewById(R.id.person_id_card_edit)).setText("110101199001011234");
        ((CustomerFormEditText) check.findViewById(R.id.person_phone_edit)).setText("13600000000");
        // Sends a code to the legal person's phone and types it in.
        codeTo(check, "13600000000");
        check.findViewById(R.id.next_btn).performClick();
        EPassportTestEnv.await(() -> activity.stepPosition == 2);

        View bind = page(2);
        ((CustomerFormEditText) bind.findViewById(R.id.person_phone_edit)).setText("13500000000");
        codeTo(bind, "13500000000");
        bind.findViewById(R.id.next_btn).performClick();
        // The flow ends with the new phone on the server's account.
        EPassportTestEnv.await(() -> "13500000000".equals(account.mobile));
    }

    /** Previous on the legal person's phone check goes back to the list of checks, not on to the new phone. */
    @Test
    public void previousOnThePhoneCheckGoesBackToTheChecks() throws Exception {
        find("91110000TAX");
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        EPassportTestEnv.await(() -> activity.stepPosition == 1 && rows(page(1)) > 1);
        row(page(1), 1).performClick();
        // Page 1's child fragment manager holds each check under a tag named after its way.
        android.support.v4.app.FragmentManager checks = activity.fragments.get(1).getChildFragmentManager();
        EPassportTestEnv.await(() -> checks.findFragmentByTag("COMPANY_LEGAL_PERSON_MOBILE") != null
                && checks.findFragmentByTag("COMPANY_LEGAL_PERSON_MOBILE").getView() != null);
        checks.findFragmentByTag("COMPANY_LEGAL_PERSON_MOBILE").getView().findViewById(R.id.pre_btn).performClick();
        EPassportTestEnv.settle();
        // Previous keeps the flow on step 1 and pops the check, leaving the child back stack
        // empty.
        assertEquals(1, activity.stepPosition);
        assertEquals(0, checks.getBackStackEntryCount());
    }

    /** An agent proves the right to act with the legal person's identity, the uploaded licence and letter, and a code to the agent's phone. */
    @Test
    public void agentWithLicenceAndLetterPassesTheCheck() throws Exception {
        find("91110000TAX");
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // More than three rows are needed before row 3 can be tapped.
        EPassportTestEnv.await(() -> activity.stepPosition == 1 && rows(page(1)) > 3);
        row(page(1), 3).performClick(); // the agent's way, under the agent header
        EPassportTestEnv.await(() -> agentStep() != null && agentStep().getView() != null);
        android.support.v4.app.Fragment agent = agentStep();

        View check = agent.getView();
        ((CustomerFormEditText) check.findViewById(R.id.proxy_legal_person_name)).setText("张三丰");
        ((CustomerFormEditText) check.findViewById(R.id.proxy_legal_person_crad)).setText("110101199001011234");
        ((CustomerFormEditText) check.findViewById(R.id.proxy_information_name)).setText("王五");
        ((CustomerFormEditText) check.findViewById(R.id.proxy_information_card)).setText("110101199201011234");
        ((CustomerFormEditText) check.findViewById(R.id.proxy_information_phone)).setText("13900000000");
        // A small file in the cache directory stands as the picked image for both uploads.
        java.io.File image = new java.io.File(activity.getCacheDir(), "paper.png");
        java.nio.file.Files.write(image.toPath(), "paper".getBytes("UTF-8"));
        // Results for request codes 2 and 3 are delivered straight to the fragment with the file's
        // URI, and the await that follows shows that they fill both upload views.
        for (int slot = 2; slot <= 3; slot++) {
            agent.onActivityResult(slot, android.app.Activity.RESULT_OK,
                    new android.content.Intent().setData(android.net.Uri.fromFile(image)));
        }
        EPassportTestEnv.await(() -> uploaded(check, R.id.proxy_business_license_image) && uploaded(check, R.id.proxy_authorization_certificate_image));
        // After both uploads, a code is sent to the agent's phone, 13900000000, and typed in.
        EPassportTestEnv.find(check.findViewById(R.id.proxy_information_auth_code), CountdownButton.class).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
        ((CustomerFormEditText) check.findViewById(R.id.proxy_information_auth_code)).setText(env.accounts.smsCodeSentTo("86", "13900000000"));
        check.findViewById(R.id.next_btn).performClick();
        EPassportTestEnv.await(() -> activity.stepPosition == 2);
    }

    /** A person proves who they are by the face check that the server asks for; the flow goes on to the new phone. */
    @Test
    public void personPassesTheFaceCheck() throws Exception {
        // A second account with a type 1 customer record is found through the person form.
        AccountApi.Account mine = env.accounts.addAccount("shop03", "pass1234", "13800000003", "Shop3");
        env.accounts.manage.addCustomer(mine, 1, "110101199101011234", "赵六", "赵六", "110101199101011234", "13600000003");
        // Switches step 0 to the person's name and ID card fields.
        activity.findViewById(R.id.customer_type_personage).performClick();
        ((CustomerFormEditText) activity.findViewById(R.id.find_account_person_name)).setText("赵六");
        ((CustomerFormEditText) activity.findViewById(R.id.find_account_person_id_card)).setText("110101199101011234");
        activity.findViewById(R.id.next_btn).performClick();
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        EPassportTestEnv.await(() -> activity.stepPosition == 1 && rows(page(1)) > 1);
        // A passing face result is queued before the tap, so the face check succeeds without any
        // UI.
        com.meituan.android.yoda.YodaConfirm.queuePass("face-ok");
        row(page(1), 1).performClick(); // the face check, after the phone's
        EPassportTestEnv.await(() -> activity.stepPosition == 2);
    }

    /** A business that holds an electronic licence authorises it in the licence mini program; back in the app the check passes. */
    @Test
    public void authorisedElectronicLicencePassesTheCheck() throws Exception {
        android.support.v4.app.Fragment licence = licenceStep();
        licence.getView().findViewById(R.id.next_btn).performClick();
        // Waits until ThirdPartyStandIn.LAUNCHED records a launch, whose element 1 the server then
        // authorises.
        EPassportTestEnv.await(() -> !ThirdPartyStandIn.LAUNCHED.isEmpty());
        env.accounts.manage.authoriseELicence(ThirdPartyStandIn.LAUNCHED.get(0)[1]);
        android.app.Instrumentation back = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the activity is what makes it check again, and the check now
        // passes.
        back.callActivityOnPause(activity);
        back.callActivityOnResume(activity);
        EPassportTestEnv.await(() -> activity.stepPosition == 2);
    }

    /** A licence sequence number that the server never issued is refused and the flow stays on the check. */
    @Test
    public void unissuedLicenceSequenceIsRefused() throws Exception {
        FindAccountVerificationTelicenseFragment licence = (FindAccountVerificationTelicenseFragment) licenceStep();
        // Submits a sequence number the server never issued, calling the presenter directly and
        // bypassing the launch.
        licence.presenter.submitVerification(String.valueOf(account.id), "COMPANY_LEGAL_PERSON_TELICENSE", "not-issued");
        EPassportTestEnv.settle();
        // The toast's text view is looked up by id and its text compared exactly.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text);
        assertEquals("电子营业执照未授权", toast.getText().toString());
        assertEquals(1, activity.stepPosition);
    }

    /**
     * Marks shop01 as holding an electronic licence and calls ThirdPartyStandIn.install(true)
     * before the lookup, so that row 2 is the licence check; it returns the check fragment once it
     * has a view.
     */
    private android.support.v4.app.Fragment licenceStep() throws Exception {
        env.accounts.manage.eLicensed.add("shop01");
        ThirdPartyStandIn.install(true);
        find("91110000TAX");
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // More than four rows must be laid out before row 2 can be tapped.
        EPassportTestEnv.await(() -> activity.stepPosition == 1 && rows(page(1)) > 4);
        row(page(1), 2).performClick(); // the electronic licence, after the legal person's phone
        java.util.function.Supplier<android.support.v4.app.Fragment> step = () -> activity.fragments.get(1)
                .getChildFragmentManager().findFragmentByTag("COMPANY_LEGAL_PERSON_TELICENSE");
        EPassportTestEnv.await(() -> step.get() != null && step.get().getView() != null);
        return step.get();
    }

    /**
     * An upload view counts as filled once getUploadImage returns non-null.
     */
    private static boolean uploaded(View page, int id) {
        return ((com.meituan.epassport.manage.customer.view.ImageUploadView) page.findViewById(id)).getUploadImage() != null;
    }

    private android.support.v4.app.Fragment agentStep() {
        return activity.fragments.get(1).getChildFragmentManager().findFragmentByTag("COMPANY_AGENT_MOBILE");
    }

    private View page(int index) {
        return activity.fragments.get(index).getView();
    }

    /**
     * A RecyclerView only creates its row views when laid out, so the list is measured and laid
     * out at 1080 by 1920 before any child is read.
     */
    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.verification_account_way);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Counts the rows that were laid out, not the adapter's items.
     */
    private static int rows(View page) {
        return list(page).getChildCount();
    }

    private static View row(View page, int index) {
        return list(page).getChildAt(index);
    }

    /**
     * Taps the code button next to auth_code_edit, waits for the server's code for the number and
     * types it in.
     */
    private void codeTo(View page, String mobile) throws Exception {
        EPassportTestEnv.find(page.findViewById(R.id.auth_code_edit), CountdownButton.class).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", mobile) != null);
        ((CustomerFormEditText) page.findViewById(R.id.auth_code_edit)).setText(env.accounts.smsCodeSentTo("86", mobile));
    }

    /** A screen closed while the checks of the found account are loading takes no answer for them. */
    @Test
    public void closingWhileTheAccountsChecksLoadLeavesTheAnswerUntaken() throws Exception {
        // Holds the first category request.
        closeWhileTheChecksAreAsked(1);
    }

    /** A screen closed while its list of checks is loading takes no answer for it. */
    @Test
    public void closingWhileTheChecksLoadLeavesTheAnswerUntaken() throws Exception {
        // Holds the second category request.
        closeWhileTheChecksAreAsked(2);
    }

    /** Closes the screen while the server holds the given ask for the checks, then lets it answer. */
    private void closeWhileTheChecksAreAsked(int held) throws Exception {
        // Released only after the screen is destroyed, so the held request is answered after the
        // screen closes.
        CountDownLatch closed = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        // The original handler is kept so the wrapper can still return the server's real answer.
        ApiServer.Handler category = env.server.handlers.get("/bizapi/findAccount/category");
        env.server.handlers.put("/bizapi/findAccount/category", f -> {
            // Only the request whose count equals held blocks; the others pass through.
            if (asked.incrementAndGet() == held) {
                try {
                    // Blocks the server thread for up to 10 seconds waiting for the latch.
                    closed.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            JSONObject answer = category.handle(f);
            answered.incrementAndGet();
            return answer;
        });
        EPassportAccountManager.openCustomerService(env.host);
        // The screen is built from the intent that openCustomerService started, as a controller so
        // it can be destroyed later.
        ActivityController<CustomerFindManagerActivity> screen = Robolectric.buildActivity(
                CustomerFindManagerActivity.class, Shadows.shadowOf(env.host).getNextStartedActivity()).setup();
        activity = screen.get();
        find("91110000TAX");
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Waits until the held request has reached the server.
        EPassportTestEnv.await(() -> asked.get() == held);
        int step = activity.stepPosition;
        // The screen is paused, stopped and destroyed before the answer is released.
        screen.pause().stop().destroy();
        closed.countDown();
        // Waits for the handler to return, then settles so the client-side delivery runs.
        EPassportTestEnv.await(() -> answered.get() == held);
        EPassportTestEnv.settle();
        // Handed to the closed page, the answer moves the closed screen on, or fails there and the
        // failure is logged.
        assertEquals(step, activity.stepPosition);
        // Every log under the tag Logan is scanned, and a message naming SelfSafeSubscriber fails
        // the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logan")) {
            assertFalse(item.msg.contains("SelfSafeSubscriber"));
        }
    }

    /** An unknown tax number finds no account and the flow stays on its first step. */
    @Test
    public void unknownTaxNumberStaysOnTheFirstStep() throws Exception {
        find("00000000XXX");
        // Settles so the lookup's refusal toast has been shown before it is read.
        EPassportTestEnv.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text);
        assertEquals("未找到账号，请确认签约身份信息是否正确", toast.getText().toString());
        // The flow stays on step 0.
        assertEquals(0, activity.stepPosition);
    }

    /** Numbers typed with spaces pass the phone check and bind as the numbers that the codes went to. */
    @Test
    public void numbersTypedWithSpacesPassTheCheckAndBind() throws Exception {
        find("91110000TAX");
        EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CustomerSelectAccountDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        EPassportTestEnv.await(() -> activity.stepPosition == 1 && rows(page(1)) > 1);
        row(page(1), 1).performClick();
        EPassportTestEnv.await(() -> page(1).findViewById(R.id.person_id_card_edit) != null);

        View check = page(1);
        ((EditText) check.findViewById(R.id.person_name).findViewById(R.id.person_name_et)).setText("三");
        ((CustomerFormEditText) check.findViewById(R.id.person_id_card_edit)).setText("110101199001011234");
        ((CustomerFormEditText) check.findViewById(R.id.person_phone_edit)).setText("136 0000 0000");
        codeTo(check, "13600000000");
        check.findViewById(R.id.next_btn).performClick();
        EPassportTestEnv.await(() -> activity.stepPosition == 2);

        View bind = page(2);
        ((CustomerFormEditText) bind.findViewById(R.id.person_phone_edit)).setText("135 0000 0000");
        codeTo(bind, "13500000000");
        bind.findViewById(R.id.next_btn).performClick();
        // The account's phone is stored without the spaces that were typed.
        EPassportTestEnv.await(() -> "13500000000".equals(account.mobile));
    }
}
