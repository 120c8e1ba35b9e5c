/*
 * Hosts the login screen built on the EPassport BizLoginFragment and holds each login attempt
 * until runtime permissions are settled. When a required permission is missing at resume, the
 * fragment's login-button listener stores the entered account or mobile info in mBaseLoginInfo and
 * calls checkPermissions. That method starts the login at once if the permissions are held.
 * Otherwise it requests the phone-state and location permissions and, depending on the result,
 * starts the login, opens the settings dialog or asks again. Coming back from settings with
 * request code 1001 repeats the check, and startLogin runs the post-agreement init and sends the
 * stored info to the matching EPassportSDK login call.
 */
package com.meituan.banma.paotui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.LaunchInitManager;
import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.banma.paotui.login.LoginCallback;
import com.meituan.banma.paotui.utility.PermissionUtils;
import com.meituan.banma.permission.Permission;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;
import com.meituan.banma.permission.Rationale;
import com.meituan.banma.permission.RationaleListener;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.BaseLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.view.BizLoginFragment;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseActivity {
    /**
     * Holds the same value as the literal 1001 that is passed to defaultSettingDialog and tested
     * in onActivityResult.
     */
    private static final int REQUEST_CODE = 1001;
    public static final String TAG = "LoginActivity";
    /**
     * When a patch is set here, each method passes its arguments to PatchProxy.accessDispatch and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up from the layout in onCreate, and onResume calls it without a null check.
     */
    public BizLoginFragment fragment;
    /**
     * Holds the last info entered through the login-button listener. startLogin reads it and does
     * nothing while it is null.
     */
    private BaseLoginInfo mBaseLoginInfo;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c706a462187a8d2ccfb7b94c38e02b6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c706a462187a8d2ccfb7b94c38e02b6b");
            return;
        }
        super.onCreate(bundle);
        // The returned SDK object is discarded, and the call runs before the layout, and so before
        // the login fragment, is set up.
        EPassportSDKProvider.getSdk();
        this.quickPublishButtonHelper.setHidden(true);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        this.fragment = (BizLoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_fragment);
        TextView textView = (TextView) findViewById(R.id.errand_agreement_text);
        // Without this movement method the agreement text's links are not clickable.
        textView.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.applyNoUnderline(textView);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e45ca5ae715cab14ad0cb2a24a50236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e45ca5ae715cab14ad0cb2a24a50236");
            return;
        }
        super.onResume();
        // The listener is installed only while a required permission is missing. Both handlers
        // store the entered info before checking, because a grant can arrive later through a
        // callback and startLogin must still find it then.
        if (!PermissionUtils.hasRequiredPermissions()) {
            this.fragment.setLoginBtnClickListener(new EPassportSDK.LoginBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAccountLoginClick(AccountLoginInfo accountLoginInfo) {
                    Object[] objArr2 = {accountLoginInfo};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3e0f4a0ac429012e77ca5b9df81acf8a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3e0f4a0ac429012e77ca5b9df81acf8a");
                        return;
                    }
                    LoginActivity.this.mBaseLoginInfo = accountLoginInfo;
                    LoginActivity.this.checkPermissions();
                }

                @Override
                public void onMobileLoginClick(MobileLoginInfo mobileLoginInfo) {
                    Object[] objArr2 = {mobileLoginInfo};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5288ce63336a27d8e595539666c61504", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5288ce63336a27d8e595539666c61504");
                        return;
                    }
                    LoginActivity.this.mBaseLoginInfo = mobileLoginInfo;
                    LoginActivity.this.checkPermissions();
                }
            });
        }
    }

    final void checkPermissions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbce33fea5a87859933a85cd9866b038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbce33fea5a87859933a85cd9866b038");
            return;
        }
        // Fast path: with every required permission already held, login starts without any prompt.
        if (PermissionUtils.hasRequiredPermissions()) {
            startLogin();
            return;
        }
        // Joins the phone-state permissions and the whole location group into one array, passed as
        // the single group of the request.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(PermissionUtils.phoneStatePermissions);
        arrayList.addAll(Arrays.asList(Permission.Group.LOCATION));
        PermissionInspector.with(this).permission(new String[][]{(String[]) arrayList.toArray(new String[arrayList.size()])}).callback(new PermissionResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSucceed(int requestCode, List<String> list) {
                Object[] objArr2 = {new Integer(requestCode), list};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5acb354d04ebbe53d8a97d2feee4a9b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5acb354d04ebbe53d8a97d2feee4a9b4");
                    return;
                }
                // Reached when the requested permissions are granted, so login proceeds with the
                // stored info.
                LoginActivity.this.startLogin();
            }

            // Cancelling does nothing, so no login starts until the button is pressed again.
            @Override
            public void cancel() {
            }

            @Override
            public void onFailed(int requestCode, List<String> list) {
                Object[] objArr2 = {new Integer(requestCode), list};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f8ec8e70dec2687b50acd0a649d4d885", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f8ec8e70dec2687b50acd0a649d4d885");
                    return;
                }
                // Once the activity is finishing, no dialog is shown and no further request is
                // made.
                if (LoginActivity.this.isFinishing()) {
                    return;
                }
                // When only the location permissions were denied, login goes on without them
                if (list.size() <= 2) {
                    // Worked cases: a denied list of [ACCESS_FINE_LOCATION,
                    // ACCESS_COARSE_LOCATION] becomes empty and login starts. A list of
                    // [READ_PHONE_STATE, ACCESS_FINE_LOCATION] keeps READ_PHONE_STATE. A list of
                    // three or more entries is left whole, even when it includes location
                    // permissions.
                    if (list.contains("android.permission.ACCESS_FINE_LOCATION")) {
                        list.remove("android.permission.ACCESS_FINE_LOCATION");
                    }
                    if (list.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        list.remove("android.permission.ACCESS_COARSE_LOCATION");
                    }
                }
                if (list.size() == 0) {
                    LoginActivity.this.startLogin();
                    return;
                }
                // A permission that hasAlwaysDeniedPermission reports can no longer be granted
                // through a request, so the settings dialog opens with code 1001. Otherwise the
                // remaining permissions are requested again.
                if (PermissionInspector.hasAlwaysDeniedPermission(LoginActivity.this, list)) {
                    // Returning from the settings screen goes through onActivityResult, which
                    // repeats checkPermissions.
                    PermissionInspector.defaultSettingDialog(LoginActivity.this, 1001).setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Object[] objArr3 = {dialogInterface, new Integer(which)};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "b887e294ccc1690d971ff4cfa0a732fc", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "b887e294ccc1690d971ff4cfa0a732fc");
                            } else {
                                LoginActivity.onRationaleDialogClick(dialogInterface, which);
                            }
                        }
                    }).show();
                } else {
                    // Starts the whole request again, so each denial that is not permanent leads
                    // to another prompt.
                    LoginActivity.this.checkPermissions();
                }
            }
        }).rationale(new RationaleListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale, String[] permissions) {
                Object[] objArr2 = {new Integer(requestCode), rationale, permissions};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "8bca64f8d8b73701b2a250c05ae45c39", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "8bca64f8d8b73701b2a250c05ae45c39");
                } else {
                    // Delegates to the static helper, which builds the dialog message from the
                    // permissions being requested.
                    LoginActivity.showPermissionRationale(LoginActivity.this, requestCode, rationale, permissions);
                }
            }
        }).start();
    }

    /**
     * Builds a message naming the permissions being asked for and shows it in the rationale dialog
     * created from rationale.
     */
    public static void showPermissionRationale(LoginActivity loginActivity, int requestCode, Rationale rationale, String[] permissions) {
        Object[] objArr = {loginActivity, new Integer(requestCode), rationale, permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8714ce97b21314188e641de13abb10f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8714ce97b21314188e641de13abb10f5");
            return;
        }
        // Only READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION produce a label,
        // and other permissions add nothing. Each occurrence of a matching permission adds its
        // label, so the list keeps the order of permissions.
        ArrayList<String> arrayList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (TextUtils.equals(permission, "android.permission.READ_PHONE_STATE")) {
                arrayList.add("读取手机状态信息");
            }
            if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                arrayList.add("访问存储空间");
            }
            if (TextUtils.equals(permission, "android.permission.ACCESS_FINE_LOCATION")) {
                arrayList.add("使用位置信息");
            }
        }
        StringBuilder sb = new StringBuilder();
        // The separator goes only between labels: [A, B, C] gives A、B、C, one label gives just that
        // label, and no labels give an empty string.
        boolean needSeparator = false;
        for (String label : arrayList) {
            if (needSeparator) {
                sb.append("、");
            }
            sb.append(label);
            needSeparator = true;
        }
        // The joined labels fill the placeholder in R.string.permission_deny_to_request_tip.
        PermissionInspector.rationaleDialog(loginActivity, rationale).setMessage(loginActivity.getString(R.string.permission_deny_to_request_tip, new Object[]{sb.toString()})).show();
    }

    private static void onRationaleDialogClick(DialogInterface dialogInterface, int which) {
        Object[] objArr = {dialogInterface, new Integer(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8f2f93bf88851d581bd785bd909132e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8f2f93bf88851d581bd785bd909132e8");
        }
    }

    /**
     * Sends the stored info to EPassportSDK. It is called from the fast path in checkPermissions,
     * after a grant, and when every denied permission was a location one.
     */
    final void startLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5e8f44126f3733b6c91158c4aa2999c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5e8f44126f3733b6c91158c4aa2999c");
            return;
        }
        // The login-time init runs for any non-null info, but a login request is sent only for the
        // account and mobile types.
        if (this.mBaseLoginInfo != null) {
            LaunchInitManager.getInstance().initTasksAfterAgreement();
            if (this.mBaseLoginInfo instanceof AccountLoginInfo) {
                // Each attempt gets a new LoginCallback, which receives the SDK's login result.
                EPassportSDK.getInstance().accountLogin(this, (AccountLoginInfo) this.mBaseLoginInfo, new LoginCallback());
            } else if (this.mBaseLoginInfo instanceof MobileLoginInfo) {
                EPassportSDK.getInstance().mobileLogin(this, (MobileLoginInfo) this.mBaseLoginInfo, new LoginCallback());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "436f72c9c4266e1bfd30d5cf80e2d32f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "436f72c9c4266e1bfd30d5cf80e2d32f");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1001 belongs to the settings dialog. Whatever the result code, permissions are
        // checked again, so login starts if the user granted them in settings and otherwise the
        // request repeats.
        if (requestCode == 1001) {
            checkPermissions();
        }
    }

    @Override
    public String getToolbarTitle() {
        return "登录";
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }
}
