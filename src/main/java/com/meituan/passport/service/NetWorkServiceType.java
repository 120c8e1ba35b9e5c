/*
 * Maps each passport request kind to the fully qualified name of the class that carries it out,
 * kept as a string rather than a class literal. Whatever resolves these names gets the class only
 * at run time, so a typo or a moved class shows up then, not at compile time.
 */
package com.meituan.passport.service;

/**
 * The passport requests that screens ask ControlerInstance for, each with the class of its
 * service.
 */
public enum NetWorkServiceType {
    TYPE_ACCOUNT_LOGIN("com.meituan.passport.service.AccountLoginService"),
    TYPE_DYNAMIC_LOGIN("com.meituan.passport.service.DynamicLoginService"),
    /**
     * The '$' is Java's binary-name form for the nested class SendCodeService inside SmsService; a
     * dot there would not name that class in this form.
     */
    TYPE_SEND_SMS_CODE("com.meituan.passport.yoda.SmsService$SendCodeService"),
    TYPE_REQUESTCODE("com.meituan.passport.service.RequestCodeService"),
    TYPE_BIND_PHONE("com.meituan.passport.service.BindPhoneService"),
    TYPE_BP_SEND_SMS_CODE("com.meituan.passport.service.BindPhoneSendCodeService"),
    TYPE_ADD_ADDRESS("com.meituan.passport.service.AddAddressService"),
    TYPE_AD_TEST("com.meituan.passport.service.ADTestService"),
    TYPE_BIND_OAUTH("com.meituan.passport.service.BindOauthService"),
    TYPE_UNBIND_OAUTH("com.meituan.passport.service.UnBindOauthService"),
    TYPE_FACE_COLLECT_SHOW("com.meituan.passport.service.FaceCollectService"),
    TYPE_MODIFY_PASSWORD("com.meituan.passport.service.ModifyPasswordService"),
    TYPE_MODIFY_USER_NAME("com.meituan.passport.service.ModifyUserNameService"),
    TYPE_OAUTH_LOGIN("com.meituan.passport.oauthlogin.service.OauthLoginService"),
    TYPE_RP_CHECK_NEW_MOBILE("com.meituan.passport.service.RPCheckNewMobileService"),
    TYPE_RP_RISK_CHECK("com.meituan.passport.service.RPCheckSecurityService"),
    TYPE_SIGNUP("com.meituan.passport.service.SignupService"),
    TYPE_SIGNUP_APPLY("com.meituan.passport.service.SignupApplyService"),
    TYPE_SSO_LOGIN("com.meituan.passport.service.SSOLoginService");

    /**
     * Read through getServiceClass; each constant's name is fixed when the enum is created.
     */
    private final String serviceClass;

    NetWorkServiceType(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getServiceClass() {
        return serviceClass;
    }
}
