/*
 * Hosts one content fragment, stored under a fixed tag in the layout's content container, and
 * gives it the back key first. onCreate inflates the layout, then asks the subclass hook for a
 * fragment only when none is found under that tag. A fragment restored after recreation is
 * therefore kept. getContentFragment finds the fragment by that tag, and replaceFragment always
 * reuses the tag, so lookups return the newest fragment.
 */
package com.meituan.android.paycommon.lib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 内容区域为Fragment的Activity基类。
 */
public abstract class PayBaseFragmentActivity extends PayBaseActivity {

    /**
     * 内容区域Fragment的Tag
     */
    public static final String TAG_CONTENT_FRAGMENT = "content";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a redirect, the call goes through PatchProxy and the
        // rest of the body is skipped. Each non-abstract method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "044ebc067c506e33248c24866646c27f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "044ebc067c506e33248c24866646c27f");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup and replace, because replaceFragment targets
        // R.id.content inside it.
        setContentView(R.layout.paycommon__activity_base_fragment);
        if (getContentFragment() == null) {
            replaceFragment(instantiateContentFragment(), false);
        }
    }

    /**
     * 创建内容区域的fragment
     * @return 内容区域的fragment
     */
    public abstract PayBaseFragment instantiateContentFragment();

    /**
     * 返回当前内容区域显示的Fragment
     * @return 内容区域Fragment
     */
    public PayBaseFragment getContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a69bd09ef932449a12d7e423a021b08", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a69bd09ef932449a12d7e423a021b08");
        }
        // Returns null when no fragment carries the tag.
        return (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
    }

    /**
     * 使用参数传进来的fragment替换内容区域原来的fragment。
     * @param fragment 需要显示的fragment
     * @param addBackStack 是否加入back stack
     */
    @SuppressWarnings("WeakerAccess")
    public void replaceFragment(PayBaseFragment fragment, boolean addBackStack) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Byte(addBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c366a2da9da6fe8c3a1d18995e2cb32b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Byte(addBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c366a2da9da6fe8c3a1d18995e2cb32b");
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever the container holds and tags the new fragment, so later lookups
        // find it.
        fragmentTransaction.replace(R.id.content, fragment, TAG_CONTENT_FRAGMENT);
        if (addBackStack) {
            // With this, pressing back pops the transaction and restores the previous fragment.
            fragmentTransaction.addToBackStack(null);
        }
        // Commits even after state has been saved, instead of throwing; the change may then be
        // absent when the activity is restored from that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd02fa705ba38f8da89d26aecaa72371", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd02fa705ba38f8da89d26aecaa72371");
            return;
        }
        PayBaseFragment mContentFragment = getContentFragment();
        // With no content fragment, or when it returns false, the activity's default back handling
        // runs.
        if (mContentFragment != null && mContentFragment.onBackPressed()) {
            // 如果内容区域的fragment拦截了返回键事件，则忽略
            return;
        }
        super.onBackPressed();
    }
}
