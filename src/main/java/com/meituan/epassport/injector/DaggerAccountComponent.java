/*
 * Builds an account dependency graph that supplies one shared EPassportApi client to the login,
 * sign-up, phone-binding, password, captcha and voice-verification classes that ask for it. A
 * caller gets a Builder from builder(), must supply a ContextModule, may supply a
 * RestfulApiModule, and calls build(), which runs initialize once. initialize chains cached
 * providers from the context through OkHttpClient and Retrofit to the API service, then makes one
 * members injector per target type, each holding the same API provider. Each inject overload hands
 * its argument to the matching injector, except when the patch proxy claims the call, in which
 * case the injector is skipped.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EPassportSDK_MembersInjector;
import com.meituan.epassport.component.SMSVerificationPresenter;
import com.meituan.epassport.component.SMSVerificationPresenter_MembersInjector;
import com.meituan.epassport.component.WeakPasswordPresenter;
import com.meituan.epassport.component.WeakPasswordPresenter_MembersInjector;
import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter;
import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter_MembersInjector;
import com.meituan.epassport.component.voice.YodaVoicePresenter;
import com.meituan.epassport.component.voice.YodaVoicePresenter_MembersInjector;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment_MembersInjector;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsAccountPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter_MembersInjector;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.CaptchaDialogFragment_MembersInjector;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter_MembersInjector;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter_MembersInjector;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter_MembersInjector;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter_MembersInjector;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter_MembersInjector;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter_MembersInjector;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter_MembersInjector;
import com.meituan.epassport.network.RestfulApiModule;
import com.meituan.epassport.network.RestfulApiModule_ProvideAccApiServiceFactory;
import com.meituan.epassport.network.RestfulApiModule_ProvideOkHttpClientFactory;
import com.meituan.epassport.network.RestfulApiModule_ProvideRestAdapterFactory;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Instances exist only through Builder.build, so every field below is filled by initialize before
 * any inject call can reach it, unless a patch takes over the constructor.
 */
public final class DaggerAccountComponent implements AccountComponent {
    // Set by the Robust hot-patch framework to redirect method calls to a patch.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each injector is created once in initialize and reused for every object of its type; all of
     * them read the one provideAccApiServiceProvider, so every injected object sees the same API
     * instance.
     */
    public MembersInjector<CaptchaDialogFragment> captchaDialogFragmentMembersInjector;
    public MembersInjector<PicCaptchaDialogFragment> picCaptchaDialogFragmentMembersInjector;
    public MembersInjector<FindPassWordPresenter> findPassWordPresenterMembersInjector;
    public MembersInjector<EPassportSDK> ePassportSDKMembersInjector;
    public MembersInjector<BindPhonePresenter> bindPhonePresenterMembersInjector;
    public MembersInjector<RebindPhonePresenter> rebindPhonePresenterMembersInjector;
    public MembersInjector<ChangeAccountPresenter> changeAccountPresenterMembersInjector;
    public MembersInjector<ChangePwdPresenter> changePwdPresenterMembersInjector;
    public MembersInjector<SignUpPresenter> signUpPresenterMembersInjector;
    public MembersInjector<AccountLoginPresenter> accountLoginPresenterMembersInjector;
    public MembersInjector<MobileLoginPresenter> mobileLoginPresenterMembersInjector;
    public MembersInjector<SmsVerifyPresenter> smsVerifyPresenterMembersInjector;
    public MembersInjector<AddAccountPresenter> addAccountPresenterMembersInjector;
    public MembersInjector<V2LoginAccountPresenter> v2LoginAccountPresenterMembersInjector;
    public MembersInjector<AbsAccountPresenter> absAccountPresenterMembersInjector;
    public MembersInjector<V2LoginMobilePresenter> v2LoginMobilePresenterMembersInjector;
    public MembersInjector<V2SendSMSPresenter> v2SendSMSPresenterMembersInjector;
    public MembersInjector<SMSVerificationPresenter> sMSVerificationPresenterMembersInjector;
    public MembersInjector<WeakPasswordPresenter> weakPasswordPresenterMembersInjector;
    public MembersInjector<YodaVoicePresenter> yodaVoicePresenterMembersInjector;
    public MembersInjector<YodaVoiceLoginPresenter> yodaVoiceLoginPresenterMembersInjector;
    /**
     * These four providers form a chain in which each one's factory is given the previous
     * provider, and each is wrapped in DoubleCheck, so a value is built lazily on first get and
     * then reused by every later caller.
     */
    public Provider<Context> provideContextProvider;
    public Provider<OkHttpClient> provideOkHttpClientProvider;
    public Provider<Retrofit> provideRestAdapterProvider;
    public Provider<EPassportApi> provideAccApiServiceProvider;

