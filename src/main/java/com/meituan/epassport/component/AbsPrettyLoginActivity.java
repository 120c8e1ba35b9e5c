/*
 * A themed login screen that hosts a login view built by PrettyLoginViewController and passes
 * login results on to subclasses through onSuccess and onFailure. onCreate applies the theme,
 * inflates the layout, looks up views and wires click handlers, and only then creates the
 * controller. The view given to addControllerView, with its tab strip and view pager, is kept in
 * fields. Keyboard animation, focus-time measuring and the handling of a returned activity result
 * all read those fields later. The constructor and each concrete method except getActivity first
 * ask PatchProxy about changeQuickRedirect; when a redirect is supported, they hand the call to it
 * and return without running their own body.
 */
package com.meituan.epassport.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.component.register.DefaultRegisterActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.business.PrettyLoginViewController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.error.LoadingProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.epassport.widgets.BottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Subclasses supply the login result handling, the register activity class and an optional
 * override for register clicks; the base class does the rest of the screen wiring.
 */
public abstract class AbsPrettyLoginActivity extends AppCompatActivity implements ViewControllerOwner<BizApiResponse<User>>, KeyboardStatusDetector.KeyboardVisibilityListener {

    public static final String KILL_LOGIN_EVENT = "kill_login_event";
    /**
     * While this is null or reports no support, every guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to 1 in the constructor; if the constructor is redirected it keeps the int default of 0.
     */
    public int POSITION_LOGIN_VIEW;
    public PrettyLoginViewController mLoginViewController;
    public LinearLayout mRootView;
    public TextView mWaringText;
    public ViewPager mViewPager;
    public LoadingProvider loadingProvider;
    public ViewGroup toolbar;
    public ViewGroup tabView;
    public ViewGroup loginView;
    public TextView forgetTenant;
    public TextView forgetAccount;
    public ImageView closeImage;
    /**
     * The height of tabView, not of toolbar, taken each time window focus changes.
     */
    public int toolbarHeight;
    public int toolbarMarginBottom;
    /**
     * The sum of toolbarHeight and toolbarMarginBottom, used as the upward shift of loginView when
     * the keyboard opens.
     */
    public int animationDistance;
    /**
     * Filled from the extras of a result with request code 1 and then written into the account
     * form's tenant field.
     */
    public String tenant;
    public String login;

