/*
 * Base login screen with three jobs. On creation, it looks up the content providers of its own
 * process and aborts with a RuntimeException if one carries the passport authority. Back presses
 * that actually close the screen report a cancelled login to UserCenter. Results from the
 * bind-phone and account-merge screens either finish this screen with RESULT_OK or mark the merge
 * fragment as resume-pending. Every method first asks PatchProxy whether to dispatch the call
 * elsewhere, and skips its own body when it does.
 */
package com.meituan.passport;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.accountmerge.AccountMergeFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class AbsLoginActivity extends BasePassportActivity implements ILoginActivity {
    /**
     * Request code for the bind-phone screen. On RESULT_OK, this activity passes RESULT_OK on to
     * its caller and finishes.
     */
    public static final int BIND_PHONE_REQUEST_CODE = 11;
    /**
     * Request code for the account-merge screen. On RESULT_OK, the fragment tagged
     * accountmergefragment is marked resume-pending.
     */
    public static final int ACCOUNT_MERGE_REQUEST_CODE = 12;

    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13ba2a17f2f66049dfbcf462ccb70f4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13ba2a17f2f66049dfbcf462ccb70f4e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4d90630d9087ed447d4b224cb7dd6334", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4d90630d9087ed447d4b224cb7dd6334", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The check runs after super.onCreate, so BasePassportActivity has already applied the
        // theme and run initVariables and initViews before a misconfigured app is stopped.
        super.onCreate(savedInstanceState);
        checkApplicationId(this);
    }

    // Fails fast when the process still exposes the passport provider under its default authority
    private void checkApplicationId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7affcd6cacc83165f94e09b7d1a30192", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7affcd6cacc83165f94e09b7d1a30192", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Lists the providers under this process name and uid. If the name lookup fails, an empty
        // string is passed instead.
        List<ProviderInfo> providers = context.getPackageManager()
                .queryContentProviders(getAppNameByPID(context, android.os.Process.myPid()),
                        android.os.Process.myUid(), 0);
        // With no provider list there is nothing to check, so creation continues normally.
        if (providers == null) {
            return;
        }
        for (ProviderInfo provider : providers) {
            // One provider with exactly this authority is enough to abort onCreate.
            if ("com.meituan.passport.passport".equals(provider.authority)) {
                throw new RuntimeException("You haven't configure applicationid in your gradle file");
            }
        }
    }

    /**
     * Scans the running app processes for the given pid and returns that process's name. It
     * returns an empty string when no process matches. It also returns an empty string when any
     * exception occurs during the lookup, including iterating a null process list.
     */
    private String getAppNameByPID(Context context, int pid) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(pid)}, this, changeQuickRedirect, false, "ceea37320aa3682e3e013cee2fee44e8", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(pid)}, this, changeQuickRedirect, false, "ceea37320aa3682e3e013cee2fee44e8", new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        try {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == pid) {
                    return runningAppProcessInfo.processName;
                }
            }

        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a060ee1f347340963141166587555b57", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a060ee1f347340963141166587555b57", new Class[0], Void.TYPE);
        } else {
            // Back presses go through finishAndNotify, so a cancel is reported only when the
            // screen really closes.
            finishAndNotify();
        }
    }

    public void finishAndNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "938c2115d3f1612fa3b3197b2685dc21", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "938c2115d3f1612fa3b3197b2685dc21", new Class[0], Void.TYPE);
        } else {
            super.onBackPressed();
            // super.onBackPressed may only pop a fragment back stack, leaving isFinishing false,
            // so no cancel is sent. Only a real finish tells UserCenter the login was cancelled.
            if (isFinishing()) {
                UserCenter.getInstance(this).notifyLoginCanceled();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "c2de326c6556609b913918520d3e92f0", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "c2de326c6556609b913918520d3e92f0", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIND_PHONE_REQUEST_CODE) {
            // Only RESULT_OK finishes. Any other result from the bind-phone screen leaves the
            // login screen open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == ACCOUNT_MERGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The fragment is found by tag and cast to AccountMergeFragment, so anything added
                // under this tag must be of that type. If no such fragment is attached, the result
                // is dropped.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("accountmergefragment");
                if (fragment != null) {
                    ((AccountMergeFragment) fragment).markResumePending();
                }
            }
        }
    }

}
