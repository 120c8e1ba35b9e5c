/*
 * Runs the login screen's network steps and turns each reply into ILoginView calls. The password
 * path is staged. checkChannelAndLogin looks up the account's login channel and either opens the
 * returned url for a channel other than "sso" or continues to encryptAndLogin. That step fetches a
 * key, encrypts the password according to passwordMode and calls loginWithCredentials.
 * loginWithAccount, loginByAccountAuth and loginWithCredentials all pass their LoginResponse to
 * handleResult, the one place that maps result codes to dialogs, captcha, degrade or success. Each
 * subscription's Disposable is added to the inherited disposables.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.biz.impl.AccountAuthBiz;
import com.meituan.ssologin.biz.impl.LoginBiz;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.AesUtil;
import com.meituan.ssologin.utils.MD5;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.ILoginView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 登录业务逻辑类
 */
public class LoginPresenter extends BasePresenter {

    public ILoginView view;

    /**
     * Both biz objects are created once in the constructor; loginBiz serves the channel, key,
     * password, account-channel login and degrade requests, accountAuthBiz only
     * loginByAccountAuth.
     */
    public LoginBiz loginBiz;
    public AccountAuthBiz accountAuthBiz;

    public LoginPresenter(ILoginView view) {
        this.view = view;
        this.loginBiz = new LoginBiz();
        this.accountAuthBiz = new AccountAuthBiz();
    }

