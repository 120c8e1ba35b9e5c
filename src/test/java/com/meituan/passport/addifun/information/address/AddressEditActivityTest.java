/*
 * Tests the address editor against a local API server with a signed-in user. setUp gets a token
 * from the server, hands that user to the user center, opens the activity and fills the name,
 * phone and street fields. Tests pick a region in the popup picker and save through the custom
 * action-bar button. They then check the result intent and what the server stored, or that a short
 * zip code is refused before any request.
 */
package com.meituan.passport.addifun.information.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class AddressEditActivityTest {
    ApiServer server;
    PassportApi passport;
    UserCenter userCenter;
    String token;
    AddressEditActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        User user = new User();
        // The server-issued token is kept, because addressesOf looks up the saved addresses by it.
        user.token = token = passport.signIn();
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        userCenter.loginSuccess(user, 0);
        // The user is handed to the user center before the activity is built.
        activity = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_address_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.edit_address_phone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.edit_address_address)).setText("科技园南路 8 号");
    }

    @After
    public void tearDown() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /**
     * Fills the zip code and presses the text button in the action bar's custom view, which saves.
     * Nothing here waits, so a caller expecting a request polls for its answer itself.
     */
    void save(String zipCode) {
        ((EditText) activity.findViewById(R.id.edit_address_zipcode)).setText(zipCode);
        ((Button) activity.getSupportActionBar().getCustomView().findViewById(R.id.text)).performClick();
    }

    @Test
    public void pickedRegionIsSavedAndReturned() throws Exception {
        activity.findViewById(R.id.edit_address_district).performClick();
        // The picker is shown as a PopupWindow, which Robolectric records as the latest one.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.address_province).performClick(); // 北京市 -> 广东省
        picker.getContentView().findViewById(R.id.address_city).performClick(); // 广州市 -> 深圳市
        // Submitting writes the picked province, city and district into the district button's
        // text.
        picker.getContentView().findViewById(R.id.btn_address_picker_submit).performClick();
        assertEquals("广东省 深圳市 福田区", ((Button) activity.findViewById(R.id.edit_address_district)).getText().toString());
        save("518000");
        // Saving goes to the server; the loop waits until the activity finishes once the answer
        // comes.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address saved = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        // Both the result's district and the city the server kept are checked. This shows the
        // picked region reaches both the activity result and the stored record.
        assertEquals(440304, saved.getDistrict());
        JSONObject kept = passport.addressesOf(token).get(0);
        assertEquals(440300, kept.getLong("city"));
    }

    @Test
    public void reopenedPickerConfirmedAtOnceKeepsThePickedRegion() {
        activity.findViewById(R.id.edit_address_district).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.address_province).performClick(); // 北京市 -> 广东省
        picker.getContentView().findViewById(R.id.address_city).performClick(); // 广州市 -> 深圳市
        picker.getContentView().findViewById(R.id.btn_address_picker_submit).performClick();
        // Reopening and confirming at once must keep the first pick rather than return to the
        // picker's starting values.
        activity.findViewById(R.id.edit_address_district).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_address_picker_submit).performClick();
        assertEquals("广东省 深圳市 福田区", ((Button) activity.findViewById(R.id.edit_address_district)).getText().toString());
    }

    @Test
    public void shortZipCodeIsRefusedBeforeSending() {
        activity.findViewById(R.id.edit_address_district).performClick();
        // The picker is confirmed at its starting values, so only the zip code can fail.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_address_picker_submit).performClick();
        // With only five digits, the refusal is checked right away: a toast, no address on the
        // server, and the activity left open.
        save("51800");
        assertEquals(activity.getString(R.string.passport_zipcode_length_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(passport.addressesOf(token).isEmpty());
        assertTrue(!activity.isFinishing());
    }
}
