/*
 * Runs an SSO login from a dialog fragment and reports the outcome to an optional callback.
 * onCreate builds the login agent, then starts the login only on a fresh creation, so a recreated
 * fragment does not launch it again. The result returns through onActivityResult under request
 * code 10000, where the returned JSON is parsed for the ssoid before the fragment dismisses
 * itself.
 */
package com.meituan.epassport.base.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.ssologin.HostType;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.config.GlobalLoginPattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOFragment extends SimpleDialogFragment {

    /**
     * Built in onCreate before startLogin uses it.
     */
    public SsoLoginAgent ssoLoginAgent;
    /**
     * When null, a result is still consumed and the fragment still dismissed, with nothing
     * reported.
     */
    public SSOLoginCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoginAgent();
        if (savedInstanceState == null) {
            startLogin();
        }
    }

    public void setCallback(SSOLoginCallback callback) {
        this.callback = callback;
    }

    private void initLoginAgent() {
        GlobalLoginPattern.setLoginPattern(1);
        IRequiredParams requiredParams = ParamsManager.INSTANCE.getRequiredParams();
        // only environment type 4 uses the production SSO host
        ssoLoginAgent = new SsoLoginAgent.Builder()
                .setAutoClose(false)
                .setClientName(requiredParams.getAppKey())
                .setAppKey("fe.epassport")
                .setAppId(requiredParams.getAppId())
                .setHostType(EPassportEnv.INSTANCE.getEnv() != 4 ? HostType.TEST : HostType.PROD)
                .build(getContext());
    }

    private void startLogin() {
        // Request code 10000 must match the check in onActivityResult, or the result is never
        // parsed.
        ssoLoginAgent.startLogin(getActivity(), null, null, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results or other request codes skip the callback entirely but still reach the
        // dismissal below.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String ssoId;
            boolean loginSuccess = false;
            try {
                String loginResult = data.getStringExtra("login_result");
                ssoId = new JSONObject(loginResult).getString("ssoid");
                loginSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
                ssoId = "";
            }
            if (callback != null) {
                if (loginSuccess) {
                    callback.onLoginSuccess(ssoId);
                } else {
                    callback.onLoginCancel();
                }
            }
        }
        // Runs for every result, and allows state loss so the dismissal still goes through after
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void handleEvent(Object event) {

    }
}