    /**
     * Fills the captcha dialog fragment's injected fields with the shared API service.
     */
    @Override
    public void inject(CaptchaDialogFragment captchaDialogFragment) {
        Object[] params = {captchaDialogFragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch with the same
        // argument array and the local injector below does not run, so the fragment's fields are
        // only set if the patched code sets them.
        if (PatchProxy.isSupport(params, this, redirect, false, "3290bdeb87ad4345cc981360ccb48f25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "3290bdeb87ad4345cc981360ccb48f25");
        } else {
            // Reads the API provider, so the first inject call on a fresh component is what
            // triggers building the OkHttpClient, Retrofit and API service through the cached
            // chain.
            this.captchaDialogFragmentMembersInjector.injectMembers(captchaDialogFragment);
        }
    }

    /**
     * Reachable only from Builder.build, which has already checked that contextModule is set and
     * filled in a default RestfulApiModule.
     */
    private DaggerAccountComponent(Builder builder) {
        Object[] params = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "8654d457774e1c0911cefee9c7ad9520", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "8654d457774e1c0911cefee9c7ad9520");
            // Returning here skips initialize, so every injector and provider field stays null and
            // a later inject that is not also redirected would throw NullPointerException when it
            // calls injectMembers.
            return;
        }
        initialize(builder);
    }

