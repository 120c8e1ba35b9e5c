/*
 * Routes a User returned by login either through an account-merge fragment or straight to
 * completion of the login. mergeAccount always requests verification and passes the call to
 * mergeAccountWithVerify. That method drops the call if the user or activity is missing or the
 * activity is finishing; otherwise it either subscribes to the fragment's result subject or
 * completes at once. Completion records the login in UserCenter and closes the activity with
 * RESULT_OK, and finishMerge reaches that same step from outside. Every method first offers its
 * call to PatchProxy and skips its own body when accessDispatch handles it.
 */
package com.meituan.passport.accountmerge;

import android.app.Activity;
import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.Config;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AccountMergeUtils {
    /**
     * Static redirect handle passed to every PatchProxy check in this class, including the one
     * inside the anonymous subscriber.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the new fragment's resultSubject, so the caller learns the merge outcome only by
     * subscribing to it. A PublishSubject delivers only items emitted after subscription. The
     * caller subscribes right after this returns, while the committed transaction is still
     * pending, because commitAllowingStateLoss schedules the work rather than running it
     * immediately.
     */
    private static PublishSubject<User> showMergeFragment(final User user, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{user, fragmentActivity}, null, changeQuickRedirect, true, "3796eafc94fa7ae4a7226db12c3d04e9", 4611686018427387904L, new Class[]{User.class, FragmentActivity.class}, PublishSubject.class)) {
            return (PublishSubject) PatchProxy.accessDispatch(new Object[]{user, fragmentActivity}, null, changeQuickRedirect, true, "3796eafc94fa7ae4a7226db12c3d04e9", new Class[]{User.class, FragmentActivity.class}, PublishSubject.class);
        }
        AccountMergeFragment accountMergeFragment = new AccountMergeFragment();
        // The user is set before the fragment is added, so it is already present when the
        // fragment's lifecycle starts.
        accountMergeFragment.user = user;
        // The fragment is added by tag with no container id. commitAllowingStateLoss lets the
        // transaction proceed even after the activity's state has been saved, where plain commit
        // would throw IllegalStateException.
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(accountMergeFragment, "accountmergefragment").commitAllowingStateLoss();
        return accountMergeFragment.resultSubject;
    }

    /**
     * Public entry point. needVerify is fixed to true here, so the merge screen can appear
     * whenever the flag and needVerifyUnion conditions allow it.
     */
    public static void mergeAccount(User user, FragmentActivity fragmentActivity, int loginType) {
        if (PatchProxy.isSupport(new Object[]{user, fragmentActivity, new Integer(loginType)}, null, changeQuickRedirect, true, "2513fb1101416bc34987bb3fdc4a9b1d", 4611686018427387904L, new Class[]{User.class, FragmentActivity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, fragmentActivity, new Integer(loginType)}, null, changeQuickRedirect, true, "2513fb1101416bc34987bb3fdc4a9b1d", new Class[]{User.class, FragmentActivity.class, Integer.TYPE}, Void.TYPE);
        } else {
            mergeAccountWithVerify(user, fragmentActivity, true, loginType);
        }
    }

    /**
     * needVerify is the only input that can force the direct path regardless of the config flag
     * and needVerifyUnion.
     */
    private static void mergeAccountWithVerify(final User user, final FragmentActivity fragmentActivity, boolean needVerify, final int loginType) {
        if (PatchProxy.isSupport(new Object[]{user, fragmentActivity, new Byte((byte) (needVerify ? 1 : 0)), new Integer(loginType)}, null, changeQuickRedirect, true, "0dca051952803deb2f84f980616521d1", 4611686018427387904L, new Class[]{User.class, FragmentActivity.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, fragmentActivity, new Byte((byte) (needVerify ? 1 : 0)), new Integer(loginType)}, null, changeQuickRedirect, true, "0dca051952803deb2f84f980616521d1", new Class[]{User.class, FragmentActivity.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (user == null || fragmentActivity == null || fragmentActivity.isFinishing()) {
            // In this case nothing else happens: no login is recorded, no result is set and the
            // activity stays open. The message is printed only in debug builds.
            if (Config.isDebug()) {
                System.out.println("AccountMergeUtils:login:user is null or activity is null");
            }
        } else {
            boolean mergeEnabled = PassportConfig.isAccountMergeEnabled();
            // The merge screen shows only when needVerify is true, merging is enabled and needVerifyUnion
            // is 1 or 2. Any other value logs in directly.
            if (needVerify && mergeEnabled && (user.needVerifyUnion == 1 || user.needVerifyUnion == 2)) {
                // ObservableUtils.createSubscriber forwards each emitted value to call below. Each
                // value is cast to User and passed on with the original activity and loginType. If
                // the fragment emits null, completeMerge ignores it.
                showMergeFragment(user, fragmentActivity).subscribe(ObservableUtils.createSubscriber(new Action1() {

                    @Override
                    public void call(Object mergedUser) {
                        if (PatchProxy.isSupport(new Object[]{mergedUser}, this, changeQuickRedirect, false, "683c1f6481694068a56479e0cc0cf6da", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mergedUser}, this, changeQuickRedirect, false, "683c1f6481694068a56479e0cc0cf6da", new Class[]{Object.class}, Void.TYPE);
                        } else {
                            AccountMergeUtils.finishMerge(fragmentActivity, loginType, (User) mergedUser);
                        }
                    }
                }));
            } else {
                // This covers a disabled merge, a needVerifyUnion other than 1 or 2, or needVerify
                // false; the user is logged in unchanged.
                completeMerge(user, fragmentActivity, loginType);
            }
        }
    }

    /**
     * Public wrapper that takes its arguments in the order (activity, loginType, user) and ends in
     * the same completeMerge call as the direct path. The merge subscriber uses it.
     */
    public static void finishMerge(FragmentActivity fragmentActivity, int loginType, User user) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, new Integer(loginType), user}, null, changeQuickRedirect, true, "61b10c12fd51c376b62ccd16962f783a", 4611686018427387904L, new Class[]{FragmentActivity.class, Integer.TYPE, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, new Integer(loginType), user}, null, changeQuickRedirect, true, "61b10c12fd51c376b62ccd16962f783a", new Class[]{FragmentActivity.class, Integer.TYPE, User.class}, Void.TYPE);
        } else {
            completeMerge(user, fragmentActivity, loginType);
        }
    }

    /**
     * A null user leaves the activity open with no result. Otherwise login is recorded with loginType
     * passed through, and RESULT_OK is set before finish so the caller receives it.
     */
    private static void completeMerge(User user, FragmentActivity fragmentActivity, int loginType) {
        if (PatchProxy.isSupport(new Object[]{user, fragmentActivity, new Integer(loginType)}, null, changeQuickRedirect, true, "66a5abd8ed6774b98facc8d564e2fdc8", 4611686018427387904L, new Class[]{User.class, FragmentActivity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, fragmentActivity, new Integer(loginType)}, null, changeQuickRedirect, true, "66a5abd8ed6774b98facc8d564e2fdc8", new Class[]{User.class, FragmentActivity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        UserCenter center = UserCenter.getInstance(fragmentActivity);
        if (user != null) {
            center.loginSuccess(user, loginType);
            fragmentActivity.setResult(Activity.RESULT_OK);
            fragmentActivity.finish();
        }
    }
}
