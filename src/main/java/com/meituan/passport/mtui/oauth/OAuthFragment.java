/*
 * Shows the third-party login options for the current login screen and carries a chosen option
 * through to a finished login. initVariables reads the fragment type from the arguments and loads
 * the matching OAuth items. initViews hands those items to an OAuthRender, whose clicks come back
 * to onOAuthItemClick, which either opens a dialog of overflow items or calls startOAuthLogin.
 * startOAuthLogin switches screens for china_mobile or launches the hook's OAuth intent with
 * request code 1. onActivityResult parses the reply, requestOAuthLogin sends it to the OAuth login
 * service, and success ends in onLoginSuccess.
 */
package com.meituan.passport.mtui.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.Config;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.mtui.Arguments;
import com.meituan.passport.mtui.R;
import com.meituan.passport.mtui.login.LoginNavigateType;
import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsForLogin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.meituan.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OAuthFragment extends BasePassportFragment {
    /**
     * Hot-patch redirect checked at the top of each method here; when PatchProxy.isSupport accepts
     * the call, it is forwarded through accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Login type string from the "arg_fragment_type" argument, or null when there are no
     * arguments. It selects the OAuth items, decides the china_mobile branch in startOAuthLogin
     * and tags the statistics reports.
     */
    private String fragmentType;
    /**
     * Not null once initVariables has run, because a null lookup is replaced by an empty list.
     */
    private List<OAuthItem> oAuthItems;
    /**
     * Set in initViews; buildDialogItems reads its overflow items, so it must exist before the
     * "more" item can be clicked.
     */
    private OAuthRender oAuthRender;

    public OAuthFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "25a35f0a3c62e5cc92f70db0623a8485", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "25a35f0a3c62e5cc92f70db0623a8485");
            return;
        }
        // The listener is created in the constructor so it already exists when initViews passes it
        // to the renderer; it only forwards the clicked item to onOAuthItemClick.
        this.onItemClickListener = new OAuthRender.OnItemClickListener() {
            @Override
            public void onItemClick(OAuthItem oAuthItem) {
                OAuthFragment.this.onOAuthItemClick(oAuthItem);
            }
        };
    }

    @Override
    public void initVariables(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "58f37cec91f3f5fa004d9363c1806cc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "58f37cec91f3f5fa004d9363c1806cc4");
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments fragmentType stays null, and that null is still passed to
            // LoginType.from on the next line.
            this.fragmentType = arguments.getString("arg_fragment_type");
        }
        this.oAuthItems = OAuthCenter.INSTANCE.getoAuthItems(LoginRecord.LoginType.from(this.fragmentType));
        // The empty fallback means initViews never hands the renderer a null list.
        if (this.oAuthItems == null) {
            this.oAuthItems = new ArrayList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_login_other;
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c5dd9f9fa9af5e20bf112c2651d30b4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c5dd9f9fa9af5e20bf112c2651d30b4f");
            return;
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.passport_other_container);
        // The click listener is set before render() is called, and the returned renderer is kept
        // so the "more" dialog can read its overflow items later.
        this.oAuthRender = new OAuthRender(this.oAuthItems, linearLayout).setOnItemClickListener(this.onItemClickListener).render();
    }

    public OAuthRender.OnItemClickListener onItemClickListener;

    public void onOAuthItemClick(OAuthItem oAuthItem) {
        Object[] objArr = {oAuthItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3c5f5a2e3b21a1b3a44d13ed451731dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3c5f5a2e3b21a1b3a44d13ed451731dc");
            return;
        }
        String type = oAuthItem.type;
        // The "more" item opens a dialog listing the remaining login types
        if (TextUtils.equals(type, "more")) {
            // The dialog lists the items that buildDialogItems collects from the renderer's
            // overflow.
            OAuthDialogFragment dialog = OAuthDialogFragment.newInstance(buildDialogItems());
            dialog.setOnItemClickListener(new OAuthDialogFragment.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(DialogFragment dialogFragment, OAuthDialogFragment.ItemData itemData) {
                    Object[] objArr = {dialogFragment, itemData};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "7fa0196a44f0e3b4728cade1e82a062c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "7fa0196a44f0e3b4728cade1e82a062c");
                        return;
                    }
                    // Uses the dialog's own dismissDialog when the type matches, otherwise
                    // dismissAllowingStateLoss, which does not throw if the fragment state was
                    // already saved.
                    if (dialogFragment instanceof OAuthDialogFragment) {
                        ((OAuthDialogFragment) dialogFragment).dismissDialog();
                    } else {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    // Title carries the OAuth type and subtitle the display name, matching the
                    // order buildDialogItems used to create each entry.
                    startOAuthLogin(itemData.getTitle(), itemData.getSubtitle());
                }
            });
            // The child fragment manager ties the dialog's lifetime to this fragment rather than
            // to the activity.
            dialog.show(getChildFragmentManager(), "dialog");
            return;
        }
        // A regular item passes its own type and name straight through.
        startOAuthLogin(type, oAuthItem.name);
    }

    private void navigateToAccountLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "dffe30d59d497f7af802a12041dbd3d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "dffe30d59d497f7af802a12041dbd3d1");
            return;
        }
        // The next screen is prefilled with the last recorded account and country code.
        String account = LoginRecord.getInstance(getActivity()).getAccount();
        String countryCode = LoginRecord.getInstance(getActivity()).getCountryCode();
        Bundle args = new Arguments.Builder().account(account).countryCode(countryCode).build();
        LoginRecord.LoginType loginType = LoginRecord.getInstance(getActivity()).getLoginType(true);
        // Only DYNAMIC and ACCOUNT navigate; any other recorded type leaves the user on this
        // screen with nothing happening.
        switch (loginType) {
            case DYNAMIC:
                Navigation.from(getView()).navigate(LoginNavigateType.DynamicAccount.navigationId(), args);
                return;
            case ACCOUNT:
                Navigation.from(getView()).navigate(LoginNavigateType.AccountPassword.navigationId(), args);
                return;
            default:
                return;
        }
    }

    private List<OAuthDialogFragment.ItemData> buildDialogItems() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8ccb83f6d22c083b70c6f71ec62842cd", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "8ccb83f6d22c083b70c6f71ec62842cd");
        }
        // Returns an empty list rather than null when the renderer has no overflow items. Each
        // entry stores the type as title and the name as subtitle, which the dialog click handler
        // reads back in that order.
        ArrayList arrayList = new ArrayList();
        List<OAuthItem> moreItems = this.oAuthRender.getMoreItems();
        if (moreItems != null && moreItems.size() > 0) {
            for (OAuthItem oAuthItem : moreItems) {
                arrayList.add(OAuthDialogFragment.ItemData.create(oAuthItem.type, oAuthItem.name));
            }
        }
        return arrayList;
    }

    private void startOAuthLogin(String type, String name) {
        Object[] objArr = {type, name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3ddde656e270125cdafb162b269da8f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3ddde656e270125cdafb162b269da8f7");
            return;
        }
        // The click is reported before any branching, so china_mobile taps are counted as well.
        OAuthCenter.OAuthType oAuthType = OAuthCenter.OAuthType.from(type);
        StatisticsForLogin.getInstance().reportOAuthClick(getActivity(), this.fragmentType, oAuthType.uniqueCode);
        // china_mobile never launches an external intent. If this screen is already the China
        // Mobile one, tapping it goes to account login instead; otherwise it switches to the China
        // Mobile screen.
        if (TextUtils.equals(type, "china_mobile")) {
            if (TextUtils.equals("china_mobile", this.fragmentType)) {
                navigateToAccountLogin();
                return;
            } else {
                Navigation.from(getView()).switchTo(LoginNavigateType.ChinaMobile.navigationId());
                return;
            }
        }
        Intent intent = PassportPlugins.getInstance().getOAuthHook().getOAuthIntent(type);
        // A null intent means the hook offers nothing for this type; the error message is
        // formatted with the item's display name.
        if (intent == null) {
            PassportSnackbarBuilder.make(getView(), getResources().getString(R.string.passport_index_wechat_error, name)).show();
        } else {
            // Request code 1 is the only code onActivityResult handles.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d1581fd0e45faea681b6cfa0fd07be54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "d1581fd0e45faea681b6cfa0fd07be54");
            return;
        }
        // Other request codes or results are
        // ignored. An OK result that parses to null only logs in debug builds.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The hook turns the returned intent into an OAuthResult; only a non-null result goes
            // on to the network login.
            OAuthResult result = PassportPlugins.getInstance().getOAuthHook().parseResult(intent);
            if (result != null) {
                if (Config.isDebug()) {
                    System.out.println("OAuthFragment:onActivityResult:success  result is not null");
                }
                requestOAuthLogin(result);
            } else if (Config.isDebug()) {
                System.out.println("OAuthFragment:onActivityResult:success  result is null");
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            if (Config.isDebug()) {
                System.out.println("OAuthFragment:onActivityResult:cancel");
            }
            // A null or empty cancel message shows nothing, so a silent cancel stays silent.
            String message = PassportPlugins.getInstance().getOAuthHook().parseCancelMessage(intent);
            if (TextUtils.isEmpty(message)) {
                return;
            }
            SnackbarBuilder builder = PassportSnackbarBuilder.make(getView(), message);
            // The snackbar is shown only when make returns a builder.
            if (builder != null) {
                builder.show();
            }
        }
    }

    private void requestOAuthLogin(OAuthResult oAuthResult) {
        Object[] objArr = {oAuthResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "788bb4eb629a51f038dbb2451ce76427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "788bb4eb629a51f038dbb2451ce76427");
            return;
        }
        // The service is given its fragment, callbacks and parameters before start() is called
        // last, so both callbacks are in place when the request finishes.
        INetWorkService service = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_OAUTH_LOGIN);
        service.setFragment(this);
        service.setSuccessCallBacks(new SuccessCallBacks() {
            @Override
            public void onSuccess(Object user) {
                // The cast expects the OAuth login service to deliver a User object on success.
                OAuthFragment.this.onLoginSuccess((User) user);
            }
        });
        service.setFailedCallbacks(new FailedCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onFailed(ApiException apiException, boolean isApiError) {
                Object[] objArr = {apiException, new Byte(isApiError ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "4f996e75c37541de2fb588e1861b58f3", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "4f996e75c37541de2fb588e1861b58f3")).booleanValue();
                }
                // Only a failure statistic is recorded here before returning true; this callback
                // shows no message of its own.
                StatisticsForLogin.getInstance().reportOAuthFailed(OAuthFragment.this.getActivity(), fragmentType);
                return true;
            }
        });
        // The parsed OAuthResult becomes the single request parameter.
        service.setParams(new OneParam(Param.create(oAuthResult)));
        service.start();
    }

    public void onLoginSuccess(User user) {
        Object[] objArr = {user};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "be6d217bad8d475afcbf6b774e39c944", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "be6d217bad8d475afcbf6b774e39c944");
            return;
        }
        // Login handling needs an attached activity, so a detached fragment skips it. The success
        // statistic below is still reported either way, even though getActivity() returns null
        // when the fragment is detached.
        if (isAdded()) {
            if (Config.isDebug()) {
                System.out.println("OAuthFragment:doSendThirdLoginRequest success:OAuthFragment isAdded()=true");
            }
            LoginUtils.handleLoginSuccess(user, getActivity(), 300);
        } else if (Config.isDebug()) {
            System.out.println("OAuthFragment:doSendThirdLoginRequest success:OAuthFragment isAdded()=false");
        }
        StatisticsForLogin.getInstance().reportOAuthSuccess(getActivity(), this.fragmentType);
    }
}
