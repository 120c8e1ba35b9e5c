/*
 * Puts a permission check in front of the login screen's controls. As each login fragment's view
 * is created, the account login button, the mobile next button and every child of the third-party
 * container get touch listeners that consume all events. On finger-up, these listeners record
 * which kind of login was tapped and start a permission check. The checks in
 * checkPermissionWrapped and checkPermissions end, on success or on an accepted denial, in
 * startLogin, which runs the post-agreement init tasks, removes the listeners and replays the
 * click on the recorded button. loginType and the three captured view fields are the state shared
 * between the touch listeners and startLogin, and each method first hands off to
 * PatchProxy.accessDispatch when PatchProxy.isSupport reports a replacement.
 */
package com.meituan.banma.paotui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.LaunchInitManager;
import com.meituan.banma.paotui.init.LaunchInitManagerOpt;
import com.meituan.banma.paotui.init.LaunchOptManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.PermissionUtils;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.permission.Permission;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;
import com.meituan.banma.permission.Rationale;
import com.meituan.banma.permission.RationaleListener;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.mtui.MobileIndexFragment;
import com.meituan.passport.mtui.mobileLogin.AccountLoginFragment;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends the base LoginActivity, so the login fragments and their layouts come from the
 * superclass and this class only intercepts their controls.
 */
public class PassportLoginActivity extends LoginActivity {
    /**
     * Request code for the system settings dialog shown when a permission is permanently denied;
     * onActivityResult matches it to run checkPermissions again.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * Static hook read by every PatchProxy.isSupport check below; while it allows no dispatch, the
     * normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured from the AccountLoginFragment view and null until that view exists; startLogin
     * clears its touch listener and clicks it when loginType is ACCOUNT_LOGIN.
     */
    public PassportButton accountLogin;
    public PassportButton mobileCode;
    /**
     * Captured from any fragment view that has passport_other_container, so a later fragment with
     * that id replaces the earlier container.
     */
    public ViewGroup thirdLoginLayout;
    public static final String TAG = "PassportLoginActivity";
    /**
     * Values of loginType; DEFAULT_LOGIN means no intercepted tap is pending.
     */
    public static final int DEFAULT_LOGIN = 0;
    public static final int ACCOUNT_LOGIN = 1;
    public static final int MOBILE_LOGIN = 2;
    public static final int THIRD_LOGIN = 3;
    /**
     * Set by whichever touch listener fired last and read by startLogin to pick the button to
     * click, so a second tap before a check finishes overwrites the first; startLogin resets it at
     * its end.
     */
    public int loginType;

