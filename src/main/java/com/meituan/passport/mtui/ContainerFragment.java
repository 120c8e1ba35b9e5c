/*
 * Hosts the passport login pages as child fragments and swaps them in one container through
 * startFragment, which records the chosen page name in this fragment's arguments so that back
 * handling and later switches can read it. On the first view creation it opens the page named by
 * the "with_fragment" argument, and a back press from a named page goes to the index page or the
 * mobile A/B test page instead. OAuth results arriving in onActivityResult are parsed by the
 * plugin hook and sent through a lazily created network service, whose success callback hands the
 * user to account merging. Each switch also sets the sign-up menu, the action bar indicator and
 * the terms text to suit the page.
 */
package com.meituan.passport.mtui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.FragmentStarter;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.SignupFragment;
import com.meituan.passport.accountmerge.AccountMergeUtils;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ContainerFragment extends BaseFragment implements FragmentStarter {

    /**
     * Set to true in the constructor and cleared after the first load or when state is restored,
     * so onViewCreated opens the initial page only once even though the view is rebuilt for the
     * retained instance.
     */
    private boolean needsInitialLoad;
    private TextView termAgreeText;
    /**
     * Created by initService on the first OAuth login and reused for later ones.
     */
    private INetWorkService<OneParam<OAuthResult>, User> networkService;
    /**
     * Given to the network service as its success callback and forwards the logged-in user to
     * mergeAccount.
     */
    public SuccessCallBacks<User> loginCallback;

    public ContainerFragment() {
        loginCallback = new SuccessCallBacks<User>() {
            @Override
            public void onSuccess(User user) {
                mergeAccount(user);
            }
        };
        needsInitialLoad = true;
    }

    private void mergeAccount(User user) {
        // Skips merging once the fragment is detached, because getActivity can then be null.
        if (isAdded()) {
            AccountMergeUtils.mergeAccount(user, getActivity(), 300);
        }
    }

    public static ContainerFragment newInstance() {
        return new ContainerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the child fragment manager brings back the previous page, so the
        // initial page must not be added again.
        if (savedInstanceState != null) {
            needsInitialLoad = false;
        }
        setHasOptionsMenu(true);
        // Keeps fields such as networkService and needsInitialLoad across configuration changes.
        setRetainInstance(true);
    }

    private void initService() {
        networkService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_OAUTH_LOGIN);
        // The fragment and callback are attached here, before loginWithOAuth sets params and
        // starts the request.
        networkService.setFragment(this);
        networkService.setSuccessCallBacks(loginCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before startFragment, which calls setTermVisible on termAgreeText.
        initTermView(view);
        if (needsInitialLoad) {
            needsInitialLoad = false;
            // The nested "arguments" bundle is passed only if present, otherwise null, which
            // startFragment turns into an empty bundle; an empty or missing page name gives the
            // index page.
            startFragment((String) getArgument("with_fragment"), getArguments() == null || !getArguments().containsKey("arguments") ? null : getArguments().getBundle("arguments"));
        }
        // The cast requires the host to be LoginActivity, otherwise it throws ClassCastException.
        ActionBar actionBar = ((LoginActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            getActivity().setTitle(PassportUIConfig.getLoginTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initTermView(View rootView) {
        this.termAgreeText = (TextView) rootView.findViewById(R.id.passport_container_term_argee);
        this.termAgreeText.setMovementMethod(PassportLinkMovementMethod.getInstance());
    }

    private void setTermVisible(boolean visible) {
        this.termAgreeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Any named login page falls back to the index page (or the mobile A/B test page) on back press.
    @Override
    public boolean shouldInterceptBack() {
        FragmentManager fm = getFragmentManager();
        if (getFragmentManager() == null) {
            return false;
        }
        // A back-stack entry, such as the sign-up page, is left to the default back handling,
        // which pops it.
        if (fm.getBackStackEntryCount() > 0) {
            return false;
        }
        String fragment = (String) getArgument("with_fragment");
        // The index page, stored as an empty name, uses the base behaviour.
        if (TextUtils.isEmpty(fragment)) {
            return super.shouldInterceptBack();
        }
        if (TextUtils.equals("DynamicAccountLoginFragment", fragment)) {
            StatisticsUtils.reportClick(this, "b_6sf1063y", "c_sxzxv1xd");
        } else {
            if (TextUtils.equals("MobileAbTestFragment", fragment)) {
                StatisticsUtils.reportClick(this, "b_it2h3mw6", "c_eejmjlxf");
            }
        }
        // Example: with back-to-A/B enabled on "MobileLoginFragment", back opens
        // "MobileAbTestFragment"; on "AccountLoginFragment" it opens the index page with ssoHide
        // true. Returning true keeps the activity from handling the press.
        if (isSsoLoginPage(getArguments())) {
            startFragment("MobileAbTestFragment", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("ssoHide", true);
            startFragment("", bundle);
        }
        return true;
    }

    private boolean isSsoLoginPage(Bundle arguments) {
        // Null arguments or the config switch turned off means the page never redirects to the A/B
        // test page.
        if (arguments == null || !PassportUIConfig.isBackToMobileAbTestEnabled()) {
            return false;
        }
        String fragment = (String) getArgument("with_fragment");
        return TextUtils.equals("DynamicAccountLoginFragment", fragment) || TextUtils.equals("MobileLoginFragment", fragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.passport_menu_login, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_signup) {
            // Sign-up replaces the whole activity container, not the child container, and is put
            // on the back stack so that back returns here.
            getFragmentManager().beginTransaction().replace(R.id.activity_container, new SignupFragment()).addToBackStack("signup").commitAllowingStateLoss();
            StatisticsUtils.reportClick(this, "b_swbkebv2", "c_0ov25mx3");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loginWithOAuth(OAuthResult aOAuthResult) {
        if (networkService == null) {
            initService();
        }
        // Each login sets fresh params on the shared service before starting it.
        networkService.setParams(new OneParam<OAuthResult>(Param.create(aOAuthResult)));
        networkService.start();
    }

    // Handles the result returned by the OAuth plugin's login page.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent aData) {
        OAuthResult result;
        String strError;
        // Any other request or result code falls through
        // to the fallback parser.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            result = PassportPlugins.getInstance().getOAuthHook().parseResult(aData);
            if (result != null) {
                loginWithOAuth(result);
                return;
            }
            return;
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            // For a cancel, a non-empty parsed message is shown in a snackbar; an empty one shows
            // nothing.
            strError = PassportPlugins.getInstance().getOAuthHook().parseCancelMessage(aData);
            if (!TextUtils.isEmpty(strError)) {
                PassportSnackbarBuilder.make(getView(), strError).show();
                return;
            }
            return;
        }
        // Any other combination is tried with the fallback parser and logs in only if it yields a
        // result.
        result = PassportPlugins.getInstance().getOAuthHook().parseFallbackResult(aData);
        if (result != null) {
            loginWithOAuth(result);
        }
    }

    @Override
    public void startFragment(String className, Bundle argument) {
        // Does nothing while detached, since it needs the arguments, the activity and the child
        // fragment manager.
        if (isAdded()) {
            // The stored name is what shouldInterceptBack and isSsoLoginPage later read as the
            // current page.
            putArgument("with_fragment", className);
            if (argument != null) {
                getArguments().putBundle("arguments", argument);
                // "poiid" is also copied to the top-level arguments so that a later switch to the
                // index page can pass it on.
                if (argument.containsKey("poiid")) {
                    getArguments().putString("poiid", argument.getString("poiid"));
                }
            }
            if (argument == null) {
                // The factory methods always receive a non-null bundle.
                argument = new Bundle();
            }
            Fragment fragment;
            // Names other than the four listed, including empty, create the index page.
            if (TextUtils.equals(className, "MobileAbTestFragment")) {
                fragment = PassportUIConfig.getFragmentFactory().createAbTestFragment(argument);
            } else if (TextUtils.equals(className, "DynamicAccountLoginFragment")) {
                fragment = PassportUIConfig.getFragmentFactory().createDynamicLoginFragment(argument);
            } else if (TextUtils.equals(className, "MobileLoginFragment")) {
                fragment = PassportUIConfig.getFragmentFactory().createLoginFragment(argument);
            } else if (TextUtils.equals(className, "AccountLoginFragment")) {
                fragment = PassportUIConfig.getFragmentFactory().createAccountLoginFragment(argument);
            } else {
                fragment = PassportUIConfig.getFragmentFactory().createIndexFragment(argument);
            }
            // The sign-up menu is shown only on the index or A/B test page and only when sign-up
            // is enabled.
            if (PassportUIConfig.isSignupEnabled() && ((fragment instanceof IndexFragment) || (fragment instanceof MobileAbTestFragment))) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }
            ActionBar actionBar = ((LoginActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // The index page gets a close icon and the terms text; every other page gets a
                // back arrow and hides the terms. None of this runs without an action bar.
                if (fragment instanceof IndexFragment) {
                    actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_close);
                    setTermVisible(true);
                    // With no stored arguments, a default bundle with ssoHide true is recorded.
                    if (!getArguments().containsKey("arguments")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ssoHide", true);
                        getArguments().putBundle("arguments", bundle);
                    }
                    if (getArguments().containsKey("poiid")) {
                        // Copies "poiid" into the new fragment's own arguments, which the factory
                        // is expected to have set.
                        fragment.getArguments().putString("poiid", getArguments().getString("poiid"));
                    }
                } else {
                    actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
                    setTermVisible(false);
                }
            }
            Utils.prepareFragmentSwitch(this);
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, at the cost of the change being lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.passport_container_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isAvailable() {
        // Reports whether startFragment will act, which is only while the fragment is added.
        return isAdded();
    }
}
