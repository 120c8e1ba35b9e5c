/*
 * Supplies a custom FrameLayout with the UI helpers that the BaseView interface requires: a
 * progress dialog, toasts, a network check, a captcha dialog and account alert dialogs. Each
 * constructor builds the progress dialog and, only when the context is a FragmentActivity, caches
 * its support FragmentManager. Every fragment-based dialog does nothing when that manager is null.
 * The most recently shown captcha fragment is kept so getCaptchaObservable can return its stream.
 * The alert dialogs branch on AccountGlobal's service-phone flag: when it is set they offer a
 * cancel button and a button that dials the business service phone; otherwise they show one
 * dismiss button.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.ToastUtil;

import rx.Observable;

/**
 * 基类自定义 FrameLayout
 */
@Deprecated
public class BaseFrameLayout extends FrameLayout implements BaseView {

    /**
     * Created by initDialog in every constructor, so it is non-null for the whole life of the
     * view.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stays null when the context is not itself a FragmentActivity, including a wrapper context
     * around one, because instanceof does not look through wrappers.
     */
    private FragmentManager mFragmentManager;

    /**
     * Overwritten by each showCaptchaDialogFragment call, so only the newest captcha fragment's
     * stream is reachable.
     */
    private CaptchaDialogFragment mCaptchaFragment;

    public BaseFrameLayout(Context context) {
        // super must run first so that getContext inside initDialog returns the passed context.
        super(context);
        initDialog();
        if (context instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDialog();
        if (context instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDialog();
        if (context instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    /**
     * The isShowing checks turn repeated calls with the same flag into no-ops. For example,
     * show(true) twice shows the dialog once, and show(false) on a hidden dialog does nothing.
     */
    @Override
    public synchronized void showProgress(boolean show) {
        if (show && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        } else if (!show && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public Observable<String> getCaptchaObservable() {
        // Before any captcha dialog is shown, this falls back to Observable.empty().
        return mCaptchaFragment == null ? Observable.empty() : mCaptchaFragment.observeCaptcha();
    }

    /**
     * Does nothing without a FragmentManager. Each call adds a new fragment under the same
     * "captcha" tag. commitAllowingStateLoss lets this run after the activity has saved its state
     * without throwing, but the add may then be lost on restore.
     */
    @Override
    public void showCaptchaDialogFragment(int type, int sceneId, String mobile) {
        if (mFragmentManager != null) {
            mCaptchaFragment = CaptchaDialogFragment.newInstance(type, sceneId, mobile);
            mFragmentManager.beginTransaction().add(mCaptchaFragment, "captcha").commitAllowingStateLoss();
        }
    }

    @Override
    public void showPhoneNoBindDialog() {
        if (mFragmentManager == null) {
            return;
        }
        if (AccountGlobal.INSTANCE.isServicePhone()) {
            // Read once into a final local so the click listener below can capture it.
            final String phone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
            new SimpleDialogFragment
                    .Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("如需找回密码请致电商服")
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onRightClick(View v, DialogFragment fragment) {
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            v.getContext().startActivity(intent);
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(mFragmentManager, "showErrorDialog");
        } else {
            // No left text is set here, so this dialog shows one button and onLeftClick is left
            // empty.
            new SimpleDialogFragment
                    .Builder()
                    .setTitle("尚未绑定手机号")
                    .setContent("尚未绑定手机号,暂时无法找回密码")
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment fragment) {

                        }

                        @Override
                        public void onRightClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(mFragmentManager, "showErrorDialog");
        }
    }

    /**
     * The two arguments are used in different branches: resId only when a service phone is
     * configured, and message only otherwise.
     */
    @Override
    public void showErrorDialog(String message, int resId) {
        if (mFragmentManager == null) {
            return;
        }
        if (AccountGlobal.INSTANCE.isServicePhone()) {
            final String phone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
            new SimpleDialogFragment
                    .Builder()
                    .setTitle(getContext().getString(R.string.account_has_locked))
                    .setContent(String.format(getContext().getString(resId), phone))
                    .setLeftText("取消")
                    .setRightText("拨打电话")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onRightClick(View v, DialogFragment fragment) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            v.getContext().startActivity(intent);
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(mFragmentManager, "showErrorDialog");
        } else {
            new SimpleDialogFragment
                    .Builder()
                    .setTitle(getContext().getString(R.string.account_has_locked))
                    .setContent(message)
                    .setRightText("我知道了")
                    .setListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(View v, DialogFragment fragment) {

                        }

                        @Override
                        public void onRightClick(View v, DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    })
                    .build()
                    .show(mFragmentManager, "showErrorDialog");
        }
    }

    /**
     * Builds an indeterminate spinner that the back key can cancel but a touch outside it cannot.
     * The message comes from a string resource.
     */
    private void initDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getContext().getString(R.string.biz_dialog_loading));
    }


    @Override
    public void showToast(int msgId) {
        // Resolves the resource id to text first, then uses the same path as the String overload.
        ToastUtil.show(getContext(), getContext().getString(msgId));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public boolean isConnected() {
        // Delegates to AccountUtils using this view's context.
        return AccountUtils.isNetworkAvailable(getContext());
    }
}
