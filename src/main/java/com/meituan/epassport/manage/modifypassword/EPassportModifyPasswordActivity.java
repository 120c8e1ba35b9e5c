/*
 * Builds the form, checks the three fields on the device, and only then calls the presenter. The
 * presenter reports back through the IEPassportModifyPasswordView callbacks that this activity
 * implements. Both success and failure go to the plugin's modify-password hook first, and the
 * screen's own toast, result and finish run only when the hook returns false. The presenter is
 * created in onCreate and stopped in onDestroy, before the activity's own teardown.
 */
package com.meituan.epassport.manage.modifypassword;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;

/**
 * Changes the password with the old one. EPassportAccountManager opens it, with two optional
 * tips (extras "first_tips" and "second_tips") shown above the form.
 */
public class EPassportModifyPasswordActivity extends AppCompatActivity implements IEPassportModifyPasswordView {
    private EPassportModifyPasswordPresenter presenter;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epassport_activity_modify_password);
        SimpleActionBar actionBar = findViewById(R.id.title_bar);
        actionBar.showBackButton();
        // Back only finishes the activity and sets no result, so the caller sees the default
        // cancelled result.
        actionBar.setOnBackClickListener(v -> finish());
        actionBar.setTitle(R.string.epassport_change_pwd);
        // A missing extra gives null, which showTips hides.
        showTips(R.id.first_tips, getIntent().getStringExtra("first_tips"));
        showTips(R.id.second_tips, getIntent().getStringExtra("second_tips"));
        oldPassword = findViewById(R.id.origin_pwd);
        newPassword = findViewById(R.id.new_pwd);
        confirmPassword = findViewById(R.id.confirm_pwd);
        loading = findViewById(R.id.loading);
        findViewById(R.id.commit_btn).setOnClickListener(v -> submit());
        presenter = new EPassportModifyPasswordPresenter(this);
    }

    /**
     * When tips is null or empty the view becomes GONE, which also takes it out of the layout, so
     * an unset tip leaves no blank gap.
     */
    private void showTips(int id, String tips) {
        TextView view = findViewById(id);
        view.setText(tips);
        view.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    /**
     * The checks run in order and stop at the first one that fails, so each tap shows at most one
     * toast. If the old password is filled but the rule rejects the new one, the rule message
     * shows and the confirmation is never compared.
     */
    private void submit() {
        String old = oldPassword.getText().toString();
        String password = newPassword.getText().toString();
        // Here the old password only needs to be non-empty.
        if (TextUtils.isEmpty(old)) {
            ToastUtil.showToast(this, getString(R.string.epassport_please_enter_origin_pwd));
        } else if (!RegularUtils.isValidPassword(password)) {
            ToastUtil.showToast(this, getString(R.string.epassport_password_rule));
        } else if (!password.equals(confirmPassword.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.epassport_password_not_same));
        } else {
            presenter.modifyPassword(old, password);
        }
    }

    @Override
    public void onModifySuccess() {
        // When the hook returns true it has handled success itself, and this screen shows no
        // toast, sets no result and stays open.
        if (!EPassportManagerPlugins.getModifyPasswordHook().handleModifyPassword(this)) {
            ToastUtil.showToast(this, getString(R.string.epassport_modify_password_success));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showError(Throwable throwable) {
        if (!EPassportManagerPlugins.getModifyPasswordHook().handleModifyPasswordFailure(this, throwable)) {
            // A ServerException shows the message the server gave. Any other failure shows the
            // screen's generic failure string.
            ToastUtil.showToast(this, throwable instanceof ServerException ? ((ServerException) throwable).message
                    : getString(R.string.change_password_failed));
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped first, so its pending requests end before the activity's own
        // teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
