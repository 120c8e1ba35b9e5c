/*
 * Builds login requests and sends each one through the service from getService(), returning its
 * Observable with no added operators. Several methods only forward a request built by the caller,
 * while the others assemble one from strings and a RiskRuleLoginContext. checkAssisted2 and
 * fetchAccountChannelInfo also read the app key from the global SsoLoginAgent.instance builder, so
 * that builder must exist before either is called.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.AccountChannelRequestDTO;
import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;

import io.reactivex.Observable;

/**
 * 登录服务相关的Biz
 */
public class LoginBiz extends BaseBiz {

    /**
     * 密码登录
     *
     * @param account          账号（或手机）
     * @param encryptPsw       加密过的密码
     * @param tgc              tgc
     * @param riskRuleLoginCtx 扩展参数
     * @return 登录返回信息
     */
    public Observable<LoginResponse> loginWithPassword(String account, String encryptPsw,
                                                       String tgc,
                                                       RiskRuleLoginContext riskRuleLoginCtx) {

        // No encryption happens here. The password must already be encrypted when it arrives, and
        // it is sent with the account, TGC and risk context in one PwdLoginRequest.
        PwdLoginRequest pwdLoginRequest = new PwdLoginRequest(account, encryptPsw, tgc, riskRuleLoginCtx);
        return getService().pwdLogin(pwdLoginRequest);
    }
    /**
     * 密码登录需要密钥
     */
    public Observable<EncryptionKeyResponse> fetchEncryptionKey(String tgc,final RiskRuleLoginContext riskRuleLoginCtx) {
        // Uses the three-argument PwdLoginRequest constructor, so the key request carries only the
        // TGC, an empty string and the risk context, with no account or password from the caller.
        PwdLoginRequest pwdLoginRequest = new PwdLoginRequest(tgc, "", riskRuleLoginCtx);
        return getService().getEncryptionKey(pwdLoginRequest);
    }

    /**
     * 获取降级方案
     */
    public Observable<DegradedResponse> fetchDegradedMethod() {
        return getService().getDegradedMethod();
    }

    /**
     * 请求咨询风控策略（yoda code）
     */
    public Observable<YodaCodeResponse> requestYodaCode(String tgc,final RiskRuleLoginContext riskRuleLoginCtx){
        // LoginUserVO takes the risk context first and the TGC second, the reverse of this
        // method's parameter order.
        LoginUserVO requestCodeVO = new LoginUserVO(riskRuleLoginCtx,tgc);
        return getService().getYodaRequestCode(requestCodeVO);
    }

    /**
     * yoda验证（check yoda code）
     */
    public Observable<LoginResponse> checkYodaResponse(final LoginUserVO loginUserVO){
       // The yoda check, the device yoda check and login assist all take a LoginUserVO built by
       // the caller and pass it through untouched.
       return getService().chechYodaResponse(loginUserVO);
    }

    /**
     * 设备yoda验证（check yoda code）
     */
    public Observable<LoginResponse> checkDeviceYodaResponse(final LoginUserVO loginUserVO){
        return getService().chechDeviceYodaResponse(loginUserVO);
    }

    /**
     * 登录二次协助
     */
    public Observable<LoginResponse> loginAssist(final LoginUserVO loginUserVO) {
        return getService().loginAssistResponse(loginUserVO);
    }
    /**
     * 待办登录
     */
    public Observable<LoginResponse> checkTodoLogin2(final CheckTodoRequest todoRequest) {
        return getService().checkTodoLogin(todoRequest);
    }

    /**
     * 第三方登录
     */
    public Observable<LoginResponse> checkThirdLogin2(final AccountChannelLoginRequest accountChannelLoginRequest){
        return getService().checkThirdLogin(accountChannelLoginRequest);
    }
    /**
     * 协审接口
     * @param appKey 当前接入方
     */
    public Observable<AssociateAssistedRequestCodeResponseVO> checkAssisted2(String appKey){
        // The DTO holds two app keys: the caller's appKey first, then the one configured on the
        // SsoLoginAgent builder.
        AssociateAssistedRequestCodeRequestDTO dto = new AssociateAssistedRequestCodeRequestDTO(appKey, SsoLoginAgent.instance.getBuilder().getAppKey());
        return getService().checkAssisted(dto);
    }
    /**
     * （第三方）获取帐号渠道信息
     * @param appkey 渠道标识
     * @param channelId 渠道 ID
     * @param channelType 渠道类型
     */
    public Observable<AccountChannelResponseVO> fetchAccountChannelInfo(String appkey, String channelId,
                                                                        String channelType,
                                                                        final RiskRuleLoginContext riskRuleLoginCtx) {
        // riskFlag is sent as the string "1" only when the agent has a builder and its
        // isRiskEnabled() returns true. A missing builder or disabled risk leaves it at "0".
        String riskFlag="0";
        if(SsoLoginAgent.instance.getBuilder() != null && SsoLoginAgent.instance.getBuilder().isRiskEnabled()){
            riskFlag="1";
        }
        // The DTO receives the channel arguments in order, then the builder's app key, the flag
        // and the risk context.
        AccountChannelRequestDTO accountChannelRequestDTO = new AccountChannelRequestDTO(appkey,channelId,channelType,SsoLoginAgent.instance.getBuilder().getAppKey(),riskFlag,riskRuleLoginCtx);
        return getService().getAccountChannelInfo(accountChannelRequestDTO);
    }
}
