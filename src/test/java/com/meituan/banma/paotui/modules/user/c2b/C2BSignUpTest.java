/*
 * Runs a personal user's merchant sign-up against a local server whose C2B handlers hold two
 * categories and one known identity. The test walks through the identity step, where a mismatched
 * ID number is refused and the right one moves on to the shop step. It then goes through the
 * category chooser, the address picker's result and the shop form, and reads back the shop the
 * server saved. step and chooser idle the main looper before looking up fragments, so every poll
 * sees committed transactions. The test ends with an SMS-code login on the contact phone, made
 * directly through the server handlers, and the switch to the new merchant account.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.modules.address.ChooseAddressActivity;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.passport.UserCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.C2bApi;
import apiserver.LegworkApi;
import apiserver.PassportApi;

/**
 * A personal user's sign-up as a merchant: identity, then the shop with its type and address, whose
 * merchant account on the contact phone is linked to the personal account.
 */
@RunWith(RobolectricTestRunner.class)
public class C2BSignUpTest {
    /**
     * Idles first, so a step just committed is the one returned; this yields null when the
     * container holds no fragment.
     */
    private static Fragment step(C2BActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(com.sankuai.titans.R.id.fragment_container);
    }

    @Test
    public void theIdentityIsCheckedThenTheShopIsSavedWithItsTypeAndAddress() throws Exception {
        ApiServer server = LocalApi.start();
        C2bApi c2b = C2bApi.register(server);
        // Codes 11 and 12, in this order; the chooser later lists them as two rows, so row index 1
        // is code 12.
        c2b.category(11, "餐饮");
        c2b.category(12, "生鲜");
        // The one name and ID pair that the identity check accepts below.
        c2b.person("张三", "110101199003071234");
        AccountApi accounts = AccountApi.register(server);
        c2b.legwork = LegworkApi.register(server, accounts);
        c2b.legwork.passport = PassportApi.register(server);
        int role = AppPrefs.getDefaultRole();
        try {
            // The personal account that signs up is the app's signed-in account.
            com.meituan.passport.pojo.User personal = new com.meituan.passport.pojo.User();
            personal.id = c2b.legwork.passport.addAccount("xiaoming", "13800138000", "Xiaoming#2024");
            personal.token = c2b.legwork.passport.signIn("xiaoming");
            UserCenter.getInstance(RuntimeEnvironment.getApplication()).setUser(personal);
            AppPrefs.saveUserId(personal.id);
            AppPrefs.saveAccountType(2);
            AppPrefs.noOp(1);
            // Fixed on the login-manager singleton before the screen opens; the finally block does
            // not reset them.
            ApiLoginManager.getInstance().activityOptChecked = true;
            ApiLoginManager.getInstance().activityOptOpen = false;
            C2BActivity screen = Robolectric.buildActivity(C2BActivity.class, C2BActivity.createIntent(RuntimeEnvironment.getApplication(), false, 3)).setup().get();
            C2BUserInfoFragment identity = (C2BUserInfoFragment) step(screen);
            identity.binding.nameEdit.setText("张三");
            // The ID number goes into phoneEdit. This value differs from the registered one in its
            // last four digits, so the check refuses it with the mismatch toast.
            identity.binding.phoneEdit.setText("110101199003079999");
            identity.binding.confirmButton.performClick();
            LocalApi.waitFor(() -> "姓名与身份证号不符".equals(ShadowToast.getTextOfLatestToast()));
            // The registered ID number: confirming again moves on to the shop step.
            identity.binding.phoneEdit.setText("110101199003071234");
            identity.binding.confirmButton.performClick();
            LocalApi.waitFor(() -> step(screen) instanceof C2BShopInfoFragment);
            C2BShopInfoFragment shop = (C2BShopInfoFragment) step(screen);

            // Clicking errorText opens the category chooser, as the wait below shows.
            shop.binding.errorText.performClick();
            // Waits for both category rows to be laid out, not just for the dialog to exist.
            LocalApi.waitFor(() -> chooser(screen) != null && chooser(screen).bizTypeRecyclerView.getChildCount() == 2);
            ChooseBizTypeDialogFragment chooser = chooser(screen);
            // Confirming with nothing picked only shows the please-select toast.
            chooser.confirmBtn.performClick();
            assertEquals("请选择主营品类", ShadowToast.getTextOfLatestToast());
            // Row 1 is the second category registered, so picking it selects code 12.
            chooser.bizTypeRecyclerView.getChildAt(1).findViewById(R.id.biz_type_name).performClick();
            chooser.confirmBtn.performClick();
            assertEquals("生鲜", shop.viewModel.selectedCategory.get().categoryName);

            shop.binding.hintText.performClick();
            // The address picker is started for a result; the test answers it through
            // receiveResult instead of running the picker.
            Intent chooseAddress = shadowOf(screen).getNextStartedActivity();
            assertEquals(ChooseAddressActivity.class.getName(), chooseAddress.getComponent().getClassName());
            MAFPoi poi = new MAFPoi();
            poi.name = "望京SOHO";
            // The location is given as longitude then latitude, so the saved latitude below is the
            // second part, 39.99.
            poi.location = "116.48,39.99";
            shadowOf(screen).receiveResult(chooseAddress, Activity.RESULT_OK, new Intent().putExtra("select_poi", poi));
            shop.binding.remarkInput.setText("张三鲜果");
            shop.binding.shopNameInput.setText("张三");
            shop.binding.shopPhoneInput.setText("13800000000");
            shop.binding.confirmButton.performClick();
            // The screen finishing marks the save as done.
            LocalApi.waitFor(screen::isFinishing);

            // The server records each saved shop as a map of its fields; the first entry is this
            // one.
            Map<String, String> saved = c2b.shops().get(0);
            assertEquals("张三鲜果", saved.get("poiName"));
            // The category reaches the server as its code, 12, not as its name.
            assertEquals("12", saved.get("categoryCode"));
            assertEquals("望京SOHO", saved.get("address"));
            assertEquals("39.99", saved.get("latitude"));
            // After the save, the screen has started the API login screen.
            assertEquals(ApiLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

            // A code login on the contact phone opens the new shop's account, to which the personal
            // account switches.
            Map<String, String> phone = Map.of("interCode", "86", "mobile", "13800000000");
            // Called directly, without the app, so that an SMS code is sent to the contact phone.
            server.handlers.get("/bizverify/sendLoginSmsCode").handle(phone);
            // The code that the account server recorded for that phone logs it in; data holds the
            // new account id and its access token.
            JSONObject login = server.handlers.get("/bizapi/mobileLogin").handle(Map.of("interCode", "86", "mobile", "13800000000",
                    "smsCode", accounts.smsCodeSentTo("86", "13800000000"))).getJSONObject("data");
            User merchant = new User();
            merchant.setBizAcctId(login.getJSONObject("bizAcct").getInt("id"));
            merchant.setAccessToken(login.getJSONObject("accessToken").getString("accessToken"));
            // Saved as the current merchant user, as an in-app code login would, so the switch has
            // a merchant account to go to.
            EPassportPersistUtil.saveUser(merchant);
            // Switches to role 1, the merchant role, with the sign-up screen as context.
            SwitchingActivity switching = Robolectric.buildActivity(SwitchingActivity.class, SwitchingActivity.createIntent(screen, 1, false)).setup().get();
            LocalApi.waitFor(switching::isFinishing);
            assertEquals(1, AppPrefs.getAccountType());
            // The contact phone, 13800000000, became the login name of the merchant account made
            // by the code login.
            assertEquals("13800000000", AppPrefs.getLoginName());
        } finally {
            UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
            AppPrefs.noOp(role);
            server.stop();
        }
    }

    /**
     * Idles, then looks for the dialog first among the screen's fragments and then among the
     * current step's child fragments, since it may be shown from either manager; returns null when
     * neither holds it.
     */
    private static ChooseBizTypeDialogFragment chooser(C2BActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChooseBizTypeDialogFragment) {
                return (ChooseBizTypeDialogFragment) f;
            }
        }
        for (Fragment f : step(screen).getChildFragmentManager().getFragments()) {
            if (f instanceof ChooseBizTypeDialogFragment) {
                return (ChooseBizTypeDialogFragment) f;
            }
        }
        return null;
    }
}
