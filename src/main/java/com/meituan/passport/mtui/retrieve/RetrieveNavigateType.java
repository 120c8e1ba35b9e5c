package com.meituan.passport.mtui.retrieve;

import android.support.v4.app.Fragment;

import com.meituan.passport.mtui.R;
import com.sankuai.meituan.navigation.Navigation;
import com.sankuai.meituan.navigation.common.NavDestination;

/**
 * The pages of the password retrieval screen: the destinations of its navigation graph, each
 * labelled with its name.
 */
public enum RetrieveNavigateType {
    InputAccount(R.id.passport_retrieve_input_account, InputAccountFragment.class),
    CheckSecurity(R.id.passport_retrieve_check_security, CheckSecurityFragment.class),
    InputNewPassword(R.id.passport_retrieve_input_new_password, InputNewPasswordFragment.class);

    static {
        for (RetrieveNavigateType type : values()) {
            Navigation.addDestination(new NavDestination(type.navigationId, type.name(), type.page));
        }
    }

    private final int navigationId;
    private final Class<? extends Fragment> page;

    RetrieveNavigateType(int navigationId, Class<? extends Fragment> page) {
        this.navigationId = navigationId;
        this.page = page;
    }

    public int navigationId() {
        return navigationId;
    }

    /** The page of a destination's label. */
    public static RetrieveNavigateType from(String label) {
        return valueOf(label);
    }
}