    /**
     * Sets loginType to DEFAULT_LOGIN unless a patched constructor runs instead.
     */
    public PassportLoginActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PassportLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "93033765329e345611053a5407d2c407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "93033765329e345611053a5407d2c407");
            return;
        }
        this.loginType = DEFAULT_LOGIN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = PassportLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38e8d537e1bbf44062b245113c278271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38e8d537e1bbf44062b245113c278271");
            return;
        }
        super.onCreate(savedInstanceState);
        // Registered with recursive set to true, so the callback also fires for fragments nested
        // inside other fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View v, Bundle fragmentSavedState) {
                Object[] objArr = {fm, fragment, v, fragmentSavedState};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0c66d98e564a7084c02e4db614007c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0c66d98e564a7084c02e4db614007c4");
                    return;
                }
                super.onFragmentViewCreated(fm, fragment, v, fragmentSavedState);
                // A null fragment or view is only logged, and no listener is installed for it.
                if (fragment == null || v == null) {
                    LogUtils.a("PassportLoginActivity", (Object) "系统参数异常");
                    return;
                }
                // The login controls swallow taps so that permissions are checked before the login goes on
                ViewGroup otherContainer = (ViewGroup) v.findViewById(R.id.passport_other_container);
                if (otherContainer != null) {
                    PassportLoginActivity.this.thirdLoginLayout = otherContainer;
                    int count = PassportLoginActivity.this.thirdLoginLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        try {
                            // Returning true consumes every event, so the child's own click
                            // handler cannot fire while this listener is attached; only ACTION_UP
                            // starts the check, so a press that ends any other way does nothing.
                            PassportLoginActivity.this.thirdLoginLayout.getChildAt(i).setOnTouchListener((view, event) -> {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    PassportLoginActivity.this.loginType = THIRD_LOGIN;
                                    PassportLoginActivity.this.checkPermissionWrapped();
                                }
                                return true;
                            });
                        } catch (Exception e) {
                            // A failure on one child is logged and the loop goes on with the next
                            // child.
                            LogUtils.a(PassportLoginActivity.TAG, "thirdLoginLayout clear child touch event failed");
                        }
                    }
                }
                // Checked apart from the container step, so one fragment view can supply both the
                // container and a login button.
                if (fragment instanceof AccountLoginFragment) {
                    PassportLoginActivity.this.accountLogin = (PassportButton) v.findViewById(R.id.login_button);
                    if (PassportLoginActivity.this.accountLogin != null) {
                        PassportLoginActivity.this.accountLogin.setOnTouchListener((view, event) -> {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                PassportLoginActivity.this.loginType = ACCOUNT_LOGIN;
                                PassportLoginActivity.this.checkPermissionWrapped();
                            }
                            return true;
                        });
                    } else {
                        LogUtils.a(PassportLoginActivity.TAG, "ACCOUNT_LOGIN_ERROR!!!");
                    }
                }
                // Same interception as the account button, recorded as MOBILE_LOGIN so that
                // startLogin clicks this button.
                if (fragment instanceof MobileIndexFragment) {
                    PassportLoginActivity.this.mobileCode = (PassportButton) v.findViewById(R.id.passport_mobile_next);
                    if (PassportLoginActivity.this.mobileCode != null) {
                        PassportLoginActivity.this.mobileCode.setOnTouchListener((view, event) -> {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                PassportLoginActivity.this.loginType = MOBILE_LOGIN;
                                PassportLoginActivity.this.checkPermissionWrapped();
                            }
                            return true;
                        });
                    } else {
                        LogUtils.a(PassportLoginActivity.TAG, "MOBILE_LOGIN_ERROR!!!");
                    }
                }
            }
        }, true);
    }

    /**
     * Entry point for every intercepted tap. When required permissions are missing, it defers to
     * checkPermissions. Otherwise it calls requestAllPermissions, whose three callbacks all lead
     * to startLogin.
     */
    final void checkPermissionWrapped() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PassportLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b08d7361a759322dcdd0480327ea95cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b08d7361a759322dcdd0480327ea95cd");
        } else if (!PermissionUtils.hasRequiredPermissions()) {
            checkPermissions();
        } else {
            // In this branch login starts whether permission is granted, denied or not asked again yet.
            PermissionUtils.requestAllPermissions(this, new PermissionUtils.IPermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "34eb8d92056ee084767dca87f9a9f3fa", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "34eb8d92056ee084767dca87f9a9f3fa");
                    } else {
                        PassportLoginActivity.this.startLogin();
                    }
                }

                @Override
                public void onDenied() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "35484d84ca8f1c88e4ca8950546b38c6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "35484d84ca8f1c88e4ca8950546b38c6");
                    } else {
                        PassportLoginActivity.this.startLogin();
                    }
                }

                @Override
                public void onCooldown() {
                    // Unlike the other two callbacks, this one has no PatchProxy check and always
                    // calls startLogin.
                    PassportLoginActivity.this.startLogin();
                }
            });
            // Stored right after requestAllPermissions is called rather than in a callback, so the
            // time marks when the request was made.
            SPUtil.putLong("last_request_permission_time_stamp", System.currentTimeMillis());
        }
    }

    /**
     * Requests phone-state and location permissions together when hasRequiredPermissions is false,
     * and calls startLogin directly when it is true; onFailed decides between starting login,
     * showing the settings dialog or asking again.
     */
    final void checkPermissions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PassportLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "88e06fe9faa6a4d080d4aad42b561745", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "88e06fe9faa6a4d080d4aad42b561745");
        } else if (!PermissionUtils.hasRequiredPermissions()) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(PermissionUtils.phoneStatePermissions);
            arrayList.addAll(Arrays.asList(Permission.Group.LOCATION));
            // The phone-state list and the LOCATION group are merged into a single String array,
            // passed as the only group of the outer array.
            PermissionInspector.with(this).permission(new String[][]{(String[]) arrayList.toArray(new String[arrayList.size()])}).callback(new PermissionResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    Object[] objArr2 = {Integer.valueOf(requestCode), grantPermissions};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "af0ace02da8ac2456da6b2e1e090f86a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "af0ace02da8ac2456da6b2e1e090f86a");
                    } else {
                        PassportLoginActivity.this.startLogin();
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    Object[] objArr2 = {Integer.valueOf(requestCode), deniedPermissions};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "dbf48ce9f6e5c3caa2632a282a2e8b79", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "dbf48ce9f6e5c3caa2632a282a2e8b79");
                        return;
                    }
                    // A result that arrives after the activity has begun finishing is dropped, so
                    // no dialog opens on a closing screen.
                    if (PassportLoginActivity.this.isFinishing()) {
                        return;
                    }
                    // Location is treated as optional only when at most two permissions were
                    // denied. For example, denied [FINE, COARSE] has size 2, both are removed, the
                    // list is empty and login starts. Denied [READ_PHONE_STATE, FINE] becomes
                    // [READ_PHONE_STATE] and login stays blocked. With three denials, nothing is
                    // removed. The list passed in is modified in place.
                    if (deniedPermissions.size() <= 2) {
                        if (deniedPermissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
                            deniedPermissions.remove("android.permission.ACCESS_FINE_LOCATION");
                        }
                        if (deniedPermissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                            deniedPermissions.remove("android.permission.ACCESS_COARSE_LOCATION");
                        }
                    }
                    if (deniedPermissions.size() == 0) {
                        PassportLoginActivity.this.startLogin();
                    } else if (PermissionInspector.hasAlwaysDeniedPermission(PassportLoginActivity.this, deniedPermissions)) {
                        // onActivityResult checks REQUEST_CODE to
                        // run the permission check again on return. The "暂不" button does nothing,
                        // so login stays blocked until the user taps again.
                        PermissionInspector.defaultSettingDialog(PassportLoginActivity.this, REQUEST_CODE).setNegativeButton("暂不", (dialog, which) -> {
                        }).show();
                    } else {
                        // The denial was not permanent, so the whole request runs again and the
                        // prompt returns until the user grants or refuses permanently.
                        PassportLoginActivity.this.checkPermissions();
                    }
                }

                @Override
                public void cancel() {
                }
            }).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale, String[] permissions) {
                // Lists the denied permissions by readable name in the rationale dialog
                List<String> names = new ArrayList<>(permissions.length);
                // Only these three permissions get a readable name; any other, such as
                // ACCESS_COARSE_LOCATION, is skipped, so names can be shorter than permissions.
                for (String permission : permissions) {
                    if (TextUtils.equals(permission, "android.permission.READ_PHONE_STATE")) {
                        names.add("读取手机状态信息");
                    }
                    if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        names.add("访问存储空间");
                    }
                    if (TextUtils.equals(permission, "android.permission.ACCESS_FINE_LOCATION")) {
                        names.add("使用位置信息");
                    }
                }
                StringBuilder builder = new StringBuilder();
                // Joins the names with the "、" separator: two names give "a、b", and no names put
                // an empty string into the message.
                boolean first = true;
                for (String name : names) {
                    if (!first) {
                        builder.append("、");
                    }
                    builder.append(name);
                    first = false;
                }
                PermissionInspector.rationaleDialog(PassportLoginActivity.this, rationale).setMessage(getString(R.string.permission_deny_to_request_tip, builder.toString())).show();
            }}).start();
        } else {
            // Everything required is already granted, so login goes on with no prompt.
            startLogin();
        }
    }

    /**
     * Completes the intercepted tap. If none of the three views has been captured, it does
     * nothing, not even the init tasks. Otherwise it runs the post-agreement init tasks, on the
     * optimized manager when the launch optimization switch is on. It then detaches each touch
     * listener so later taps reach the views' own click handlers, and replays a click only on the
     * button that matches loginType.
     */
    final void startLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PassportLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9d4c824bc56b526e8fb3cc982ff85305", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9d4c824bc56b526e8fb3cc982ff85305");
        } else if (this.accountLogin == null && this.mobileCode == null && this.thirdLoginLayout == null) {
        } else {
            if (LaunchOptManager.getInstance().isLaunchTaskOptOpen()) {
                LaunchInitManagerOpt.getInstance().runAgreementTasks();
            } else {
                LaunchInitManager.getInstance().initTasksAfterAgreement();
            }
            if (this.accountLogin != null) {
                // Both buttons lose their listeners whatever loginType is, so after one completed
                // check no control is intercepted again.
                this.accountLogin.setOnTouchListener(null);
                if (this.loginType == ACCOUNT_LOGIN) {
                    // callOnClick runs the button's click listener directly, so the tap the touch
                    // listener consumed is delivered once.
                    this.accountLogin.callOnClick();
                }
            }
            if (this.mobileCode != null) {
                this.mobileCode.setOnTouchListener(null);
                if (this.loginType == MOBILE_LOGIN) {
                    this.mobileCode.callOnClick();
                }
            }
            // Third-party entries only lose their listeners, and no click is replayed for
            // THIRD_LOGIN, so the next tap on an entry reaches it normally.
            if (this.thirdLoginLayout != null) {
                int count = this.thirdLoginLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    try {
                        this.thirdLoginLayout.getChildAt(i).setOnTouchListener(null);
                    } catch (Exception e) {
                        LogUtils.a(TAG, "thirdLoginLayout clear child touch event failed");
                    }
                }
            }
            // Reset so a later call with no new tap clicks nothing.
            this.loginType = DEFAULT_LOGIN;
        }
    }

    @SuppressLint({"RestrictedApi"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect = PassportLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "874deb762b3e98078177454134324f61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "874deb762b3e98078177454134324f61");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen, if permissions are still missing, the request runs
        // again. If they are now granted, nothing more happens here, and login starts on the next
        // intercepted tap through checkPermissionWrapped.
        if (!PermissionUtils.hasRequiredPermissions() && requestCode == REQUEST_CODE) {
            checkPermissions();
        }
    }
}
