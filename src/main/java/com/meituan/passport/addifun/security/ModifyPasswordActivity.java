/*
 * Lets a logged-in user either change an existing password or set a first one, and picks the mode
 * from whether the stored user's hasPassword flag is 0. onCreate builds the toolbar and two
 * password fields. The submit action copies the field contents into a fresh ModifyPasswordParams
 * and checks the confirmation in set mode. It then hands the params to the modify-password network
 * service, with this activity as the success callback. onSuccess merges the returned token and
 * levels into the UserCenter user, while a per-field TextWatcher caps input at 32 characters.
 */
package com.meituan.passport.addifun.security;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModifyPasswordParams;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportPasswordEye;

/**
 * Implements SuccessCallBacks so the service result comes back to onSuccess on this activity.
 */
public class ModifyPasswordActivity extends BaseActivity implements SuccessCallBacks<User> {
    /**
     * Same 32-character limit that TextWatcherImp applies with a literal value.
     */
    private static final int MODIFY_PASSWORD_LARGEST_LENGTH = 32;
    protected UserCenter userCenter;
    /**
     * Assigned only in sendRequest, so it stays null until the first submit that passes the check.
     */
    private INetWorkService<ModifyPasswordParams, User> service;
    private PassportEditText editTextCurrentPassword;
    private PassportEditText editTextNewPassword;
    /**
     * Rebuilt on every submit by initRequestParams, so values from an earlier attempt never carry
     * over.
     */
    private ModifyPasswordParams passwordParams;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.passport_activity_user_modify);
        this.userCenter = UserCenter.getInstance(this);
        // Without a logged-in user the activity is asked to finish; initViews still runs
        // afterwards in this call, and isSetPasswordPage treats a null user as change mode.
        if (!this.userCenter.isLogin()) {
            this.finish();
        }
        this.initViews();
    }
    
    private void initToolbar() {
        final Toolbar tooBar = (Toolbar)this.findViewById(R.id.toolbar);
        tooBar.setBackgroundColor(ContextCompat.getColor(this, R.color.passport_modify_password_toolbar_background));
        this.setSupportActionBar(tooBar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        final TextView titleText = (TextView)tooBar.findViewById(R.id.title_text);
        titleText.getPaint().setFakeBoldText(true);
        // A null user falls through to the modify title, which matches isSetPasswordPage reporting
        // change mode for a null user.
        if (this.userCenter.getUser() == null || this.userCenter.getUser().hasPassword != 0) {
            titleText.setText(R.string.passport_user_password_modify_title);
        }
        else {
            titleText.setText(R.string.passport_user_password_set_title);
        }
        final TextView backButton = (TextView)this.findViewById(R.id.close_button);
        backButton.setBackgroundResource(R.drawable.passport_actionbar_back);
        // Tints the back arrow with the theme colour so it follows the active theme instead of the
        // drawable's own colour.
        ViewCompat.setBackgroundTintList((View)backButton, ColorStateList.valueOf(Utils.getThemeColor((Context)this)));
        // The listener sits on the whole close-button layout, not just the icon, so the larger
        // area is clickable.
        tooBar.findViewById(R.id.close_button_layout).setOnClickListener(ModifyPasswordActivity$$Lambda$1.create(this));
    }
    
    /**
     * Routes the close button through onBackPressed so it behaves like the system back key.
     */
    public void onCloseButtonClick(final View view) {
        this.onBackPressed();
    }
    
    private void initViews() {
        this.initToolbar();
        this.editTextCurrentPassword = (PassportEditText)this.findViewById(R.id.old_password);
        final TextView currentPasswordTitle = (TextView)this.findViewById(R.id.current_password_title);
        Utils.setHint(this.editTextCurrentPassword, this.getString(R.string.passport_enter_old_password), 15);
        final PassportPasswordEye eye = (PassportPasswordEye)this.findViewById(R.id.password_old_eye_img);
        eye.setPasswordVisible(false);
        eye.setControlerView(this.editTextCurrentPassword);
        // Each field gets its own watcher instance, so truncation rewrites only the field that
        // overflowed.
        this.addTextChangedListener(this.editTextCurrentPassword);
        final PassportClearTextView clearTextView = (PassportClearTextView)this.findViewById(R.id.password_modify_clean);
        clearTextView.setControlerView(this.editTextCurrentPassword);
        this.editTextNewPassword = (PassportEditText)this.findViewById(R.id.new_password);
        final TextView newPasswordTitle = (TextView)this.findViewById(R.id.new_password_title);
        Utils.setHint(this.editTextNewPassword, this.getString(R.string.passport_enter_new_password), 15);
        final PassportPasswordEye eye2 = (PassportPasswordEye)this.findViewById(R.id.password_new_eye_img);
        eye2.setPasswordVisible(false);
        eye2.setControlerView(this.editTextNewPassword);
        this.editTextNewPassword.setEnableLength(8);
        this.addTextChangedListener(this.editTextNewPassword);
        final PassportClearTextView clearTextView2 = (PassportClearTextView)this.findViewById(R.id.password_modify_new_clean);
        clearTextView2.setControlerView(this.editTextNewPassword);
        // In set mode the fields are relabelled: the first holds the new password and the second
        // its confirmation. Both titles are widened to 70dp converted to pixels. initRequestParams
        // depends on this same mapping of fields to roles.
        if (this.isSetPasswordPage()) {
            currentPasswordTitle.setText(R.string.passport_user_password);
            if (currentPasswordTitle.getLayoutParams() != null) {
                currentPasswordTitle.getLayoutParams().width = Utils.dp2px(this, 70.0f);
            }
            Utils.setHint(this.editTextCurrentPassword, this.getString(R.string.passport_modify_password_enter_password), 15);
            newPasswordTitle.setText(R.string.passport_user_password_new_again);
            if (newPasswordTitle.getLayoutParams() != null) {
                newPasswordTitle.getLayoutParams().width = Utils.dp2px(this, 70.0f);
            }
            Utils.setHint(this.editTextNewPassword, this.getString(R.string.passport_modify_password_enter_password_again), 15);
            this.findViewById(R.id.dynamic_password_tips).setVisibility(View.VISIBLE);
            this.editTextCurrentPassword.setEnableLength(8);
        }
        final PassportButton passportButton = (PassportButton)this.findViewById(R.id.submit);
        passportButton.bindEditText(this.editTextCurrentPassword);
        passportButton.bindEditText(this.editTextNewPassword);
        passportButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(final View view) {
                Utils.hideSoftInput(ModifyPasswordActivity.this);
                ModifyPasswordActivity.this.initRequestParams();
                // True means set mode with a non-matching confirmation, so a snackbar is shown and
                // no request is sent. In change mode the check is always false.
                if (ModifyPasswordActivity.this.checkRequestParams()) {
                    PassportSnackbarBuilder.make(ModifyPasswordActivity.this, R.string.passport_modify_password_different_password).show();
                }
                else {
                    ModifyPasswordActivity.this.sendRequest();
                }
            }
        });
    }
    
    private boolean checkRequestParams() {
        // Returns true only for a failed check: set mode and isPasswordMatch false. In change mode
        // it returns false without consulting the params.
        return this.isSetPasswordPage() && !this.passwordParams.isPasswordMatch();
    }
    
    private void sendRequest() {
        (this.service = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_MODIFY_PASSWORD)).setSuccessCallBacks((SuccessCallBacks)this);
        this.service.setParams(this.passwordParams);
        this.service.setActivity((FragmentActivity)this);
        this.service.start();
    }
    
    private void initRequestParams() {
        this.passwordParams = new ModifyPasswordParams();
        if (this.isSetPasswordPage()) {
            // The account has no password yet, so an empty Param is sent as the current one. The
            // first field supplies the new password and the second its confirmation.
            this.passwordParams.currentPassword = Param.create("");
            this.passwordParams.newPassword = Param.create(this.editTextCurrentPassword.getParamAction());
            this.passwordParams.confirmPassword = Param.create(this.editTextNewPassword.getParamAction());
        }
        else {
            this.passwordParams.currentPassword = Param.create(this.editTextCurrentPassword.getParamAction());
            this.passwordParams.newPassword = Param.create(this.editTextNewPassword.getParamAction());
            // The confirmation reuses the new-password Param object itself, so the two can never
            // differ in this mode.
            this.passwordParams.confirmPassword = this.passwordParams.newPassword;
        }
    }
    
    private void addTextChangedListener(final PassportEditText editText) {
        editText.addTextChangedListener(new TextWatcherImp(editText));
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The toolbar home button does the same as back.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public int getThemeId() {
        return R.style.LoginTheme;
    }
    
    @Override
    public void onSuccess(final User user) {
        // The result may arrive after the screen began finishing, or after the user logged out.
        // Both cases drop it without touching UserCenter.
        if (this.isFinishing()) {
            return;
        }
        if (this.userCenter.getUser() == null) {
            return;
        }
        // A null user from the service skips the snackbar and the merge, but the screen still
        // closes below.
        if (user != null) {
            if (this.isSetPasswordPage()) {
                PassportSnackbarBuilder.make(this, R.string.passport_user_info_modify_set_success).show();
            }
            else {
                PassportSnackbarBuilder.make(this, R.string.passport_user_info_modify_update_success).show();
            }
            // Only the token, the password flag and the two levels are copied onto the stored
            // user, so its other fields are kept. Setting hasPassword to 1 makes a reopened screen
            // show change mode.
            final User currentUser = this.userCenter.getUser();
            currentUser.token = user.token;
            currentUser.hasPassword = 1;
            currentUser.passwordLevel = user.passwordLevel;
            currentUser.safetyLevel = user.safetyLevel;
            this.userCenter.updateUser(currentUser);
        }
        // Reached whenever a stored user exists, whether or not the service returned a user.
        this.finishDelay();
    }
    
    private boolean isSetPasswordPage() {
        // Set mode needs a stored user with hasPassword exactly 0. Any other value, or no user,
        // means change mode.
        return this.userCenter.getUser() != null && this.userCenter.getUser().hasPassword == 0;
    }
    
    /**
     * Enforces the 32-character cap for one field, keeping a reference to that field so it can
     * rewrite its text.
     */
    private class TextWatcherImp implements TextWatcher {
        private PassportEditText editText;
        
        public TextWatcherImp(final PassportEditText editText) {
            this.editText = editText;
        }
        
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }
        
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Example: pasting 40 characters gives length 40. A snackbar appears, the first 32
            // characters are kept, and the cursor moves to position 32, the end of the kept text.
            if (s.length() > 32) {
                PassportSnackbarBuilder.make(ModifyPasswordActivity.this, R.string.passport_tips_password_exceed_length).show();
                final CharSequence content = s.subSequence(0, 32);
                // The watcher is detached around setText so the rewrite does not re-enter
                // onTextChanged. It is then reattached to keep guarding later edits.
                this.editText.removeTextChangedListener((TextWatcher)this);
                this.editText.setText(content.toString());
                this.editText.setSelection(32);
                this.editText.addTextChangedListener((TextWatcher)this);
            }
        }
        
        @Override
        public void afterTextChanged(final Editable s) {
        }
    }
}
