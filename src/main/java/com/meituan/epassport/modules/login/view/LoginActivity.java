/*
 * Builds the themed login screen from BizThemeManager.theme and hosts its login pages in a
 * ViewPager fed by LoginPagerAdapter. onCreate applies the theme, inflates the layout and, only
 * when the launching intent carries extras, sets up the toolbar, views, keyboard listener,
 * broadcast receiver and behavior mark, in that order. Keyboard visibility callbacks slide the
 * logo and main containers up or back down. A KILL_LOGIN_EVENT broadcast finishes the activity,
 * and onDestroy unregisters that receiver.
 */
package com.meituan.epassport.modules.login.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseTabActivity;
import com.meituan.epassport.base.BaseToolbarActivity;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;

public class LoginActivity extends BaseTabActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {

    public static final String KILL_LOGIN_EVENT = "kill_login_event";
    public static final String TAG = "LoginActivity";
    public ImageView mIvAppLogo;
    public ViewGroup mRoot;
    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    public LoginPagerAdapter mPageAdapter;
    public KeyboardStatusDetector mKeyboardDetector;
    public BroadcastReceiver mBroadcastReceiver;
    public ViewGroup mVGLogo;
    public ViewGroup mVGMain;
    public int mBehaviorMark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate so the theme reaches the views inflated next;
        // a theme id of -1 keeps the activity's default theme.
        if (BizThemeManager.theme.getThemeId() != -1) {
            setTheme(BizThemeManager.theme.getThemeId());
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_login_view, true);
        Bundle bundle = getIntent().getExtras();
        // With no extras the method stops here, so the toolbar, views, adapter, keyboard detector
        // and receiver are never set up.
        if (bundle == null) {
            return;
        }
        mBehaviorMark = bundle.getInt("Behavior", 0);
        initToolBar();
        // findView creates mPageAdapter, so it has to run before initBehavior, which passes the
        // behavior mark to that adapter.
        findView();
        initListener();
        initBroadcastReceiver();
        initBehavior();
    }

    private void initBehavior() {
        mPageAdapter.setBehaviorMark(mBehaviorMark);
    }

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent without an action is ignored rather than compared.
                if (intent.getAction() == null) return;
                if (intent.getAction().equals(LoginActivity.KILL_LOGIN_EVENT)) {
                    LoginActivity.this.finish();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(KILL_LOGIN_EVENT);
        registerReceiver(mBroadcastReceiver, filter);
    }

    private void setBackground(ViewGroup viewGroup) {
        int id = BizThemeManager.theme.getBackgroundColor();
        if (id != -1) {
            viewGroup.setBackgroundColor(ContextCompat.getColor(this, id));
        }
    }

    @Override
    public BaseToolbarActivity.UIParams.Builder builder() {
        return new BaseToolbarActivity.UIParams.Builder()
                .setTitleSize(18)
                .setTextColor(R.color.biz_login_tab_normal);
    }

    private void initToolBar() {
        setToolbarTitle(R.string.biz_account_login);
        setToolbarTitleSize(18);
        // The flags are compared for exact equality: the back icon is skipped only when the intent
        // has NEW_TASK and CLEAR_TASK and no other flag.
        if (getIntent().getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            setBackButtonImage(BizThemeManager.theme.getBackIcon());
        }
        if (BizThemeManager.theme.getRightText() != -1) {
            setRightViewText(BizThemeManager.theme.getRightText());
        }

        setRightViewTextColor(BizThemeManager.theme.getThemeColor());
        setRightViewTextSize(18);
        View.OnClickListener click = BizThemeManager.theme.getRightClickListener();
        if (click != null) {
            setRightClickListener(click);
        }
    }

    private void initListener() {
        mKeyboardDetector = new KeyboardStatusDetector();
        mKeyboardDetector.attachToActivity((Activity) this);
        mKeyboardDetector.setVisibilityListener(this);
    }

    private void findView() {
        mRoot = (ViewGroup) findViewById(R.id.root_login);
        setBackground(mRoot);
        mVGLogo = (ViewGroup) findViewById(R.id.biz_container_logo);
        mVGMain = (ViewGroup) findViewById(R.id.biz_container_main);
        mIvAppLogo = (ImageView) findViewById(R.id.biz_iv_app_logo);
        // Only a positive logo resource id shows the logo container; zero or a negative id hides
        // it with GONE.
        if (BizThemeManager.theme.getAppLogo() > 0) {
            mVGLogo.setVisibility(View.VISIBLE);
            mIvAppLogo.setBackgroundResource(BizThemeManager.theme.getAppLogo());
        } else {
            mVGLogo.setVisibility(View.GONE);
        }
        mPageAdapter = new LoginPagerAdapter(getSupportFragmentManager(), this);
        mViewPager = (ViewPager) findViewById(R.id.biz_login_viewpager);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.biz_login_tab);
        EPassportTheme.LoginType loginType = BizThemeManager.theme.getLoginType();
        // A single-page login type hides the tabs. For the two-page types the tabs are linked to
        // the pager and take their labels from the adapter's getPageTitle.
        if (loginType == EPassportTheme.LoginType.ACCOUNT || loginType == EPassportTheme.LoginType.MOBILE) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, BizThemeManager.theme.getThemeColor()));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal), ContextCompat.getColor(this, BizThemeManager.theme.getThemeColor()));
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Both containers move up by the logo container's height, so the main area takes the
        // logo's place. For example, with a 120px logo both views slide to -120 over 100 ms when
        // the keyboard opens, and back to 0 when it closes.
        mVGLogo.animate().translationY(visible ? -mVGLogo.getHeight() : 0).setDuration(100);
        mVGMain.animate().translationY(visible ? -mVGLogo.getHeight() : 0).setDuration(100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This call is wrapped in a try because the early return in onCreate can leave the
            // receiver unregistered.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            // the receiver may never have been registered
        }
    }
}
