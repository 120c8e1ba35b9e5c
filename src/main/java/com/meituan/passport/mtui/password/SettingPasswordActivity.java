/*
 * Lets a logged-in user set an account password by typing it twice, without asking for a current
 * one. Setup in onCreate sends a user who is not logged in straight out; otherwise it builds two
 * password fields, each with a show/hide eye, a clear button and a length-limiting watcher. On
 * submit, both entries are compared, and a match is sent through the modify-password network
 * service. The success callback merges the returned token and levels into the cached user, then
 * closes with RESULT_OK after a one-second delay.
 */
package com.meituan.passport.mtui.password;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.mtui.R;
import com.meituan.passport.mtui.util.HelpJumperUtil;
import com.meituan.passport.mtui.widget.PassportToolbar;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModifyPasswordParams;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportPasswordEye;

public class SettingPasswordActivity extends AppCompatActivity {

    /**
     * TextWatcherImp enforces this cap on both fields: a 40-character entry is cut back to its
     * first 32 characters.
     */
    private static final int SET_PASSWORD_LARGEST_LENGTH = 32;
    private static final String KFCENTER_BASEURL = "https://support.example/csCenter/access/basic_security";

    private PassportEditText inputPasswordEt;
    private PassportEditText confirmPasswordEt;
    private UserCenter userCenter;
    /**
     * Given to the network service in sendRequest, so it runs when a modify-password request
     * succeeds.
     */
    private SuccessCallBacks<User> successCallBacks = new SuccessCallBacks<User>() {
        @Override
        public void onSuccess(User user) {
            handleSuccess(user);
        }

        public void handleSuccess(User user) {
            // The reply can arrive after the screen has closed, so nothing is shown or updated
            // then.
            if(isFinishing()){
                return;
            }
            // With no cached user there is nothing to merge into, and the screen is left open.
            if(userCenter.getUser()==null){
                return;
            }
            // A null reply skips the snackbar and the update but still schedules the delayed
            // finish. Only token, password and safety levels come from the reply, and hasPassword
            // is set to 1, so the rest of the cached user is kept.
            if(user!=null){
                PassportSnackbarBuilder.make(SettingPasswordActivity.this,R.string.passport_user_info_modify_set_success).show();
                User tempUser = userCenter.getUser();
                tempUser.token=user.token;
                tempUser.hasPassword=1;
                tempUser.passwordLevel=user.passwordLevel;
                tempUser.safetyLevel=user.safetyLevel;
                userCenter.updateUser(tempUser);
            }
            // The 1000 ms delay leaves the success snackbar on screen briefly. The check is
            // repeated because the user may leave during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenter = UserCenter.getInstance(this);
        // Finishing before setTheme and initViews means no layout is inflated for a logged-out
        // user.
        if (!userCenter.isLogin()) {
            finish();
            return;
        }
        setTheme(R.style.LoginTheme);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.reportPageView(this, "b_rqt85ws5", "c_16ukroju");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean isFinishing() {
        // isDestroyed exists only from API 17, so older devices rely on super.isFinishing alone.
        // The success callback uses this wider check.
        return super.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    @Override
    public void onBackPressed() {
        // Back is reported to the caller as a cancel rather than the default result.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initViews() {

        setContentView(R.layout.passport_activity_set_password);

        initToolbar();

        // Despite its id, this view holds the first entry of the new password; initRequestParams
        // sends it as newPassword.
        inputPasswordEt = (PassportEditText) findViewById(R.id.old_password);
        Utils.setHint(inputPasswordEt, getString(R.string.passport_register_set_password_input_tips), 18);
        inputPasswordEt.setEnableLength(8);
        PassportPasswordEye passwordOldEyeImg = (PassportPasswordEye) findViewById(R.id.password_old_eye_img);
        passwordOldEyeImg.setPasswordVisible(false);
        passwordOldEyeImg.setControlerView(inputPasswordEt);
        addTextChangedListener(inputPasswordEt);
        PassportClearTextView passwordClean = (PassportClearTextView) findViewById(R.id.password_modify_clean);
        passwordClean.setControlerView(inputPasswordEt);

        // The second entry, sent as confirmPassword.
        confirmPasswordEt = (PassportEditText) findViewById(R.id.new_password);
        Utils.setHint(confirmPasswordEt, getString(R.string.passport_register_set_password_confirm_tips), 18);
        confirmPasswordEt.setEnableLength(8);
        PassportPasswordEye passwordNewEyeImg = (PassportPasswordEye) findViewById(R.id.password_new_eye_img);
        passwordNewEyeImg.setPasswordVisible(false);
        passwordNewEyeImg.setControlerView(confirmPasswordEt);
        addTextChangedListener(confirmPasswordEt);
        PassportClearTextView passwordNewClean = (PassportClearTextView) findViewById(R.id.password_modify_new_clean);
        passwordNewClean.setControlerView(confirmPasswordEt);

        PassportButton submit = (PassportButton) findViewById(R.id.submit);
        submit.bindEditText(inputPasswordEt);
        submit.bindEditText(confirmPasswordEt);
        submit.setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftInput(SettingPasswordActivity.this);
                // The comparison is done by ModifyPasswordParams.isPasswordMatch. On a mismatch
                // only a snackbar is shown and no request is sent; the click is reported in both
                // cases.
                ModifyPasswordParams params = initRequestParams();
                if (!params.isPasswordMatch()) {
                    PassportSnackbarBuilder.make(SettingPasswordActivity.this, R.string.passport_modify_password_different_password).show();
                } else {
                    sendRequest(params);
                }
                StatisticsUtils.reportClick(SettingPasswordActivity.this, "b_6dosu8tl", "c_16ukroju");
            }
        });
    }

