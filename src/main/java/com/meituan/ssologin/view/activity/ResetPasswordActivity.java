/*
 * Screen where the user enters a new password twice and submits it, with the account taken from
 * the launching intent. Views are bound in onCreate, then listeners are attached; the done button
 * passes the account and both field texts to ResetPasswordPresenter, which reports back through
 * the IResetPasswordView callbacks below. A global layout listener infers the soft keyboard from
 * the visible window frame and slides the root layout up or back, using keyboardShown to animate
 * only once per show or hide. On success the login screen is relaunched with the account and this
 * one closes.
 */
package com.meituan.ssologin.view.activity;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.presenter.ResetPasswordPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.IResetPasswordView;
import com.meituan.ssologin.view.widget.LoginEditText;

public class ResetPasswordActivity extends BaseActivity implements IResetPasswordView {
    
    /**
     * Shared by every method here: each one first asks PatchProxy whether this redirect supports
     * the method's numeric id, and if so dispatches the call there and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public CoordinatorLayout rootLayout;
    public Button doneButton;
    public TextView backButton;
    public TextView feedBackButton;
    public LoginEditText newPassEdit;
    public LoginEditText newPassAgainEdit;
    public ResetPasswordPresenter presenter;
    public DialogManager dialogManager;
    public String account;   // resetPassword的时候回到登录页需要，给回退留了
    /**
     * Tracks whether the layout listener last judged the keyboard open, so translate and restore
     * run only on a change of state.
     */
    public boolean keyboardShown;

    public ResetPasswordActivity() {
        // When a patch handles this id, the body is skipped, so keyboardShown keeps its default of
        // false anyway.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10104948)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10104948);
            return;
        }
        keyboardShown = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11539532)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11539532);
            return;
        }
        // DialogManager and the presenter are built before initViews and setListeners because the
        // click listeners read both fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // getStringExtra yields null when the extra is absent, and that null is then handed on to
        // the presenter and to the login screen.
        account = getIntent().getStringExtra("intent_key_account");
        dialogManager = new DialogManager(this);
        presenter = new ResetPasswordPresenter(this);
        initViews();
        setListeners();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8169538)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8169538);
            return;
        }
        super.onStart();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6230919)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6230919);
            return;
        }
        rootLayout = (CoordinatorLayout) findViewById(R.id.mRootLayout);
        backButton = (TextView) findViewById(R.id.mBackBtn);
        doneButton = (Button) findViewById(R.id.mDoneBtn);
        newPassAgainEdit = (LoginEditText) findViewById(R.id.mNewPassAgainEdit);
        newPassEdit = (LoginEditText) findViewById(R.id.mNewPassEdit);
        feedBackButton = (TextView) findViewById(R.id.reset_feed_back_btn);
        // The feedback entry is hidden only when a builder exists and turns feedback off; with no
        // builder it stays visible.
        if ((SsoLoginAgent.instance.getBuilder() != null) && (!SsoLoginAgent.instance.getBuilder().isShowFeedback())) {
            feedBackButton.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2104089)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2104089);
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw field contents; checking that the two entries match and are
                // acceptable is left to the presenter.
                presenter.resetPassword(account, newPassEdit.getText(), newPassAgainEdit.getText());
            }
        });
        feedBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showContactDialog(ResetPasswordActivity.this, dialogManager);
            }
        });
        // Runs on every layout pass, so the keyboardShown checks below keep repeated passes from
        // restarting the animations.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();
                // The keyboard counts as open when more than a third of the root view's height is
                // hidden below the visible frame.
                int heightDiff = screenHeight / 3;
                // Target line is the done button's bottom plus a 16dp margin; at density 3 with a
                // bottom of 1300px this gives 1300 + 48 = 1348.
                int doneBtnHeight = (int) (doneButton.getBottom()+Utils.dpToPx(16,getResources().getDisplayMetrics()));
                // Example: root height 1920 and r.bottom 1100 give 820, which exceeds 1920 / 3 =
                // 640, so the keyboard is treated as shown.
                int keyBoardSize = screenHeight - r.bottom;

                if (keyBoardSize>heightDiff) {
                    int toY = 0;
                    if (!keyboardShown) {
                        // Shift only when the target line falls below the visible bottom; with
                        // 1348 and 1100 the offset is -(1348 - 1100 + 48) = -296.
                        if (r.bottom<doneBtnHeight) {
                            toY = (int) (-(doneBtnHeight - r.bottom+Utils.dpToPx(16,getResources().getDisplayMetrics())));
                        }
                        // Set even when toY stays 0, so the later hide branch still runs the
                        // restore animation, which moves to 0 and changes nothing.
                        keyboardShown = true;
                        translateRootLayout(toY);
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        animateRootLayoutBack();
                    }
                }
            }
        });
        newPassEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The done button is enabled only while both fields hold text; the second watcher
                // repeats the check, so an edit to either field updates it.
                doneButton.setEnabled(!TextUtils.isEmpty(newPassEdit.getText()) && !TextUtils.isEmpty(newPassAgainEdit.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        newPassAgainEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doneButton.setEnabled(!TextUtils.isEmpty(newPassEdit.getText().toString()) && !TextUtils.isEmpty(newPassAgainEdit.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * 键盘收起后，页面回到原来位点
     */
    private void animateRootLayoutBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8138399)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8138399);
            return;
        }
        // Animates translationY back to 0 over 200ms, undoing any offset from translateRootLayout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationY", 0);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 页面跟随键盘的弹起而移动
     */
    private void translateRootLayout(int to) {
        if (PatchProxy.isSupport(new Object[]{new Integer(to)}, this, changeQuickRedirect, 5000087)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(to)}, this, changeQuickRedirect, 5000087);
            return;
        }
        // A zero offset means the button is already visible, so no animation is started.
        if (to == 0) {
            return;
        }
        // A negative target moves the whole layout up by that many pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationY", to);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }


    // //////////////////// p层回调start ////////////////////
    @Override
    public void onResetSucceeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7768899)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7768899);
            return;
        }
        Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
        Utils.log(this,"resetPasswordSuccess 重置密码成功");
        // The account is sent back with the return marker so the login screen can receive it.
        JTLoginActivity.launchBackFrom(this, "back_from_reset_password", account);
        finish();
    }

    @Override
    public void onResetFailed(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 4673417)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 4673417);
            return;
        }
        Utils.log(this,"resetPasswordFailed 重置密码失败 失败原因"+msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCaptchaInvalid(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 5753039)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 5753039);
            return;
        }
        Utils.log(this,"onCaptchaInvalid 重置密码失败 验证码过期 失败原因"+msg);
        // Closes this screen without opening the login screen, unlike the success path.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11451645)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11451645);
            return;
        }
        dialogManager.showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12408159)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12408159);
            return;
        }
        dialogManager.dismissProgressDialog();
    }

    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10938198)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10938198);
            return;
        }
        // Shows the degraded notice and launches the login screen in degraded mode; this activity
        // itself is not finished here.
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.launchDegraded(this);
    }
    // //////////////////// p层回调end ////////////////////

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13065886)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13065886);
            return;
        }
        super.onDestroy();
        // Dismisses any dialog still held by DialogManager, such as the progress dialog from
        // showProgress.
        dialogManager.dismissDialog();
    }
}
