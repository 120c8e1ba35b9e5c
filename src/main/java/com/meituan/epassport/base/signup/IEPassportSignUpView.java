/*
 * Callbacks the sign-up presenter makes on the main thread after hiding loading, one for each
 * request outcome.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportSignUpView extends IView {
    void onSmsCodeSent();

    void onSignUpFailed(Throwable throwable);

    void onSmsCodeFailed(Throwable throwable);

    void onSignUpSucceeded(TokenBaseModel tokenBaseModel);
}