    /**
     * 通过账号渠道接口直接登录，结果交给 handleResult() 处理
     */
    public void loginWithAccount(final String encryptedAccount, RiskRuleLoginContext riskRuleLoginContext) {

        // The app key is read from the SsoLoginAgent singleton's builder at call time, so
        // SsoLoginAgent.instance and its builder must exist before this runs.
        AccountChannelLoginRequest accountLoginRequest = new AccountChannelLoginRequest(encryptedAccount, SsoLoginAgent.instance.getBuilder().getAppKey(), riskRuleLoginContext);

        loginBiz.checkThirdLogin2(accountLoginRequest).compose(RxHelper.<LoginResponse>singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {

                    @Override
                    public void onResult(LoginResponse loginResponse) {
                        handleLoginResponse(loginResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        LoginPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // Transport failures are shown with code -1 and the error text; any reply
                        // that arrives goes through handleResult like the other login calls.
                        view.showError(-1, errMessage);
                    }

                    //处理登录的 网络请求 结果onResult()
                    private void handleLoginResponse(LoginResponse loginResponse) {
                        handleResult(loginResponse);
                    }
                });

    }

    /**
     * 检测账号的登录渠道，非SSO渠道时转到对应渠道登录
     */
    public void checkAccountChannel(final String encryptedAccount, RiskRuleLoginContext riskRuleLoginContext) {
        //检测登录渠道
        loginBiz.fetchAccountChannelInfo(encryptedAccount, "", "", riskRuleLoginContext).compose(RxHelper.<AccountChannelResponseVO>singleModeThread())
                .subscribe(new KNetObserver<AccountChannelResponseVO>() {


                    @Override
                    public void onResult(AccountChannelResponseVO accountChannelResponse) {
                        // This check has no follow-up stage: it only acts on the view when the
                        // reply points to another channel.
                        handleChannelResponse(accountChannelResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        LoginPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String s) {
                    }

                    // 处理检测账号渠道的 网络请求 结果onResult()
                    //非SSO渠道且返回了跳转地址时，转到对应渠道登录
                    private void handleChannelResponse(AccountChannelResponseVO response) {
                        // All four conditions must hold: code 200, data present, a channel not
                        // exactly "sso" (a null channel also passes), and a non-empty url. In any
                        // other case nothing happens.
                        if (response.getCode() == 200 &&
                                response.getData() != null
                                && !"sso".equals(response.getData().getLoginChannel())
                                && !TextUtils.isEmpty(response.getData().getUrl())) {
                            //非单点登录，转到对应渠道登录
                            view.onOpenUrl(response.getData().getLoginChannel(), response.getData().getUrl(),
                                    response.getData().getForgetPasswordChannel(), response.getData().getPassport());
                        }
                    }

                });

    }

    /**
     * 检测账号的登录渠道，SSO渠道时继续进行密码登录
     */
    public void checkChannelAndLogin(final String encryptedAccount, final String password, RiskRuleLoginContext riskRuleLoginContext) {
        //检测登录渠道
        loginBiz.fetchAccountChannelInfo(encryptedAccount, "", "", riskRuleLoginContext)
                .compose(RxHelper.<AccountChannelResponseVO>singleModeThread())
                .subscribe(new KNetObserver<AccountChannelResponseVO>() {
                    @Override
                    public void onResult(AccountChannelResponseVO accountChannelResponse) {
                        handleChannelResponse(accountChannelResponse);
                    }

                    @Override
                    public void onStart (Disposable disposable) {
                        LoginPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Here a failed channel lookup is shown as an error with code -1, and the
                        // password stage is not started.
                        view.showError(-1, message);
                    }


                    //非SSO渠道且返回了跳转地址时，转到对应渠道登录
                    private void handleChannelResponse(AccountChannelResponseVO response) {
                        if (response.getCode() == 200 &&
                                response.getData() != null
                                && !"sso".equals(response.getData().getLoginChannel())
                                && !TextUtils.isEmpty(response.getData().getUrl())) {
                            //非单点登录，转到对应渠道登录
                            view.onOpenUrl(response.getData().getLoginChannel(), response.getData().getUrl(),
                                    response.getData().getForgetPasswordChannel(), response.getData().getPassport());
                            // The return keeps a redirected account out of the password stage;
                            // without it both the channel page and encryptAndLogin would run for
                            // the same account.
                            return;
                        }
                        //若为单点登录用户,继续执行 密码登录 流程（阶段2）
                        encryptAndLogin(encryptedAccount, password, riskRuleLoginContext);
                    }
                });

    }

    /**
     * 加载降级配置信息
     */
    public void loadDegradedConfig() {
        // Only a code-200 reply is acted on: switch 1 opens web login with both urls, switch 2
        // falls back to the old login, and any other switch value leaves the screen unchanged.
        loginBiz.fetchDegradedMethod().compose(RxHelper.<DegradedResponse>singleModeThread())
                .subscribe(new KNetObserver<DegradedResponse>() {


                    @Override
                    public void onResult(DegradedResponse degradedResponse) {
                        handleDegradedResponse(degradedResponse);
                    }


                    //处理获取降级配置的 网络请求 结果onResult()
                    private void handleDegradedResponse(DegradedResponse response) {
                        // The catch prints and swallows any exception, for example a null data
                        // object, so a malformed reply never reaches the view.
                        try {
                            if (response.getCode() == 200) {
                                if (response.getData().getSwitch() == 1) {
                                    view.degradeToWebLogin(response.getData().getLoginUrl(), response.getData().getSecondLoginUrl());
                                } else if (response.getData().getSwitch() == 2) {
                                    view.degradeToOldLogin();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        LoginPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failures are only logged; the current login screen stays as it is.
                        Log.d("LoginPresenter", message);
                    }
                });
    }

    /*
     * 账号认证登录
     */
    public void loginByAccountAuth(String phone, String code, RiskRuleLoginContext riskRuleLoginContext) {

        // The phone and code are forwarded unchanged together with the risk context, and the reply
        // shares handleResult with the other login calls.
        accountAuthBiz.authenticateByPassword(phone, code, riskRuleLoginContext)
                .compose(RxHelper.<LoginResponse>singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {


                    @Override
                    public void onResult(LoginResponse loginResponse) {
                        handleLoginResponse(loginResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        LoginPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showError(-1, message);
                    }

                    //处理网络请求 结果onResult()
                    private void handleLoginResponse(LoginResponse response) {
                        handleResult(response);
                    }

                });
    }


    /**
     * 登录流程 阶段2：<br>
     * 1. 拿到 密钥秘钥 <br>
     * 2. 根据加密要求，获取加密后的密码 <br>
     * 3. 请求登录服务 <br>
     */
    public void encryptAndLogin(final String encryptedAccount, final String password, RiskRuleLoginContext riskRuleLoginContext) {
        //获取 秘钥(获取到的就是加密秘钥)
        loginBiz.fetchEncryptionKey(encryptedAccount, riskRuleLoginContext).compose(RxHelper.<EncryptionKeyResponse>singleModeThread())
                .subscribe(new KNetObserver<EncryptionKeyResponse>() {

                    @Override
                    public void onResult(EncryptionKeyResponse encryptionKeyResponse) {
                        handleEncryptionKeyResponse(encryptionKeyResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        LoginPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        view.showError(-1, errMessage);
                    }

                    //处理获取网络请求秘钥 的结果onResult()
                    private void handleEncryptionKeyResponse(EncryptionKeyResponse response) {
                        Utils.log("LoginPresenter", "EncryptionKeyResponse=" + response.getMsg());
                        // The password is encrypted only when the code is 200 and the data carries
                        // a non-empty encryption key. passwordMode 1 AES-encrypts the raw password
                        // with getEncryptionSecret(). Mode 2 first takes the MD5 digest of the
                        // password bytes as a hex string, then AES-encrypts that string. In both
                        // modes the key is sent alongside the encrypted password.
                        if (response.getCode() == 200) {
                            try {
                                if (!TextUtils.isEmpty(response.getData().getEncryptionKey())) {
                                    //获取加密秘钥成功，需要判断加密类型
                                    if (response.getData().getPasswordMode() == 1) {//密码直接AES加密
                                        loginWithCredentials(encryptedAccount, AesUtil.encrypt(password, response.getData().getEncryptionSecret()),
                                                response.getData().getEncryptionKey(), riskRuleLoginContext);
                                        // Returning here ends the handler once the encrypted login
                                        // request has been started.
                                        return;
                                    } else if (response.getData().getPasswordMode() == 2) { //密码先MD5再AES加密
                                        loginWithCredentials(encryptedAccount, AesUtil.encrypt(Utils.toHexString(MD5.md5(password.getBytes())), response.getData().getEncryptionSecret()),
                                                response.getData().getEncryptionKey(), riskRuleLoginContext);
                                        return;
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            loginWithCredentials(encryptedAccount, password, "", riskRuleLoginContext);
                        } else {
                            // A key reply with a code other than 200 stops the flow and shows the
                            // server message with code -1.
                            view.showError(-1, response.getMsg());
                        }
                    }

                });
    }


    /**
     * 阶段3：<br>
     * 1. 用户名密码登录 <br>
     * 2. 获取处理结果 <br>
     * 3. 处理结果 <br>
     */
    public void loginWithCredentials(final String oriAccount, final String password, final String encryptionKey, RiskRuleLoginContext riskRuleLoginContext) {
        // The account is passed through unchanged, and encryptionKey is whatever encryptAndLogin
        // chose; the reply is mapped by handleResult and transport failures show code -1.
        loginBiz.loginWithPassword(oriAccount, password, encryptionKey, riskRuleLoginContext).compose(RxHelper.<LoginResponse>singleModeThread())
                .subscribe(new KNetObserver<LoginResponse>() {

                    @Override
                    public void onResult(LoginResponse loginResponse) {
                        handleLoginResponse(loginResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        LoginPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        view.showError(-1, errMessage);
                    }

                    //处理网络 请求结果 的内部登录流程
                    private void handleLoginResponse(LoginResponse loginResponse) {
                        handleResult(loginResponse);
                    }

                });
    }

    // 登录结果处理
    private void handleResult(LoginResponse result) {
        // needHideProgress starts true and is cleared only for the 200/auth case, where the view
        // goes on to an authentication step; every other code, including unknown ones, ends by
        // hiding the progress indicator.
        int code = result.getCode();
        boolean needHideProgress = true;
        LoginResponse.Data loginData = result.getData();
        String msg = result.getMsg();
        Utils.log(this, "handlerResult code=" + result.getCode() + "&msg=" + result.getMsg());
        switch (code) {
            // A 200 reply is split by the data type: "auth" passes the auth ways, mobile, inter
            // code and factor list to onNeedAuth, with a null mobile or inter code turned into an
            // empty string; "lock" shows the message; "pass" reports success. Any other type only
            // hides progress.
            case 200:
                //Jump去认证
                if ("auth".equals(loginData.getType())) {
                    List<String> authWay = loginData.getAuthWay();
                    String mobile = loginData.getMobile();
                    String interCode = loginData.getInterCode();
                    view.onNeedAuth(code, msg, authWay, mobile == null ? "" : mobile, interCode == null ? "" : interCode, loginData.getFactorList());
                    needHideProgress = false;
                }
                //lock
                else if ("lock".equals(loginData.getType())) {
                    view.showMessage(msg);
                }
                //success
                else if ("pass".equals(loginData.getType())) {
                    view.onLoginSuccess(result);
                }
                break;

            // 20003 and 20022 both prompt a password change, and 20020 and 20024 below both offer
            // a retry dialog with the server message.
            case 20003:

                view.showModifyPasswordDialog(msg);
                break;

            case 20022:
                view.showModifyPasswordDialog(msg);
                break;
            case 20020:
                view.showRetryDialog(msg);
                break;

            case 20024:
                view.showRetryDialog(msg);
                break;
            case 200242:
                view.openWebPage(result.getData().getTodoCheckUrl() == null ? "" : result.getData().getTodoCheckUrl());
                break;
            // 20025 asks the view to show the image captcha, and 20026 shows the server message.
            case 20025:
                view.showImgCaptcha();
                break;
            case 20026:
                view.showMessage(msg);
                break;
            // 20027 and 20032 take their text from the data object rather than msg; 20032 also
            // passes the apply url, or an empty string when it is absent.
            case 20027:
                view.showWarning(code, result.getData().getMessage());
                break;

            case 20032:
                view.showIAMWarning(code, result.getData().getMessage(), result.getData().getApplyUrl() == null ? "" : result.getData().getApplyUrl());
                break;
            // 20034 maps to needDegraded here as in the captcha flows.
            case 20034://需要降级
                view.needDegraded();
                break;
            // Codes not listed show the raw code together with the server message.
            default: {
                view.showError(code, msg);
            }
        }

        if (needHideProgress) {
            view.hideProgress();
        }
    }

}
