/*
 * Base screen for the account flows that applies the theme from BizThemeManager, sets up a shared
 * progress dialog, and shows captcha, unbound-phone and locked-account dialogs for a BaseView
 * presenter. onCreate must run before showProgress, because it builds the dialog that showProgress
 * uses. On each onStart the toolbar's back button is wired to the back-press callback and
 * recoloured. Dialogs that offer a service phone number read it from AccountGlobal. onDestroy
 * clears several AccountGlobal callbacks and bind-phone data, and that state is shared by every
 * screen.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.ToastUtil;

import rx.Observable;

public class BaseActivity extends BaseTabActivity implements BaseView{
    /**
     * When set, it replaces both the system back handling and the toolbar back button, and it
     * receives this activity plus the bind-phone data from AccountGlobal.
     */
    public EPassportSDK.IBackPressedCallback mBackPressedCallback;
    public ProgressDialog mProgressDialog;
    /**
     * Holds the most recent captcha dialog, so getCaptchaObservable follows only the last one
     * shown.
     */
    public CaptchaDialogFragment mCaptchaFragment;

    /**
     * A null argument is ignored, so this method cannot clear a callback once one is set.
     */
    public void setBackPressedCallback(EPassportSDK.IBackPressedCallback callback) {
        if (callback != null) {
            mBackPressedCallback = callback;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置自定义主题
        if(BizThemeManager.theme.getThemeId() != -1){
            // The theme is set before super.onCreate so the window and views are built with it; -1
            // means no custom theme is configured.
            setTheme(BizThemeManager.theme.getThemeId());
        }
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // initToolbarBackPressed runs on every start, so a callback set after this point only
        // reaches the toolbar on the next onStart; onBackPressed reads the field directly.
        initToolbarBackPressed();
        setToolbarComponents();
    }

    public void setToolbarComponents() {
        setToolbarBackgroundColor();
        setToolbarTitleColor();
    }

    @Override
    public UIParams.Builder builder() {
        return new UIParams.Builder().setTitleSize(18).setTextColor(R.color.biz_login_tab_normal);
    }

    @Override
    public synchronized void showProgress(boolean show) {
        // A finishing activity's window may already be going away, so the dialog is left alone.
        if(isFinishing()) {
            return;
        }
        // The isShowing checks make repeated show(true) or show(false) calls do nothing instead of
        // showing or dismissing twice.
        if (show && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        } else if (!show && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public Observable<String> getCaptchaObservable() {
        // Before any captcha dialog exists this gives an Observable that completes at once without
        // emitting.
        return mCaptchaFragment == null ? Observable.empty() : mCaptchaFragment.observeCaptcha();
    }

    @Override
    public void showCaptchaDialogFragment(int eventType, int len, String userName) {
        mCaptchaFragment = CaptchaDialogFragment.newInstance(eventType, len, userName);
        // commitAllowingStateLoss lets this run after onSaveInstanceState without an
        // IllegalStateException, but the fragment can be lost if the state is restored.
        getSupportFragmentManager().beginTransaction().add(mCaptchaFragment, "captcha").commitAllowingStateLoss();
    }

    @Override
    public void showPhoneNoBindDialog() {
        showPhoneNoBindDialog(this);
    }

    /** Also shown by the fragments of the login and sign-up screens. */
    static void showPhoneNoBindDialog(FragmentActivity activity) {
        if (AccountGlobal.INSTANCE.isServicePhone()) {
            // Captured as a final local so the dial listener can use it after this method returns.
            final String phone =  AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("如需找回密码请致电商服")
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v, DialogFragment dialog) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            v.getContext().startActivity(intent);
                            dialog.dismiss();
                        }
                    });

            builder.build().show(activity.getSupportFragmentManager(), "noPhoneBindDialog");
        } else {
            // Without a service phone only the right button is given, so the empty onLeftClick
            // below is never needed to dismiss.
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("尚未绑定手机号,暂时无法找回密码")
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment dialog) {

                        }

                        @Override
                        public void onRightClick(View v, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
            builder.build().show(activity.getSupportFragmentManager(), "noPhoneBindDialog");
        }
    }

    @Override
    public void showErrorDialog(String content, final int res) {
        showErrorDialog(this, content, res);
    }

    static void showErrorDialog(FragmentActivity activity, String content, final int res) {
        if (AccountGlobal.INSTANCE.isServicePhone()) {
            final String phone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle(activity.getString(R.string.account_has_locked))
                    .setContent(String.format(activity.getString(res), phone))
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v, DialogFragment dialog) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            v.getContext().startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            builder.build().show(activity.getSupportFragmentManager(), "lockedDialog");
        } else {
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle(activity.getString(R.string.account_has_locked))
                    .setContent(content)
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment dialog) {

                        }

                        @Override
                        public void onRightClick(View v, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
            builder.build().show(activity.getSupportFragmentManager(), "lockedDialog");
        }
    }

    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // Back can cancel the dialog, but a touch outside cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.biz_dialog_loading));
    }

    private void setToolbarBackgroundColor() {
        // Applied even when the theme gives no background colour, unlike the title colour below.
        setToolbarBackground(BizThemeManager.theme.getBackgroundColor());
    }

    private void setToolbarTitleColor() {
        // A text colour of 0 counts as unset, so the toolbar keeps its existing title colour.
        if(BizThemeManager.theme.getTextColor() != 0){
            super.setToolbarTitleColor(BizThemeManager.theme.getTextColor());
        }
    }

    @Override
    public void showToast(@StringRes int resId){
        ToastUtil.show(this,getString(resId));
    }

    @Override
    public void showToast(String message){
        ToastUtil.show(this,message);
    }

    @Override
    public boolean isConnected(){
        // The explicit cast picks the Context overload of isNetworkAvailable.
        return AccountUtils.isNetworkAvailable((Context) this);
    }
    @Override
    public void onBackPressed() {
        if (mBackPressedCallback == null) {
            super.onBackPressed();
        } else {
            // With a callback present the default back handling, such as finishing, is skipped,
            // and the callback decides what happens.
            mBackPressedCallback.onBackPressed(this, AccountGlobal.INSTANCE.getBindPhoneData());
        }
    }

    public void initToolbarBackPressed() {
        if (mBackPressedCallback == null) {
            return;
        }
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBackPressedCallback.onBackPressed(BaseActivity.this, AccountGlobal.INSTANCE.getBindPhoneData());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy stops the dialog's window from outliving the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // AccountGlobal is a shared singleton, so destroying any BaseActivity clears this data and
        // these callbacks for every screen that still relies on them.
        AccountGlobal.INSTANCE.setBindPhoneData(null);
        AccountGlobal.INSTANCE.initBindPhoneCallback(null);
        AccountGlobal.INSTANCE.initBackPressedCallback(null);
        AccountGlobal.INSTANCE.resetSignUpCallback(this);
    }
}
