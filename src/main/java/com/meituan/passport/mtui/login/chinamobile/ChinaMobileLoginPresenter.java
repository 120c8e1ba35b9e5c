/*
 * Presenter for a login screen that fills in the last used account and starts a login through an
 * optional ChinaMobileHook plugin. loadLastLogin reads the last account from LoginRecord and posts
 * a task that calls showAccount, which writes the account into the view. startUmcLogin posts a
 * task that hides the loading indicator, then calls the hook's login with a callback. View updates
 * go through post and the Lambda Runnables, and they are only queued while getView() returns
 * non-null. Every method first offers the call to PatchProxy and returns early when a redirect
 * handles it.
 */
package com.meituan.passport.mtui.login.chinamobile;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.plugins.ChinaMobileHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ChinaMobileLoginPresenter extends BasePresenter<ChinaMobileLoginConstract.View> implements ChinaMobileLoginConstract.Presenter {
    /**
     * Read by each method's PatchProxy.isSupport check. When that check returns false, the normal
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Application-wide context from ContextSingleton, used to reach LoginRecord.
     */
    private Context context;
    /**
     * App id taken from the hook's config. It stays null when no hook is installed at construction
     * time.
     */
    private String hookAppId;
    /**
     * Hosting fragment. The login callback wraps it in a WeakReference, and onDestroy clears it.
     */
    private Fragment fragment;
    /**
     * Last account read by loadLastLogin. It is kept here as well as being posted to the view.
     */
    private String recordedAccount;

    public ChinaMobileLoginPresenter(@NonNull Fragment fragment, @NonNull ChinaMobileLoginConstract.View view) {
        super(view);
        Object[] objArr = {fragment, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a redirect handles construction, super(view) has already run, but fragment, context
        // and hookAppId stay unset.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a444bf8859c114e88edecbe73ce6c8b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a444bf8859c114e88edecbe73ce6c8b9");
            return;
        }
        this.fragment = fragment;
        context = ContextSingleton.getInstance();
        // A null hook skips the config read, so hookAppId remains null.
        if (PassportPlugins.getInstance().getChinaMobileHook() != null) {
            hookAppId = PassportPlugins.getInstance().getChinaMobileHook().getConfig().getAppId();
        }
    }

    @Override
    public void loadLastLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ec055e407c78edc5e73d2fba0d2755d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ec055e407c78edc5e73d2fba0d2755d3");
            return;
        }
        // The value from getLastAccount is stored and posted unchanged; there is no check for null
        // or empty here.
        this.recordedAccount = LoginRecord.getInstance(context).getLastAccount();
        postLoginAccount(recordedAccount);
    }

    private void postLoginAccount(String phone) {
        Object[] objArr = {phone};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "157e3720b0c93d126c34549c70471b95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "157e3720b0c93d126c34549c70471b95");
            return;
        }
        // If the view is gone when this runs, nothing is queued and the account is never shown.
        if (getView() != null) {
            post(ChinaMobileLoginPresenter$$Lambda$1.create(this, phone));
        }
    }

    public void showAccount(String phone) {
        Object[] objArr = {phone};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2b3ef0e2631516fae3d79e13c842e2ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2b3ef0e2631516fae3d79e13c842e2ea");
            return;
        }
        // Reached through the Lambda$1 task posted by postLoginAccount. It is public so that task,
        // in the same package, can call it.
        getView().setPhoneNumber(phone);
    }

    @Override
    public void startUmcLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9e82ca58da89332fb7be30334ded6f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9e82ca58da89332fb7be30334ded6f8d");
            return;
        }
        // With no hook installed the method does nothing: the progress state is left as it is and
        // no login starts.
        ChinaMobileHook chinaMobileHook = PassportPlugins.getInstance().getChinaMobileHook();
        if (chinaMobileHook != null) {
            // The hide task is queued before the hook's login is invoked.
            postHideProgress();
            chinaMobileHook.login(new ChinaMobileHook.UMCLoginCallback() {
                // weak handle to the hosting fragment, so the callback does not keep it alive
                public WeakReference<Fragment> fragmentRef;
                // Time in milliseconds at which the callback is built, which is just before login
                // is called.
                public long startTime;

                {
                    startTime = System.currentTimeMillis();
                    // Reads the presenter's fragment field when the callback is built. If
                    // onDestroy has already cleared it, the reference holds null.
                    fragmentRef = new WeakReference<>(fragment);
                }
            });
        }
    }

    private void postHideProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "329a40047fdba835889f59bd2c1f7709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "329a40047fdba835889f59bd2c1f7709");
            return;
        }
        // Same guard as postLoginAccount: with no view, the hide task is not queued.
        if (getView() != null) {
            post(ChinaMobileLoginPresenter$$Lambda$5.create(this));
        }
    }

    public void hideProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e5c98f33a26f253c10686c67d98eadd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e5c98f33a26f253c10686c67d98eadd0");
            return;
        }
        // Reached through the Lambda$5 task posted by postHideProgress.
        getView().hideLoading();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b8f7e0436cbf4cdf7f5462e8d8b8bd0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b8f7e0436cbf4cdf7f5462e8d8b8bd0f");
            return;
        }
        // The base teardown runs first, then the fragment reference is dropped. A callback created
        // earlier keeps only its own weak reference to the fragment.
        super.onDestroy();
        fragment = null;
    }

    @Keep
    private static class DelayRegisterData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MobileInfo mobile;
        public String ticket;

        public DelayRegisterData() {
        }

        /**
         * Mobile number and country code, kept as two separate strings.
         */
        @Keep
        private static class MobileInfo {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String userMobile;
            public String countryCode;

            public MobileInfo() {
            }
        }
    }
}