    public AbsPrettyLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a461163e7f7bca97b10ba3da232aeebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a461163e7f7bca97b10ba3da232aeebe");
            return;
        }
        POSITION_LOGIN_VIEW = 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d84aca8d10fd2331269c03ea014c0041", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d84aca8d10fd2331269c03ea014c0041");
            return;
        }
        // A theme id of -1 keeps the manifest theme; any other id is set before the layout is
        // inflated, so the views pick up its attributes.
        if (BizThemeManager.theme.getThemeId() != -1) {
            setTheme(BizThemeManager.theme.getThemeId());
        }
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pretty_activity_login);
        // initView must run before initViewAction, which sets listeners on mWaringText,
        // closeImage, forgetTenant and forgetAccount; the controller comes last so that mRootView
        // is already found.
        initView();
        initViewAction();
        ViewUtils.setStatusBarStyle(this);
        mLoginViewController = new PrettyLoginViewController(this, mRootView, mode());
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69ca2512c592b161151332992ccb20b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69ca2512c592b161151332992ccb20b5");
            return;
        }
        mRootView = findViewById(R.id.root_activity_login);
        mWaringText = findViewById(R.id.register_warning_tv);
        loadingProvider = new LoadingProvider(this);
        closeImage = findViewById(R.id.login_image_close);
        forgetTenant = findViewById(R.id.forget_tenant_tv);
        // Any non-zero forget-tenant flag in the global account params shows the link; 0 hides it
        // and frees its layout space.
        if (AccountGlobal.INSTANCE.getAccountParams().getForgetTenantFlag() != 0) {
            forgetTenant.setVisibility(View.VISIBLE);
        } else {
            forgetTenant.setVisibility(View.GONE);
        }
        forgetAccount = findViewById(R.id.forget_account_tv);


        // Keyboard show and hide events arrive in onKeyboardVisibilityChanged, which uses loginView and
        // toolbar.
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        detector.attachToActivity(this);
        detector.setVisibilityListener(this);

        toolbar = findViewById(R.id.toolbar_login);
        // Requires the toolbar's layout params to be MarginLayoutParams; the margin is read once
        // here and reused by every focus change.
        toolbarMarginBottom = ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).bottomMargin;
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : 0}, this, changeQuickRedirect, false, "1e44edc6df8bfdb4438b38e30632da46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : 0}, this, changeQuickRedirect, false, "1e44edc6df8bfdb4438b38e30632da46");
            return;
        }
        // Both animations run for 100 ms. For example, with a tab height of 120 px and a toolbar
        // bottom margin of 24 px, loginView moves up 144 px and the toolbar up 120 px; hiding the
        // keyboard moves both back to 0.
        loginView.animate().translationY(visible ? -animationDistance : 0).setDuration(100).start();
        toolbar.animate().translationY(visible ? -toolbarHeight : 0).setDuration(100).start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{hasFocus ? (byte) 1 : 0}, this, changeQuickRedirect, false, "700a14cdcbbfb1df391d9205f96120a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hasFocus ? (byte) 1 : 0}, this, changeQuickRedirect, false, "700a14cdcbbfb1df391d9205f96120a4");
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // By the time the window gains focus the layout has been measured, so getHeight returns
        // the real height instead of 0. This runs on both gaining and losing focus, and tabView
        // must already be set by addControllerView.
        toolbarHeight = tabView.getHeight();
        animationDistance = toolbarHeight + toolbarMarginBottom;
    }

    @Override
    public void addControllerView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f4b2f56e58cf140b8c041df4a2788da6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f4b2f56e58cf140b8c041df4a2788da6");
            return;
        }
        // The view must be a ViewGroup. Inserting it at index 1 makes it the second child of the
        // root, so the root needs at least one child already.
        loginView = (ViewGroup) view;
        mRootView.addView(view, 1);
        mViewPager = view.findViewById(R.id.login_controller_viewPager);
        tabView = view.findViewById(R.id.login_controller_tab);
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b247fa2cad61d90168f077f3a960a400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b247fa2cad61d90168f077f3a960a400");
            return;
        }
        // The register link is shown and coloured only when the theme enables registration;
        // otherwise it is removed from the layout and has no click listener.
        if (BizThemeManager.theme.isShowRegister()) {
            mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            mWaringText.setOnClickListener(this::onWarningTextClick);
            mWaringText.setTextColor(ContextCompat.getColor(this, BizThemeManager.theme.getThemeColor()));
        } else {
            mWaringText.setVisibility(View.GONE);
        }
        closeImage.setOnClickListener(this::onCloseClick);
        forgetTenant.setOnClickListener(this::onForgetTenantClick);
        forgetAccount.setOnClickListener(this::onForgetAccountClick);
    }

    final void onWarningTextClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dc1fb0881fd1166ca361717ce3157f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dc1fb0881fd1166ca361717ce3157f08");
            return;
        }
        // The subclass handles the click first; only when it returns false does the default
        // navigation happen. If intentActivity returns null, DefaultRegisterActivity is started.
        if (!onRegisterClick(v)) {
            final Class clazz = intentActivity() != null ? intentActivity() : DefaultRegisterActivity.class;
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
        }
    }

    final void onCloseClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "503f5b8ebc0a21ee635f2c346a844757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "503f5b8ebc0a21ee635f2c346a844757");
            return;
        }
        finish();
    }

    final void onForgetTenantClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2bd3c5d597bd08ee39642c31037589d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2bd3c5d597bd08ee39642c31037589d9");
            return;
        }
        // The SDK's forget-tenant flow starts first, then the plugin login hook is told, with this
        // activity as the one returned by getActivity.
        EPassportSDK.getInstance().forgetTenant(this);
        EpassportPlugins.getInstance().getLoginHook().onForgetTenant(getActivity());
    }

    final void onForgetAccountClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "954957ee363c58b77d9f1c46361cec7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "954957ee363c58b77d9f1c46361cec7e");
            return;
        }
        forgetAccOrPwd();
    }

    public void forgetAccOrPwd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "994b3923d4f6212d0aa0ecc8f3983aea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "994b3923d4f6212d0aa0ecc8f3983aea");
            return;
        }
        // A new dialog with the BottomDialogs style is created and shown on each click, so
        // repeated taps create separate dialogs.
        BottomDialog bottomDialog = new BottomDialog(this, R.style.BottomDialogs);
        bottomDialog.show();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51a6d459795a184e687838951899f4dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51a6d459795a184e687838951899f4dc");
            return;
        }
        // Pairs with dismissLoading; both only toggle the provider made in initView.
        loadingProvider.setLoading(true);
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "964b40a543d04488331eacad70a01510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "964b40a543d04488331eacad70a01510");
            return;
        }
        loadingProvider.setLoading(false);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "676dce9f454b242443f7e4334d2423f5", 4611686018427387904L)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "676dce9f454b242443f7e4334d2423f5");
        }
        return getSupportFragmentManager();
    }

    @Override
    public int mode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "691e6adeb56d2601125a68076001c941", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "691e6adeb56d2601125a68076001c941");
        }
        // The flags are computed on each call; onCreate passes them to the controller when it
        // creates it.
        return ParamMeasureSpec.computeLoginFlags();
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4859145e1b6691e459a729c6d9eb958b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4859145e1b6691e459a729c6d9eb958b");
            return;
        }
        // A null response or a response without data is dropped: nothing is stored and onSuccess
        // is not called. When there is data, the user is saved before onSuccess runs, so the
        // subclass sees the stored user.
        if (response != null && response.getData() != null) {
            StoreDelegate.saveUser(getApplicationContext(), response.getData());
            onSuccess(response.getData());
        }
    }

    @Override
    public void onPostFailure(final EpassportException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "f083ad43f47053e8a979265d935777ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "f083ad43f47053e8a979265d935777ec");
            return;
        }
        // The exception is passed on unchanged; all error handling is left to the subclass.
        onFailure(exception);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c3342d48bcfae0016eececb8e44c853", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c3342d48bcfae0016eececb8e44c853");
            return;
        }
        super.onPause();
        // Any exception thrown by unsubscribe is caught and ignored, so onPause still finishes.
        try {
            mLoginViewController.unsubscribe();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eb73f94be8f80485318d2bf458fd443", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eb73f94be8f80485318d2bf458fd443");
            return;
        }
        super.onDestroy();
        try {
            // As in onPause, any exception from destroy is caught and ignored after
            // super.onDestroy has run.
            mLoginViewController.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * Called only with a non-null user, after it has been saved to the store.
     */
    public abstract void onSuccess(User user);

    public abstract void onFailure(EpassportException exception);

    /**
     * A null return makes register clicks open DefaultRegisterActivity.
     */
    public abstract Class<? extends AbsPrettyRegisterActivity> intentActivity();

    /**
     * Return true to consume the register click and skip the default register navigation.
     */
    public abstract boolean onRegisterClick(View view);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3a1b3fa4d57e8830970a46a7f0eedd3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3a1b3fa4d57e8830970a46a7f0eedd3e");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a non-null intent is used; any other result is
        // passed to the superclass and ignored here.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            login = data.getStringExtra("login");
            tenant = data.getStringExtra("tenant");
            onSetResult();
        }
    }

    private void onSetResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56d2e02bcdc211abc4c6535695eb9a31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56d2e02bcdc211abc4c6535695eb9a31");
            return;
        }
        // Both values must be non-empty, so a result with only a login or only a tenant leaves the
        // form unchanged.
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(tenant)) {
            // Assumes the pager adapter set by the controller is a DefaultPagerAdapter; a missing
            // account view ends the method quietly.
            DefaultPagerAdapter adapter = (DefaultPagerAdapter) mViewPager.getAdapter();
            ViewGroup viewGroup = adapter.getAccountView();
            if (viewGroup == null) {
                return;
            }
            EditText editUsername = viewGroup.findViewById(R.id.username);
            EditText editTenantName = viewGroup.findViewById(R.id.tenant);
            // The fields are filled only when both edit texts exist in the account view; the
            // tenant is set before the username.
            if (editUsername != null && editTenantName != null) {
                editTenantName.setText(tenant);
                editUsername.setText(login);
            }
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
