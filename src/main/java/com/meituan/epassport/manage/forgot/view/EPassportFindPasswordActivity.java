/*
 * Runs the lost-password flow as a list of three step fragments, built in onCreate from the launch
 * type. Each time a step calls nextStep through OnStepCallBack, the next fragment replaces the
 * shown one. currentStep indexes that list and survives recreation through the saved state, while
 * the fragment manager restores the visible step itself. The static helpers let each step read and
 * write the account, phone number, SMS code, account info and ticket kept in the activity-scoped
 * ForgotViewModel, so steps exchange data without holding references to each other.
 */
package com.meituan.epassport.manage.forgot.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.ForgotViewModel;
import com.meituan.epassport.manage.forgot.model.AccInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding a lost password, one step at a time in R.id.container. With the "launch_type" extra 1
 * (the default) the user names the account, verifies it by SMS and sets a new password; with 2 the
 * user verifies a phone number, picks one of its accounts and sets its password. The steps share
 * the flow's state through this activity's ForgotViewModel.
 */
public class EPassportFindPasswordActivity extends AppCompatActivity implements OnStepCallBack {
    /**
     * Rebuilt on every onCreate, so after recreation these are new instances, and the shown step
     * is the one the fragment manager restored.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public int currentStep;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // Any extra other than 2, or none at all, gives the account-first order.
        int launchType = getIntent().getIntExtra("launch_type", 1);
        if (launchType == 2) {
            fragments.add(EPassportVerifySmsFragment.newInstance(launchType));
            fragments.add(EPassportAccountInfoListFragment.newInstance(launchType));
        } else {
            fragments.add(EPassportVerifyAccountFragment.newInstance(launchType));
            fragments.add(EPassportVerifySmsForAccountFragment.newInstance(launchType));
        }
        fragments.add(EPassportResetPasswordFragment.newInstance(launchType));
        // Only a fresh start adds the first step. After recreation the fragment manager restores
        // the shown step, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragments.get(0)).commitAllowingStateLoss();
        } else {
            // Restores the index so the next nextStep moves on from the restored step rather than
            // from the first.
            currentStep = savedInstanceState.getInt("current_step");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_step", currentStep);
    }

    @Override
    public void nextStep() {
        // Example: on the third step currentStep becomes 3, equal to the list's size, so nothing
        // is replaced and the index keeps growing with further calls.
        currentStep++;
        if (currentStep < fragments.size()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments.get(currentStep)).commitAllowingStateLoss();
        }
    }

    @Override
    public void finishFlow() {
        // RESULT_OK tells the opening screen that the flow completed.
        setResult(RESULT_OK);
        finish();
    }

    private static ForgotViewModel model(FragmentActivity activity) {
        // ViewModelProviders.of(activity) returns the same ForgotViewModel for as long as the
        // activity's scope lives, including across configuration changes. This is what lets
        // separate steps share values.
        return ViewModelProviders.of(activity).get(ForgotViewModel.class);
    }

    public static void setAccount(FragmentActivity activity, String account) {
        model(activity).setAccount(account);
    }

    public static String getAccount(FragmentActivity activity) {
        return model(activity).getAccount();
    }

    public static void savePhoneNumber(FragmentActivity activity, String phoneNumber) {
        model(activity).setPhoneNumber(phoneNumber);
    }

    public static void saveSmsCode(FragmentActivity activity, String smsCode) {
        model(activity).setSmsCode(smsCode);
    }

    public static String getSmsCode(FragmentActivity activity) {
        return model(activity).getSmsCode();
    }

    public static void saveAccInfo(FragmentActivity activity, AccInfo accInfo) {
        model(activity).setAccInfo(accInfo);
    }

    public static AccInfo getAccInfo(FragmentActivity activity) {
        return model(activity).getAccInfo();
    }

    public static void setTicket(FragmentActivity activity, String ticket) {
        model(activity).setTicket(ticket);
    }

    public static String getTicket(FragmentActivity activity) {
        return model(activity).getTicket();
    }
}
