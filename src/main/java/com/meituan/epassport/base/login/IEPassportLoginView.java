/*
 * Callbacks through which the login presenter reports progress, sent codes, errors and results
 * back to the screen. The four bind callbacks at the end default to doing nothing, so only screens
 * that offer binding need them.
 */
package com.meituan.epassport.base.login;

import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

/** The login screen as its presenter drives it. */
public interface IEPassportLoginView extends IView {
    /**
     * Narrows the activity type to FragmentActivity so the presenter can reach its fragment
     * manager, for example to open dialogs.
     */
    FragmentActivity getActivity();

    void showToast(@StringRes int strId);

    void showMessage(String message);

    void showProgress();

    void hideProgress();

    void onCaptchaSent();

    void onSmsError(Throwable throwable);

    void onVoiceError(Throwable throwable);

    void onAccountError(Throwable throwable);

    void onTokenError(Throwable throwable);

    void onLoginSuccess(TokenBaseModel tokenBaseModel);

    void onAccountLoginSuccess(AccountInfoNew accountInfoNew, String sourceType);

    /**
     * Called instead of a direct success when the server's switch answer has to be handled; it
     * carries the form, that answer, a source type and a token.
     */
    void onMobileSwitchRequired(MobileInfoNew mobileInfo, MobileSwitchResponse response, String sourceType, String token);

    default void onWechatBindSuccess() {
    }

    default void onWechatBindError(Throwable throwable) {
    }

    default void onNationBindSuccess() {
    }

    default void onNationBindError(Throwable throwable) {
    }
}
