/*
 * A Dagger component built from the context module and the restful API module, with the Singleton
 * scope. Scoped bindings from those modules live once per component instance. Each inject method
 * fills the injected fields of one listed class. Java picks the overload by the argument's
 * declared type, so a V2LoginAccountPresenter held as an AbsAccountPresenter goes through
 * inject(AbsAccountPresenter).
 */
package com.meituan.epassport.injector;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.component.SMSVerificationPresenter;
import com.meituan.epassport.component.WeakPasswordPresenter;
import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter;
import com.meituan.epassport.component.voice.YodaVoicePresenter;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The older SDK generation's graph: the account API and the context, injected into the SDK, its
 * presenters and its captcha dialogs.
 */
@Singleton
@Component(modules = {ContextModule.class, com.meituan.epassport.network.RestfulApiModule.class})
public interface AccountComponent {
    // The dialog targets get their fields through these calls, since nothing in this component
    // creates them.
    void inject(CaptchaDialogFragment captchaDialogFragment);

    void inject(PicCaptchaDialogFragment picCaptchaDialogFragment);

    void inject(BindResumeDialog bindResumeDialog);

    void inject(FindPassWordPresenter findPassWordPresenter);

    // The SDK entry object draws from this same graph, so it shares the component's scoped
    // bindings with the presenters.
    void inject(EPassportSDK ePassportSDK);

    void inject(BindPhonePresenter bindPhonePresenter);

    void inject(RebindPhonePresenter rebindPhonePresenter);

    void inject(ChangeAccountPresenter changeAccountPresenter);

    void inject(ChangePwdPresenter changePwdPresenter);

    void inject(SignUpPresenter signUpPresenter);

    void inject(AccountLoginPresenter accountLoginPresenter);

    void inject(MobileLoginPresenter mobileLoginPresenter);

    void inject(SmsVerifyPresenter smsVerifyPresenter);

    void inject(AddAccountPresenter addAccountPresenter);

    // Both the concrete account presenter and its abstract parent are listed, so either declared
    // type resolves to an overload; the parent's overload fills the fields declared on
    // AbsAccountPresenter and its supertypes.
    void inject(V2LoginAccountPresenter v2LoginAccountPresenter);

    void inject(AbsAccountPresenter absAccountPresenter);

    // The V2 mobile and SMS presenters are listed beside their voice-code parents below, so each
    // can be injected by its own type or by its parent's type.
    void inject(V2LoginMobilePresenter v2LoginMobilePresenter);

    void inject(V2SendSMSPresenter v2SendSMSPresenter);

    void inject(SMSVerificationPresenter sMSVerificationPresenter);


    void inject(WeakPasswordPresenter weakPasswordPresenter);

    void inject(YodaVoicePresenter yodaVoicePresenter);

    void inject(YodaVoiceLoginPresenter yodaVoiceLoginPresenter);

}
