/*
 * Wraps each subclass layout in a shared base frame with an optional toolbar, a loading view
 * inflated on first use, a reused loading dialog, an error-view dialog and a share-channel sheet.
 * setContentView places the caller's view into the base layout and only then builds the toolbar,
 * so the toolbar setters work only after it has run. onCreate registers the activity on the event
 * bus; onDestroy posts a dismiss event, unregisters and closes the loading dialog. Start, back and
 * unregister calls catch their exceptions and log them or drop them instead of letting them
 * propagate. Most methods first ask PatchProxy whether it supports the method's id; when it does,
 * accessDispatch handles the call and the body is skipped.
 */
package com.meituan.banma.paotui.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.quickpublish.ui.QuickPublishButtonHelper;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bus.DialogEvents;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.model.ShowCommentGuideModel;
import com.meituan.banma.paotui.ui.dialog.CommonLoadingDialog;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.AppUtil;
import com.sankuai.android.share.util.ShareUtil;

public abstract class BaseActivity extends AppCompatActivity implements IBaseActivityUIDelegate {
    public static final String TAG = "BaseActivity";
    /**
     * Shared by all instances and passed into each PatchProxy.isSupport and accessDispatch call,
     * together with a per-method id number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Toolbar mToolbar;
    public TextView mToolbarText;
    public ImageView mToolbarBackBtn;
    /**
     * Read through hasToolbar(). initToolbar inflates the toolbar stub only while that answers
     * true, so a subclass must clear this flag or override hasToolbar before calling
     * setContentView.
     */
    public boolean hasToolbar;
    /**
     * Changed only through setCanShowCommentGuide; the constructor sets it to false.
     */
    public boolean canShowCommentGuide;
    /**
     * Holds the error dialog made by the last showErrorView, or null once hideErrorView has
     * dismissed it.
     */
    public ErrorViewFragment errorViewFragment;
    /**
     * Parent of the container stub in the base layout, set by setupContentView; the subclass
     * content view sits inside it.
     */
    public ViewGroup contentRoot;
    /**
     * Inflated from its stub by initLoadingView; null until that has run.
     */
    public LoadingView loadingView;
    /**
     * Created by the first showProgressDialog call and reused for every later show and dismiss.
     */
    public CommonLoadingDialog loadingDialog;
    /**
     * Built by the first share call whose type is not 128, then reused for later calls.
     */
    public BottomSheetDialog mShareChanneldialog;
    /**
     * The bean from the last showShareChannelDialog call that passed the null check; the sheet's
     * buttons share whatever this field holds at the moment of the tap.
     */
    public ShareBaseBean mShareBean;
    public ProgressDialog progressDialog;
    /** The quick-publish button of the screen; login and settings screens hide it. */
    public QuickPublishButtonHelper quickPublishButtonHelper;

