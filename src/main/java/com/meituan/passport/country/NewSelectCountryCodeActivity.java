package com.meituan.passport.country;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.BasePassportActivity;
import com.meituan.passport.R;

public final class NewSelectCountryCodeActivity extends BasePassportActivity {

    /**
     * The fragment is added only on first creation, so a recreated activity keeps any restored
     * fragment.
     */
    @Override
    public void initViews(final Bundle savedInstanceState) {
        setContentView(R.layout.passport_activity_select_country);
        if (savedInstanceState == null) {
            Fragment fragment = NewSelectCountryCodeFragment.newInstance(NewSelectCountryCodeFragment.class);
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_container, fragment).commit();
        }
    }
}
