/*
 * Shows the login entry page with a mobile button, a WeChat OAuth button and a button for a sheet
 * of other login types, and may show an SSO popup. newInstance returns this page or
 * MobileIndexFragment depending on a config flag. onStart shows the SSO popup when SSO is enabled
 * and the page is not marked hidden, and onStop dismisses it. A back press while the popup shows
 * closes it and marks the page hidden, so later starts do not show it again. OAuth types other
 * than "meituan" become an Intent from the plugin hook, which is started through the parent
 * fragment; if no Intent is returned, a snackbar names the type instead.
 */
package com.meituan.passport.mtui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.service.SSOService;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsUtils;

import java.util.List;

public class IndexFragment extends BaseFragment implements View.OnClickListener {
    private SSOService ssoService;

    /**
     * Once true, onStart stops showing the SSO popup and shouldInterceptBack lets back presses
     * through; it is set from the "ssoHide" argument or by a back press that closed the popup.
     */
    private boolean ssoHidden = false;

    public IndexFragment() {
    }

    /**
     * Returns the OAuth index page only when the config flag asks for it; otherwise it returns the
     * mobile index page.
     */
    public static IndexFragment newInstance() {
        if (PassportUIConfig.isShowOAuthIndex()) {
            return new IndexFragment();
        } else {
            return new MobileIndexFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so that it exists before onStart calls showPopup and before onStop or
        // a back press use it.
        ssoService = new SSOService(this, getClass().getSimpleName());
        // Without the "ssoHide" key the default of false stays, so the popup remains allowed.
        if (getArguments() != null && getArguments().containsKey("ssoHide")) {
            ssoHidden = getArguments().getBoolean("ssoHide");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (PassportUIConfig.isSsoEnabled() && !ssoHidden) {
            ssoService.showPopup();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is dismissed with the page and shown again on the next onStart if it is still
        // allowed.
        if (ssoService != null) {
            ssoService.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_index, container, false);
        // When other logins are turned off the button is removed from the layout, so its click
        // branch cannot be reached.
        if (!PassportUIConfig.isShowOtherLogin()) {
            view.findViewById(R.id.passport_button_other).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsUtils.reportView(this, "b_aw3f5om2", "c_0ov25mx3");
        setupButtonListeners(view);
        // The cast requires the host to be LoginActivity; the close icon replaces the up arrow.
        ActionBar ab = ((LoginActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.passport_actionbar_close);
        }
    }

    public void setupButtonListeners(View view) {

        view.findViewById(R.id.passport_button_wechat).setOnClickListener(this);
        view.findViewById(R.id.passport_button_meituan).setOnClickListener(this);
        view.findViewById(R.id.passport_button_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.passport_button_meituan) {
            // This button opens the mobile A/B test page by name rather than going through
            // startOAuthLogin's "meituan" branch.
            JumpUtils.openFragment(getContext(), "MobileAbTestFragment");
            StatisticsUtils.reportClick(this, "b_mvo0qxvb", "c_0ov25mx3");
        } else if (view.getId() == R.id.passport_button_wechat) {
            startOAuthLogin("weixin");
            StatisticsUtils.reportClick(this, "b_d94cijmq", "c_0ov25mx3");
        } else if (view.getId() == R.id.passport_button_other) {
            showOtherLogin();
            StatisticsUtils.reportClick(this, "b_bwof82pp", "c_0ov25mx3");
        }
    }

    public void showOtherLogin() {
        // The type picked in the sheet goes through dispatchLogin to startOAuthLogin, so a picked
        // "meituan" opens account login.
        OtherLoginFragment.show(getActivity()).setListener((type) -> dispatchLogin(this, type));
    }


    private void startOAuthLogin(String oauthType) {

        if (TextUtils.equals(oauthType, "meituan")) {
            JumpUtils.openFragment(getContext(), "AccountLoginFragment");
        } else {
            Intent oauthIntent = PassportPlugins.getInstance().getOAuthHook().getOAuthIntent(oauthType);
            if (oauthIntent == null) {
                PassportSnackbarBuilder.make(getView(), getResources().getString(R.string.passport_index_wechat_error, getOAuthDisplayName(oauthType))).show();
            } else {
                // The Intent is started from the parent fragment with request code 0, so the
                // result is delivered there; with no parent nothing starts and no message is
                // shown.
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(oauthIntent, 0);
                }
            }
        }
    }

    /**
     * Returns the display name of the given OAuth type, or an empty string if it is not configured.
     */
    private String getOAuthDisplayName(String oAuth) {

        // The first item whose type matches wins. A null list or no match leaves the name empty,
        // and the error snackbar then shows that empty name.
        List<OAuthItem> oAuthItems = PassportPlugins.getInstance().getOAuthHook().getOAuthItems();
        String name = "";
        if (oAuthItems != null) {
            for (OAuthItem item : oAuthItems) {
                if (TextUtils.equals(item.type, oAuth)) {
                    name = item.name;
                    break;
                }
            }
        }
        return name;
    }


    @Override
    public boolean shouldInterceptBack() {

        // A visible SSO prompt is closed first and consumes the back press
        if (ssoService != null && ssoService.isShowing() && !ssoHidden) {
            // Marking the page hidden also keeps later onStart calls from showing the popup again.
            ssoHidden = true;
            ssoService.dismiss();
            return true;
        } else {
            // The click is reported only for back presses that the popup did not consume.
            StatisticsUtils.reportClick(this, "b_60n15ulg", "c_0ov25mx3");
            return super.shouldInterceptBack();
        }
    }

    /**
     * Static bridge that lets the other-login listener reach the private startOAuthLogin.
     */
    public static void dispatchLogin(IndexFragment fragment, String type) {
        fragment.startOAuthLogin(type);
    }
}
