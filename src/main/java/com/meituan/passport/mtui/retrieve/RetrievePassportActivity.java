/*
 * Runs the password-retrieval flow. It takes a phone number and country code from the launch
 * intent, and non-empty deep-link query parameters replace them. On a fresh start it sends the
 * fragment container to the account-input step with those values as arguments. A navigation
 * listener then re-titles the toolbar and resets its back button each time the destination
 * changes.
 */
package com.meituan.passport.mtui.retrieve;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.mtui.Arguments;
import com.meituan.passport.mtui.R;
import com.meituan.passport.mtui.widget.PassportToolbar;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.navigation.NavController;
import com.sankuai.meituan.navigation.Navigation;
import com.sankuai.meituan.navigation.common.NavDestination;

public class RetrievePassportActivity extends BaseActivity
{
    public static final String EXTRA_PHONE_NUMBER = "phoneNumber";
    public static final String EXTRA_COUNTRY_CODE = "countryCode";
    private PassportToolbar toolbar;
    private String phoneNumber;
    private String countryCode;
    /**
     * The destination label is mapped to a RetrieveNavigateType. InputAccount and CheckSecurity
     * share one title and InputNewPassword gets another; any other type keeps the current title.
     */
    private NavController.OnNavigatedListener fragmentNavigatedListener = new NavController.OnNavigatedListener() {
        @Override
        public void onNavigated(NavController controller, NavDestination destination) {
            RetrieveNavigateType type = RetrieveNavigateType.from(destination.getLabel().toString());
            switch (type) {
                case InputAccount:
                case CheckSecurity:
                    toolbar.setTitle(R.string.passport_retrieve_login_password);
                    break;
                case InputNewPassword:
                    toolbar.setTitle(R.string.passport_retrieve_checksecurity_toreset);
                    break;
            }
            // The back image, its click action and its theme tint are set again on every
            // navigation, and a click simply calls onBackPressed.
            toolbar.setBackImage(R.drawable.passport_actionbar_back, view -> {
                onBackClick(view);
            });
            toolbar.setBackImageColor(Utils.getThemeColor(RetrievePassportActivity.this));
        }

        public void onBackClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Puts both values in the intent as given, null included, under the same keys that
     * initVariables reads.
     */
    public static void start(Context context, String phoneNumber, String countryCode) {
        Intent intent = new Intent(context, RetrievePassportActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.LoginTheme);
    }

    @Override
    public int getThemeId() {
        return R.style.LoginTheme;
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // With no such extra, getStringExtra gives null, so a field stays null unless the deep
        // link supplies it.
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
            countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        }
        Uri uri = null;
        if (getIntent() != null && getIntent().getData() != null) {
            uri = getIntent().getData();
        }
        // Non-empty query parameters of a deep link override the extras
        if (uri != null) {
            // Example: the extras hold phone A and the link has ?phoneNumber=B, so B is used; a
            // link without that parameter keeps A.
            if (!TextUtils.isEmpty(uri.getQueryParameter(EXTRA_PHONE_NUMBER))) {
                phoneNumber = uri.getQueryParameter(EXTRA_PHONE_NUMBER);
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter(EXTRA_COUNTRY_CODE))) {
                countryCode = uri.getQueryParameter(EXTRA_COUNTRY_CODE);
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.passport_activity_retrieve);
        initToolbar();
        // The listener is added before the first navigate call below, so titles follow every
        // destination change after that.
        Navigation.findNavController(findViewById(R.id.fragment_container))
                .addOnNavigatedListener(fragmentNavigatedListener);
        // Skipped when the activity is rebuilt from saved state, so the account step is not pushed
        // a second time.
        if (savedInstanceState == null) {
            switch2InputAccountFragment();
        }

    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden; titles come only from toolbar.setTitle in the
        // navigation listener.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    private void switch2InputAccountFragment() {
        // Reads the fields set in initVariables, so those must already hold their final values.
        Bundle arguments = new Arguments.Builder().phoneNumber(phoneNumber).countryCode(countryCode).build();
        Navigation.findNavController(this.findViewById(R.id.fragment_container))
                .navigate(RetrieveNavigateType.InputAccount.navigationId(), arguments);
    }
}
