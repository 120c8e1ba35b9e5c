/*
 * Hosts the add-account screen. onCreate sets up the toolbar, builds a login view state from the
 * theme, and mounts an AccountLoginFragment that is driven by an AddAccountPresenter bound to this
 * activity. mViewState must be built before showFragment runs, since showFragment applies it to
 * the fragment.
 */
package com.meituan.epassport.modules.addAccount;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.view.AccountLoginFragment;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddAccountActivity extends BaseActivity {

    /**
     * Passed as the first argument to AccountLoginFragment.newInstance when a new fragment has to
     * be created.
     */
    public static final String ADD_ACCOUNT = "保存";

    /**
     * Read by the PatchProxy guard at the top of each method. When the guard reports a redirect,
     * the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AccountLoginFragment mAccountLoginFragment;
    public AccountLoginViewState mViewState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "85f551ac62f27bba363d77dd9ddb2aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "85f551ac62f27bba363d77dd9ddb2aac");
            return;
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_acount_add, true);

        showBackButton();
        setBackButtonImage(BizThemeManager.theme.getBackIcon());
        setToolbarTitle(getString(R.string.add_account));

        // Tenant input follows the theme's isShowTenantInput flag and keepWaimaiHint is off. The
        // state is applied to whichever fragment instance showFragment ends up with.
        mViewState = new AccountLoginViewState.Builder()
            .keepTenantInput(BizThemeManager.theme.isShowTenantInput())
            .keepWaimaiHint(false)
            .build();
        showFragment();
    }

    private void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5ae0238aa91eb8151e1f6d676308992", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5ae0238aa91eb8151e1f6d676308992");
            return;
        }
        // After the activity is recreated, the FragmentManager can already hold the fragment in
        // R.id.add_fragment. A new one is made only when that lookup returns null.
        FragmentManager fragmentManager = getSupportFragmentManager();
        //有fragment就不走这里了
        mAccountLoginFragment = (AccountLoginFragment) fragmentManager.findFragmentById(R.id.add_fragment);
        if (mAccountLoginFragment == null) {
            mAccountLoginFragment = AccountLoginFragment.newInstance(ADD_ACCOUNT, null, 2);
        }
        // Both branches give the fragment the view state and a fresh presenter bound to this
        // activity. Only a fragment that is not yet added is committed, so a restored one is never
        // added twice.
        if (mAccountLoginFragment.isAdded()) {
            mAccountLoginFragment.applyViewState(mViewState).setPresenter(new AddAccountPresenter(mAccountLoginFragment, this));
        } else {
            mAccountLoginFragment.applyViewState(mViewState).setPresenter(new AddAccountPresenter(mAccountLoginFragment, this));
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, where commit would throw IllegalStateException.
            fragmentManager.beginTransaction().add(R.id.add_fragment, mAccountLoginFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b553b3ea25d4d12dcc5ac6e537e05c64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b553b3ea25d4d12dcc5ac6e537e05c64");
            return;
        }
        super.onDestroy();
    }
}
