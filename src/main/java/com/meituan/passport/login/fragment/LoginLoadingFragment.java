/*
 * Shows the login loading page: it inflates a fixed layout, takes no arguments, and only logs when
 * its views are set up.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;
import com.meituan.passport.utils.LoganManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginLoadingFragment extends BasePassportFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_login_loading_page;
    }

    @Override
    public void initVariables(Bundle bundle) {
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Object[] objArr = new Object[]{view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = LoginLoadingFragment.changeQuickRedirect;
        // When a patch redirect supports this method, the call is forwarded to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16735955)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16735955);
            return;
        }
        // Only records that initViews ran; the view and saved state are not logged.
        LoganManager.log("LoginLoadingFragment.initViews", "", "");
    }

}