    private void initToolbar() {
        PassportToolbar mToolbar = (PassportToolbar) findViewById(R.id.passport_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setBackImageColor(Utils.getThemeColor((Context) this));
        mToolbar.setMenuTextColor(Utils.getThemeColor((Context) this));
        mToolbar.setMenu(R.string.passport_menu_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpJumperUtil.jumpToHelp(SettingPasswordActivity.this);
            }
        });


    }

    private void sendRequest(ModifyPasswordParams params) {
        // A service is fetched for each submission and given its callbacks, parameters and host
        // activity before start is called.
        INetWorkService httpService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_MODIFY_PASSWORD);
        httpService.setSuccessCallBacks(successCallBacks);
        httpService.setParams(params);
        httpService.setActivity(this);
        httpService.start();
    }

    private ModifyPasswordParams initRequestParams() {
        ModifyPasswordParams params = new ModifyPasswordParams();
        params.currentPassword = Param.create("");
        // Each field supplies its value through getParamAction wrapped in a Param.
        params.newPassword = Param.create(inputPasswordEt.getParamAction());
        params.confirmPassword = Param.create(confirmPasswordEt.getParamAction());
        return params;
    }


    private void addTextChangedListener(PassportEditText editText) {
        // Each field gets its own watcher, which holds that field so it can rewrite it.
        editText.addTextChangedListener(new TextWatcherImp(editText));
    }

    // Truncates input longer than the maximum password length
    private class TextWatcherImp implements TextWatcher {

        private PassportEditText editText;

        public TextWatcherImp(PassportEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, pasting so the field holds 35 characters shows the too-long snackbar,
            // keeps the first 32 and moves the cursor to the end. The watcher is removed before
            // setText because setText would fire onTextChanged again. It is re-added afterwards so
            // later edits are still limited.
            if (s.length() > SET_PASSWORD_LARGEST_LENGTH) {
                PassportSnackbarBuilder.make(SettingPasswordActivity.this, R.string.passport_tips_password_exceed_length).show();
                CharSequence newEditText = s.subSequence(0, SET_PASSWORD_LARGEST_LENGTH);
                editText.removeTextChangedListener(this);
                editText.setText(newEditText.toString());
                editText.setSelection(newEditText.length());
                editText.addTextChangedListener(this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
