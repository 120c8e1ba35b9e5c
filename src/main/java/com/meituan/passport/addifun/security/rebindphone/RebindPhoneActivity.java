/*
 * Runs the phone-rebinding flow inside one fragment container, starting with a security-check
 * fragment when the activity is freshly created. The public start methods each replace whatever
 * fragment is in the container with the next screen: new-number input, new-number verification or
 * success, handing over that step's data as arguments. Back presses log a click event for the
 * first two screens before the normal back handling.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.BaseFragment;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

import java.util.List;

public class RebindPhoneActivity extends BaseActivity {

    /**
     * Defaults to true; onCreate then overwrites it from the saved state.
     */
    public RebindPhoneActivity() {
        isCreate = true;
    }

    // true when the activity was created fresh rather than restored from saved state
    private boolean isCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity already gets its fragments back from the fragment manager, so
        // onResume must not add a fresh check screen.
        isCreate = savedInstanceState == null;
        setContentView(R.layout.passport_activity_rebind_phone);
        // Without a logged-in user the activity closes instead of starting the flow.
        if (!UserCenter.getInstance(this).isLogin()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks keep later resumes, such as returning from the background, from sending the
        // user back to the first step.
        if (isCreate && getSupportFragmentManager().findFragmentById(R.id.activity_container) == null) {
            User me = UserCenter.getInstance(this).getUser();
            if (me == null) {
                return;
            }
            // The flag is true only when the user's mobile is non-empty, e.g. false for null or
            // "".
            putArgument("hasMobile", !TextUtils.isEmpty(me.mobile));
            CheckSecurityFragment checkSecurityFragment = new CheckSecurityFragment();
            // commitAllowingStateLoss lets the swap go through even after state has been saved, at
            // the cost of that change not surviving a restore.
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_container, checkSecurityFragment, checkSecurityFragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The codes and ticket from the previous step reach the input screen as plain string
     * arguments.
     */
    public void startInputNewMobile(String requestCode, String responseCode, String ticket) {
        Fragment fragment = new InputNewMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("requestCode", requestCode);
        bundle.putString("responseCode", responseCode);
        bundle.putString("ticket", ticket);
        fragment.setArguments(bundle);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * The phone parameters travel with this step's response code, stored under the key
     * requestCode2.
     */
    public void startCheckNewMobile(MobileParams phoneNumberParam, String responseCode) {
        BaseFragment fragment = new CheckNewMobileFragment();
        fragment.putArgument("phone_number", phoneNumberParam);
        fragment.putArgument("requestCode2", responseCode);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * mobile must not be null, since its number and country code are read directly.
     */
    public void startCheckSuccess(Mobile mobile) {
        Fragment fragment = new CheckSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile.number);
        bundle.putString("countryCode", mobile.countryCode);
        fragment.setArguments(bundle);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Only the first fragment in the manager's list is checked, and the event is logged
            // before the back navigation happens.
            if (fragments.get(0) instanceof CheckSecurityFragment) {
                StatisticsUtils.reportClick(fragments.get(0), "b_v6mofvjd", "c_submkp3u");
            } else if (fragments.get(0) instanceof InputNewMobileFragment) {
                StatisticsUtils.reportClick(fragments.get(0), "b_mbz8dkhm", "c_6hxo0re9");
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        Utils.hideSoftInput(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button goes through onBackPressed, so it logs the same events as the
        // hardware back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