    /**
     * Sets the defaults: toolbar on, comment guide off. When PatchProxy takes the call, both flags
     * keep the Java default of false, so no toolbar is inflated.
     */
    public BaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10175879)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10175879);
            return;
        }
        this.hasToolbar = true;
        this.canShowCommentGuide = false;
    }

    /**
     * Bus registration lasts for the activity's whole life and is undone in onDestroy, so a
     * subclass that overrides either method must call super to keep the two paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11877380)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11877380);
            return;
        }
        super.onCreate(savedInstanceState);
        quickPublishButtonHelper = new QuickPublishButtonHelper(this);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1151879)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1151879);
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8274168)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8274168);
            return;
        }
        super.onStop();
    }

    /**
     * Logs the concrete subclass name, for example "SomeActivity onResume". Together with the
     * onPause line, this marks each span in which the screen is in the foreground.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6152703)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6152703);
            return;
        }
        super.onResume();
        LogUtils.logInfo(TAG, getClass().getSimpleName() + " onResume");
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2550994)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2550994);
            return;
        }
        super.onPause();
        LogUtils.logInfo(TAG, getClass().getSimpleName() + " onPause");
    }

    /**
     * The dismiss event carries this activity's hashCode, so receivers can match it to this
     * screen. It is posted before unregister, while this activity is still on the bus. The loading
     * dialog is dismissed before super.onDestroy so its window is not left attached to a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15863770)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15863770);
            return;
        }
        BusProvider.getInstance().post(new DialogEvents.OnDismissEvent(hashCode()));
        BusProvider.getInstance().unregister(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Inflating with a null parent drops the layout_ attributes of the layout root.
     * setupContentView then gives the view the stub's layout params, when the stub has any.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, 2534806)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, 2534806);
            return;
        }
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * Order matters: initToolbar looks up the toolbar stub, which exists only after
     * setupContentView has put the base layout in place.
     */
    @Override
    public void setContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, 10554510)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, 10554510);
            return;
        }
        setupContentView(contentView);
        initToolbar();
    }

    /**
     * If the base layout cannot be set, the error is logged, the activity finishes and contentRoot
     * stays unset.
     */
    public void setupContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, 13138611)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, 13138611);
            return;
        }
        try {
            super.setContentView(R.layout.activity_base_layout);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            finish();
            return;
        }
        // Swap the container stub of the base layout for the given content view
        ViewStub viewStub = (ViewStub) findViewById(com.horcrux.svg.R.id.container);
        ViewGroup viewGroup = (ViewGroup) viewStub.getParent();
        this.contentRoot = viewGroup;
        // The content view takes the stub's slot. For example, a stub at index 1 among three
        // children leaves the content at index 1, between the same siblings. removeViewInLayout
        // skips the layout request that removeView makes, and the addView that follows requests
        // one anyway.
        int index = viewGroup.indexOfChild(viewStub);
        viewGroup.removeViewInLayout(viewStub);
        ViewGroup.LayoutParams layoutParams = viewStub.getLayoutParams();
        if (layoutParams != null) {
            viewGroup.addView(contentView, index, layoutParams);
        } else {
            viewGroup.addView(contentView, index);
        }
    }

    /**
     * Runs after every setContentView. When hasToolbar() is false nothing is inflated, and the
     * three toolbar fields keep whatever they held before.
     */
    public void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8399053)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8399053);
        } else if (hasToolbar()) {
            ((ViewStub) findViewById(R.id.toolbar_stub)).inflate();
            // Toolbar views are looked up on every call, so the references point to the toolbar
            // inflated last.
            this.mToolbar = (Toolbar) findViewById(R.id.legwork_toolbar);
            this.mToolbarText = (TextView) findViewById(R.id.legwork_toolbar_title);
            this.mToolbarBackBtn = (ImageView) findViewById(R.id.legwork_toolbar_back_btn);
            // The toolbar's own title is set to empty, and the text goes to the separate title
            // view. The back-button listener is attached only when the toolbar was found.
            if (this.mToolbar != null) {
                this.mToolbar.setTitle("");
                setSupportActionBar(this.mToolbar);
                this.mToolbarBackBtn.setOnClickListener(view -> onToolbarBackClick(view));
            }
            if (this.mToolbarText != null) {
                // getToolbarTitle is read once, here; later changes must go through
                // setToolbarTitle.
                this.mToolbarText.setText(getToolbarTitle());
            }
            if (this.mToolbar != null) {
                this.mToolbar.setVisibility(hasToolbar() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Click target of the back button. It routes to onToolbarNavUp so that subclasses can change
     * the behaviour in one place.
     */
    private void onToolbarBackClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 14275153)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 14275153);
            return;
        }
        onToolbarNavUp();
    }

    /**
     * Needs initToolbar to have found the back button first.
     */
    public void setBackIcon(int resId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, 10766904)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, 10766904);
        } else {
            this.mToolbarBackBtn.setImageResource(resId);
        }
    }

    public boolean hasToolbar() {
        return this.hasToolbar;
    }

    public ViewGroup getContentRoot() {
        return this.contentRoot;
    }

    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    public TextView getmToolbarText() {
        return this.mToolbarText;
    }

    /**
     * Defaults to the app name. A subclass overrides this to title its toolbar; the value is read
     * when initToolbar runs.
     */
    public String getToolbarTitle() {
        return AppApplication.appName;
    }

    /**
     * All three overloads write straight to mToolbarText, so they need a toolbar that
     * setContentView has already inflated.
     */
    public void setToolbarTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 8631832)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 8631832);
        } else {
            this.mToolbarText.setText(title);
        }
    }

    /**
     * Resolves the string resource with getString before setting it.
     */
    public void setToolbarTitle(int titleResId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(titleResId)}, this, changeQuickRedirect, 7238980)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(titleResId)}, this, changeQuickRedirect, 7238980);
        } else {
            this.mToolbarText.setText(getString(titleResId));
        }
    }

    public void setToolbarTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 4388093)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 4388093);
        } else {
            this.mToolbarText.setText(title);
        }
    }

    /**
     * Toolbar back clicks end up here. By default they behave like the system back key, so a
     * subclass overrides this to handle the toolbar alone.
     */
    public void onToolbarNavUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11768958)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11768958);
        } else {
            onBackPressed();
        }
    }

    /**
     * super.onBackPressed can throw, for example an IllegalStateException when fragment state was
     * already saved. In that case the screen is finished, so back still leaves it.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2921403)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2921403);
            return;
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
            LogUtils.logError(TAG, e);
            finish();
        }
    }

    /**
     * Subclasses that call showFragment must override this to return the id of the view that holds
     * fragments.
     */
    public int getContainerId() {
        return 0;
    }

    /**
     * Builds the fragment by class name with the given args and replaces whatever the container
     * holds. commitAllowingStateLoss does not throw after onSaveInstanceState, but such a change
     * can be lost on restore. The commit runs later, so the returned fragment is not yet attached.
     */
    public Fragment showFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{fragmentClass, args}, this, changeQuickRedirect, 12638047)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{fragmentClass, args}, this, changeQuickRedirect, 12638047);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
        ft.replace(getContainerId(), fragment);
        ft.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Same as the two-argument form with null args.
     */
    public void showFragment(Class<? extends Fragment> fragmentClass) {
        if (PatchProxy.isSupport(new Object[]{fragmentClass}, this, changeQuickRedirect, 11717142)) {
            PatchProxy.accessDispatch(new Object[]{fragmentClass}, this, changeQuickRedirect, 11717142);
        } else {
            showFragment(fragmentClass, null);
        }
    }

    /**
     * A ViewStub can be inflated only once, because inflation removes it from the tree. The null
     * check stops later calls from looking the stub up again.
     */
    public void initLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3232397)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3232397);
        } else if (this.loadingView == null) {
            this.loadingView = (LoadingView) ((ViewStub) findViewById(com.meituan.passport.R.id.loading_view)).inflate();
        }
    }

    /**
     * Inflates the loading view when needed, so callers do no setup before calling this.
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7433737)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7433737);
            return;
        }
        initLoadingView();
        this.loadingView.showLoading();
    }

    /**
     * Does nothing when the loading view was never inflated.
     */
    public void finishLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12859190)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12859190);
        } else if (this.loadingView != null) {
            this.loadingView.finishLoading();
        }
    }

    /**
     * Uses loadingView directly, so showLoading or initLoadingView must have run first.
     */
    public void showLoadMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 14604297)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 14604297);
            return;
        }
        this.loadingView.showText(msg);
    }

    /**
     * One dialog instance is created and reused. Each call sets cancelability again before
     * showing, so the last caller's setting wins.
     */
    @Override
    public void showProgressDialog(String message, Boolean isCancelable) {
        if (PatchProxy.isSupport(new Object[]{message, isCancelable}, this, changeQuickRedirect, 2770630)) {
            PatchProxy.accessDispatch(new Object[]{message, isCancelable}, this, changeQuickRedirect, 2770630);
            return;
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = new CommonLoadingDialog();
            this.loadingDialog.init(this, (Runnable) null);
        }
        this.loadingDialog.setCancelable(isCancelable);
        this.loadingDialog.show();
    }

    @Override
    public void showProgressDialog(String message, Boolean isCancelable, DialogInterface.OnDismissListener dismissListener) {
        if (PatchProxy.isSupport(new Object[]{message, isCancelable, dismissListener}, this, changeQuickRedirect, 4110817)) {
            PatchProxy.accessDispatch(new Object[]{message, isCancelable, dismissListener}, this, changeQuickRedirect, 4110817);
            return;
        }
        showProgressDialog(message, isCancelable);
        // The listener stays on the reused dialog for later shows, as in BaseFragment.
        this.loadingDialog.setOnDismissListener(dismissListener);
    }

    /**
     * Shows a dialog that cannot be cancelled.
     */
    @Override
    public void showProgressDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 10977419)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 10977419);
        } else {
            showProgressDialog(message, Boolean.valueOf(false));
        }
    }

    /**
     * Does nothing before the dialog is first created; onDestroy also calls this.
     */
    @Override
    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 679214)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 679214);
        } else if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Any exception from the platform call, such as the IllegalArgumentException for a receiver
     * that is not registered, is swallowed without logging, so unregistering twice does not throw.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{receiver}, this, changeQuickRedirect, 4540962)) {
            PatchProxy.accessDispatch(new Object[]{receiver}, this, changeQuickRedirect, 4540962);
            return;
        }
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Failures such as ActivityNotFoundException are logged and swallowed. The caller gets no
     * signal, and no result arrives for this request code.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, Integer.valueOf(requestCode)}, this, changeQuickRedirect, 12899196)) {
            PatchProxy.accessDispatch(new Object[]{intent, Integer.valueOf(requestCode)}, this, changeQuickRedirect, 12899196);
            return;
        }
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.logError(TAG, e);
        }
    }

    /**
     * Same guard as startActivityForResult; a failed start leaves the user on this screen.
     */
    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 12561143)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 12561143);
            return;
        }
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError(TAG, e);
        }
    }

    /**
     * Returns null on failure, which a caller cannot tell apart from the null the platform returns
     * for a service it cannot find.
     */
    @Override
    public ComponentName startService(Intent service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, 2013573)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, 2013573);
        }
        try {
            return super.startService(service);
        } catch (Exception e) {
            LogUtils.logError(TAG, e);
            return null;
        }
    }

    /**
     * Uses false for isAutoLogin.
     */
    @Override
    public void showErrorView(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 1284418)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 1284418);
            return;
        }
        showErrorView(url, false);
    }

    @Override
    public void showErrorView(String url, boolean isAutoLogin) {
        if (PatchProxy.isSupport(new Object[]{url, Byte.valueOf(isAutoLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1028046)) {
            PatchProxy.accessDispatch(new Object[]{url, Byte.valueOf(isAutoLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1028046);
        } else {
            try {
                // Any earlier error view is hidden first. A new fragment is made on every call and
                // replaces the stored reference. On a fresh instance isAdded is false, so only
                // isFinishing can stop the show.
                hideErrorView();
                this.errorViewFragment = ErrorViewFragment.newInstance(url, isAutoLogin);
                if (!this.errorViewFragment.isAdded() && !isFinishing()) {
                    this.errorViewFragment.setListener(new ErrorViewFragment.RetryClickListener() {
                        @Override
                        public void onRetry() {
                            // The token is checked when retry is tapped, not when the error view
                            // was shown. A non-empty token goes to handleLoginStatus; an empty one
                            // opens ApiLoginActivity.
                            if (!ApiLoginManager.getInstance().isUserTokenEmpty()) {
                                ApiLoginManager.getInstance().handleLoginStatus("Login");
                                return;
                            }
                            ApiLoginActivity.start(BaseActivity.this, "Login", null, 0);
                        }
                    });
                    this.errorViewFragment.show(getSupportFragmentManager(), "error_view");
                }
            } catch (Exception ex) {
                LogUtils.logObject(TAG, (Object) ("errorViewFragment add failed" + Log.getStackTraceString(ex)));
            }
        }
    }

    /**
     * The reference is cleared only when dismiss succeeds. If dismiss throws, the old fragment
     * stays stored, and the next showErrorView tries to dismiss it again.
     */
    @Override
    public void hideErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12272084)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12272084);
        } else if (this.errorViewFragment != null) {
            try {
                this.errorViewFragment.dismiss();
                this.errorViewFragment = null;
            } catch (Exception e) {
                LogUtils.logObject(TAG, (Object) ("errorViewFragment hide failed" + Log.getStackTraceString(e)));
            }
        }
    }

    /**
     * Returns early with a toast when AppUtil.a is false, and with a log line when the bean is
     * null. In both cases mShareBean keeps its previous value.
     */
    public void showShareChannelDialog(int type, ShareBaseBean mShareBean) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), mShareBean}, this, changeQuickRedirect, 452318)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), mShareBean}, this, changeQuickRedirect, 452318);
            return;
        }
        if (!AppUtil.a(getApplicationContext())) {
            ToastUtil.show(getString(R.string.share_no_wx));
            return;
        }
        if (mShareBean == null) {
            LogUtils.logObject(TAG, (Object) "shareBean is null!");
            return;
        }
        this.mShareBean = mShareBean;
        // Type 128 shares straight to a WeChat friend without the channel dialog
        if (type == 128) {
            // When mini program info exists, its imageUrl replaces the bean's image. No listener
            // is passed on this path.
            if (this.mShareBean.getMiniProgramInfo() != null) {
                this.mShareBean.setImgUrl(this.mShareBean.getMiniProgramInfo().imageUrl);
            }
            ShareUtil.a(this, IShareBase.ShareType.WEIXIN_FRIEDN, this.mShareBean, null);
            return;
        }
        // The sheet is built only once. Its button handlers read mShareBean when tapped, so a
        // later call with a new bean reuses the same sheet and shares the new bean.
        if (this.mShareChanneldialog == null) {
            final OnShareListener shareListener = new OnShareListener() {
                @Override
                public void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
                    // Every status ends in break, so no share result leads to any action.
                    switch (shareStatus) {
                        case FAILED:
                            break;
                        case CANCEL:
                            break;
                        default:
                            break;
                    }
                }
            };
            this.mShareChanneldialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            view.findViewById(R.id.legwork_share_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.mShareChanneldialog.dismiss();
                }
            });
            view.findViewById(R.id.legwork_share_wx_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.this.mShareBean.getMiniProgramInfo() != null) {
                        BaseActivity.this.mShareBean.setImgUrl(BaseActivity.this.mShareBean.getMiniProgramInfo().imageUrl);
                    }
                    ShareUtil.a(BaseActivity.this, IShareBase.ShareType.WEIXIN_FRIEDN, BaseActivity.this.mShareBean, shareListener);
                    BaseActivity.this.mShareChanneldialog.dismiss();
                }
            });
            view.findViewById(R.id.legwork_share_wx_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edits are made on the stored bean itself. After a circle share, its
                    // title, timeline title, content and url stay null for a later friend tap
                    // until a new bean is passed in.
                    if (BaseActivity.this.mShareBean.getMiniProgramInfo() != null) {
                        BaseActivity.this.mShareBean.setImgUrl(CommonUtil.processImageUrl(BaseActivity.this.mShareBean.getImgUrl()));
                        BaseActivity.this.mShareBean.setTitle(null);
                        BaseActivity.this.mShareBean.setWxTimeLineTitle(null);
                        BaseActivity.this.mShareBean.setContent(null);
                        BaseActivity.this.mShareBean.setUrl(null);
                    }
                    ShareUtil.a(BaseActivity.this, IShareBase.ShareType.WEIXIN_CIRCLE, BaseActivity.this.mShareBean, shareListener);
                    BaseActivity.this.mShareChanneldialog.dismiss();
                }
            });
            this.mShareChanneldialog.setContentView(view);
        }
        // Keeps a second call from calling show on a sheet that is already on screen.
        if (!this.mShareChanneldialog.isShowing()) {
            this.mShareChanneldialog.show();
        }
    }

    /**
     * Turning the flag on also calls resumePendingGuides on the model singleton; turning it off
     * only clears the flag.
     */
    public void setCanShowCommentGuide(boolean able) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(able ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4604514)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(able ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4604514);
            return;
        }
        this.canShowCommentGuide = able;
        if (able) {
            ShowCommentGuideModel.getInstance().resumePendingGuides();
        }
    }

    public boolean isActivityCanShowCommentGuide() {
        return this.canShowCommentGuide;
    }

    // Pins the font scale to 1.0 so system font size settings do not affect layouts
    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9411725)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9411725);
        }
        try {
            Resources resources = super.getResources();
            if (resources != null) {
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                // Only a scale other than 1.0 is rewritten. With density 3.0 and fontScale 1.3,
                // scaledDensity becomes 3.0 × 1.0 = 3.0, so sp sizes match dp. The config and
                // metrics edited here are the objects obtained from super.getResources, and
                // createConfigurationContext builds new resources from the edited config.
                if (!(config == null || dm == null || config.fontScale == 1.0f)) {
                    config.fontScale = 1.0f;
                    dm.scaledDensity = dm.density * config.fontScale;
                    Context context = createConfigurationContext(config);
                    // If no context comes back, the edited original resources are returned.
                    if (context != null) {
                        resources = context.getResources();
                    }
                }
            }
            return resources;
        } catch (Exception e) {
            return super.getResources();
        }
    }
}