    /**
     * Static entry point, so the patch check passes null as the target and true as the static
     * flag, unlike the instance methods.
     */
    public static Builder builder() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "62c1e54974c6d534577cbd9cda30115d", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(params, null, redirect, true, "62c1e54974c6d534577cbd9cda30115d");
        }
        // Each call returns a new Builder with both module fields null; nothing is shared between
        // builders.
        return new Builder();
    }

    @Override
    public void inject(PicCaptchaDialogFragment picCaptchaDialogFragment) {
        Object[] params = {picCaptchaDialogFragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "1feff210d1fbb617f12f16b0bb859d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "1feff210d1fbb617f12f16b0bb859d85");
        } else {
            this.picCaptchaDialogFragmentMembersInjector.injectMembers(picCaptchaDialogFragment);
        }
    }

    /**
     * BindResumeDialog is accepted by the component but receives nothing from it.
     */
    @Override
    public void inject(BindResumeDialog bindResumeDialog) {
        Object[] params = {bindResumeDialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f90d378adcbb58b8f68c192f9a531d91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f90d378adcbb58b8f68c192f9a531d91");
        } else {
            // MembersInjectors.noOp() returns an injector that leaves the object untouched, so
            // this overload only exists to let callers pass the dialog like any other target.
            MembersInjectors.noOp().injectMembers(bindResumeDialog);
        }
    }

    /**
     * Gives the password-recovery presenter the shared API service through its own injector.
     */
    @Override
    public void inject(FindPassWordPresenter findPassWordPresenter) {
        Object[] params = {findPassWordPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4d47b52019003947c75c5de6d10b4ace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "4d47b52019003947c75c5de6d10b4ace");
        } else {
            this.findPassWordPresenterMembersInjector.injectMembers(findPassWordPresenter);
        }
    }

    /**
     * The SDK object itself is injected from the same provider, so it holds the same API instance
     * as every presenter injected by this component.
     */
    @Override
    public void inject(EPassportSDK ePassportSDK) {
        Object[] params = {ePassportSDK};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ee0690c9680601e191196a636caff87e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ee0690c9680601e191196a636caff87e");
        } else {
            this.ePassportSDKMembersInjector.injectMembers(ePassportSDK);
        }
    }

    /**
     * Each phone-binding presenter has a separate injector, but the value both receive comes from
     * the one cached API provider.
     */
    @Override
    public void inject(BindPhonePresenter bindPhonePresenter) {
        Object[] params = {bindPhonePresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7947df81aacaa725060c73f43f54d23f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "7947df81aacaa725060c73f43f54d23f");
        } else {
            this.bindPhonePresenterMembersInjector.injectMembers(bindPhonePresenter);
        }
    }

    @Override
    public void inject(RebindPhonePresenter rebindPhonePresenter) {
        Object[] params = {rebindPhonePresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a3b2f29ef4036031b67718356e2c9979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a3b2f29ef4036031b67718356e2c9979");
        } else {
            this.rebindPhonePresenterMembersInjector.injectMembers(rebindPhonePresenter);
        }
    }

    /**
     * The account-change and password-change presenters follow the same path, each dispatching to
     * its own injector built in initialize.
     */
    @Override
    public void inject(ChangeAccountPresenter changeAccountPresenter) {
        Object[] params = {changeAccountPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4edf8d13873472cdbef483c9214ae835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "4edf8d13873472cdbef483c9214ae835");
        } else {
            this.changeAccountPresenterMembersInjector.injectMembers(changeAccountPresenter);
        }
    }

    @Override
    public void inject(ChangePwdPresenter changePwdPresenter) {
        Object[] params = {changePwdPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "0a74ab9ba4da4081770d0ac607dc67e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "0a74ab9ba4da4081770d0ac607dc67e6");
        } else {
            this.changePwdPresenterMembersInjector.injectMembers(changePwdPresenter);
        }
    }

    /**
     * Sign-up presenter injection; its injector was created with provideAccApiServiceProvider just
     * like the login presenters.
     */
    @Override
    public void inject(SignUpPresenter signUpPresenter) {
        Object[] params = {signUpPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7ecf9bb837d7b5a859a62b596f106686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "7ecf9bb837d7b5a859a62b596f106686");
        } else {
            this.signUpPresenterMembersInjector.injectMembers(signUpPresenter);
        }
    }

    /**
     * Java picks an inject overload by the argument's compile-time type, so the login presenters
     * each land on their own method only when passed through variables of their exact declared
     * type.
     */
    @Override
    public void inject(AccountLoginPresenter accountLoginPresenter) {
        Object[] params = {accountLoginPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e122085f7f307298e7aaf1bd9b57d7fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "e122085f7f307298e7aaf1bd9b57d7fa");
        } else {
            this.accountLoginPresenterMembersInjector.injectMembers(accountLoginPresenter);
        }
    }

    @Override
    public void inject(MobileLoginPresenter mobileLoginPresenter) {
        Object[] params = {mobileLoginPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9d2a653dcadcd240d0a71e381963bdfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9d2a653dcadcd240d0a71e381963bdfb");
        } else {
            this.mobileLoginPresenterMembersInjector.injectMembers(mobileLoginPresenter);
        }
    }

    /**
     * SMS verification for login goes through smsVerifyPresenterMembersInjector, which is separate
     * from the SMSVerificationPresenter injector further down.
     */
    @Override
    public void inject(SmsVerifyPresenter smsVerifyPresenter) {
        Object[] params = {smsVerifyPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a28096eaad808ec75c51902b1faab377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a28096eaad808ec75c51902b1faab377");
        } else {
            this.smsVerifyPresenterMembersInjector.injectMembers(smsVerifyPresenter);
        }
    }

    /**
     * Add-account presenter injection through its own injector over the shared API provider.
     */
    @Override
    public void inject(AddAccountPresenter addAccountPresenter) {
        Object[] params = {addAccountPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "695f5cbb6f61b9daf0317b24e6e86d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "695f5cbb6f61b9daf0317b24e6e86d1d");
        } else {
            this.addAccountPresenterMembersInjector.injectMembers(addAccountPresenter);
        }
    }

    /**
     * The two V2 login presenters and the V2 SMS sender each have a dedicated injector, distinct
     * from the injector for AbsAccountPresenter.
     */
    @Override
    public void inject(V2LoginAccountPresenter v2LoginAccountPresenter) {
        Object[] params = {v2LoginAccountPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9a97c9bc07f07730a7268faeef4b6b5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9a97c9bc07f07730a7268faeef4b6b5c");
        } else {
            this.v2LoginAccountPresenterMembersInjector.injectMembers(v2LoginAccountPresenter);
        }
    }

    /**
     * A variable declared as AbsAccountPresenter lands here whatever its runtime class, and only
     * the injector made for AbsAccountPresenter runs on it, not an injector for a more specific
     * type.
     */
    @Override
    public void inject(AbsAccountPresenter absAccountPresenter) {
        Object[] params = {absAccountPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "961d6c05570b0629c676f9d5dc0cf552", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "961d6c05570b0629c676f9d5dc0cf552");
        } else {
            this.absAccountPresenterMembersInjector.injectMembers(absAccountPresenter);
        }
    }

    @Override
    public void inject(V2LoginMobilePresenter v2LoginMobilePresenter) {
        Object[] params = {v2LoginMobilePresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ece11ae3a6a4db6f381635d8e1512525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ece11ae3a6a4db6f381635d8e1512525");
        } else {
            this.v2LoginMobilePresenterMembersInjector.injectMembers(v2LoginMobilePresenter);
        }
    }

    /**
     * Injects the V2 SMS-sending presenter from the shared API provider.
     */
    @Override
    public void inject(V2SendSMSPresenter v2SendSMSPresenter) {
        Object[] params = {v2SendSMSPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "25a34a753085eec4c9446b3d984c164f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "25a34a753085eec4c9446b3d984c164f");
        } else {
            this.v2SendSMSPresenterMembersInjector.injectMembers(v2SendSMSPresenter);
        }
    }

    /**
     * The parameter is named smsVerificationPresenter, but the field used is
     * sMSVerificationPresenterMembersInjector; the two names refer to the same target type.
     */
    @Override
    public void inject(SMSVerificationPresenter smsVerificationPresenter) {
        Object[] params = {smsVerificationPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "6edb02cbb2a54f7ed5f89bbd883da951", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "6edb02cbb2a54f7ed5f89bbd883da951");
        } else {
            this.sMSVerificationPresenterMembersInjector.injectMembers(smsVerificationPresenter);
        }
    }

    /**
     * Weak-password presenter injection, same dispatch-or-inject shape as the other overloads.
     */
    @Override
    public void inject(WeakPasswordPresenter weakPasswordPresenter) {
        Object[] params = {weakPasswordPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9b41447610d47108784266f092511243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9b41447610d47108784266f092511243");
        } else {
            this.weakPasswordPresenterMembersInjector.injectMembers(weakPasswordPresenter);
        }
    }

    /**
     * The two voice presenters each have their own overload and injector; a
     * YodaVoiceLoginPresenter is handled by the next method when passed as its own type.
     */
    @Override
    public void inject(YodaVoicePresenter yodaVoicePresenter) {
        Object[] params = {yodaVoicePresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "821748a4635cd4feb6b838bee2d2dc11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "821748a4635cd4feb6b838bee2d2dc11");
        } else {
            this.yodaVoicePresenterMembersInjector.injectMembers(yodaVoicePresenter);
        }
    }

    /**
     * Last of the overloads; like the rest it relies on initialize having set its injector field.
     */
    @Override
    public void inject(YodaVoiceLoginPresenter yodaVoiceLoginPresenter) {
        Object[] params = {yodaVoiceLoginPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2a669d9939ac7b3afe348517800facfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "2a669d9939ac7b3afe348517800facfe");
        } else {
            this.yodaVoiceLoginPresenterMembersInjector.injectMembers(yodaVoiceLoginPresenter);
        }
    }

    /**
     * Runs once from the constructor; it only wires providers and injectors and does not itself
     * build any client or API object.
     */
    private void initialize(final Builder builder) {
        Object[] params = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5effc85312acd38950bc934f574b4f38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "5effc85312acd38950bc934f574b4f38");
            return;
        }
        // Context -> OkHttpClient -> Retrofit -> EPassportApi, each cached once; every injector shares the API provider.
        this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.contextModule));
        // All three network factories share builder.restfulApiModule, so a custom module given to
        // the builder controls the client, the adapter and the API service together.
        this.provideOkHttpClientProvider = DoubleCheck.provider(RestfulApiModule_ProvideOkHttpClientFactory.create(builder.restfulApiModule, this.provideContextProvider));
        // Each line reads the provider field assigned on the line above, so the order must stay as
        // written or a factory would be handed null.
        this.provideRestAdapterProvider = DoubleCheck.provider(RestfulApiModule_ProvideRestAdapterFactory.create(builder.restfulApiModule, this.provideOkHttpClientProvider));
        // Built last of the four because every injector below takes this field; moving an injector
        // line above it would give that injector null.
        this.provideAccApiServiceProvider = DoubleCheck.provider(RestfulApiModule_ProvideAccApiServiceFactory.create(builder.restfulApiModule, this.provideRestAdapterProvider));
        // From here on, each injector gets the same provider reference, so a single API instance
        // is shared by all twenty injected types on this component.
        this.captchaDialogFragmentMembersInjector = CaptchaDialogFragment_MembersInjector.create(this.provideAccApiServiceProvider);
        this.picCaptchaDialogFragmentMembersInjector = PicCaptchaDialogFragment_MembersInjector.create(this.provideAccApiServiceProvider);
        this.findPassWordPresenterMembersInjector = FindPassWordPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.ePassportSDKMembersInjector = EPassportSDK_MembersInjector.create(this.provideAccApiServiceProvider);
        this.bindPhonePresenterMembersInjector = BindPhonePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.rebindPhonePresenterMembersInjector = RebindPhonePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.changeAccountPresenterMembersInjector = ChangeAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.changePwdPresenterMembersInjector = ChangePwdPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.signUpPresenterMembersInjector = SignUpPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.accountLoginPresenterMembersInjector = AccountLoginPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.mobileLoginPresenterMembersInjector = MobileLoginPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.smsVerifyPresenterMembersInjector = SmsVerifyPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.addAccountPresenterMembersInjector = AddAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.v2LoginAccountPresenterMembersInjector = V2LoginAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.absAccountPresenterMembersInjector = AbsAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.v2LoginMobilePresenterMembersInjector = V2LoginMobilePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.v2SendSMSPresenterMembersInjector = V2SendSMSPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.sMSVerificationPresenterMembersInjector = SMSVerificationPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.weakPasswordPresenterMembersInjector = WeakPasswordPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.yodaVoicePresenterMembersInjector = YodaVoicePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        // After this line every field is set; no later code in the class reassigns any of them.
        this.yodaVoiceLoginPresenterMembersInjector = YodaVoiceLoginPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
    }


    /**
     * Collects the two modules before the component exists; build is the only path to the
     * component's private constructor.
     */
    public static final class Builder {
        /**
         * A separate patch redirect for the builder's own methods, independent of the component's
         * field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The module fields are public, so they can be assigned directly without the null checks
         * in the setter methods; build still refuses a null contextModule.
         */
        public ContextModule contextModule;
        public RestfulApiModule restfulApiModule;

        /**
         * Private so that builder() is the only way to obtain an instance.
         */
        private Builder() {
        }

        /**
         * Calling build twice on one builder yields two independent components, each with its own
         * cached OkHttpClient, Retrofit and API service, though both use the same module objects.
         */
        public AccountComponent build() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "068adf5dcf43ef02b58d83cf5b1f73dd", 4611686018427387904L)) {
                return (AccountComponent) PatchProxy.accessDispatch(params, this, redirect, false, "068adf5dcf43ef02b58d83cf5b1f73dd");
            }
            // The context module has no default, so a missing one fails here with its canonical
            // class name in the message rather than later inside a provider.
            if (this.contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            // A missing RestfulApiModule is filled with a fresh default instance and stored on the
            // builder, so a second build reuses that same default.
            if (this.restfulApiModule == null) {
                this.restfulApiModule = new RestfulApiModule();
            }
            // The factories receive the module references at construction, so changing a builder
            // field after this call does not affect the returned component.
            return new DaggerAccountComponent(this);
        }

        /**
         * Required before build; Preconditions.checkNotNull throws NullPointerException on null,
         * and the builder is returned for chaining.
         */
        public Builder contextModule(ContextModule module) {
            Object[] params = {module};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "7e9ecabb13121756965bd792a9e675be", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(params, this, redirect, false, "7e9ecabb13121756965bd792a9e675be");
            }
            this.contextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Optional; supplying a module here stops build from creating the default one, and null is
         * rejected with NullPointerException.
         */
        public Builder restfulApiModule(RestfulApiModule module) {
            Object[] params = {module};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "d8a2779b3dd0ca3e958805f3aa5dca6c", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(params, this, redirect, false, "d8a2779b3dd0ca3e958805f3aa5dca6c");
            }
            this.restfulApiModule = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
