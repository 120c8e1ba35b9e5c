package com.meituan.passport;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The passport login screen that the app opens (PassportLoginModel.login). It shows the title and
 * app name of PassportUIConfig; the login forms (mtui) are not in the build yet. Leaving the
 * screen with back reports a cancelled login to UserCenter's listeners, as AbsLoginActivity does.
 */
public class LoginActivity extends BasePassportActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (PassportUIConfig.getLoginTitle() != null) {
            setTitle(PassportUIConfig.getLoginTitle());
        }
        TextView name = new TextView(this);
        name.setGravity(Gravity.CENTER);
        name.setText(PassportUIConfig.getAppName());
        setContentView(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFinishing()) {
            UserCenter.getInstance(this).notifyLoginCanceled();
        }
    }
}
