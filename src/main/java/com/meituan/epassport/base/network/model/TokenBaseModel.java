package com.meituan.epassport.base.network.model;

/**
 * What a login or sign-up answers: the account, its tokens and the changes the server asks for.
 */
public class TokenBaseModel extends DataBaseModel {
    private AccountInfo bizAcct;
    private AccessToken accessToken;
    private NeedChangeModel needChange;

    public AccountInfo getBizAcct() {
        return bizAcct;
    }

    public void setBizAcct(AccountInfo bizAcct) {
        this.bizAcct = bizAcct;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public NeedChangeModel getNeedChange() {
        return needChange;
    }

    public void setNeedChange(NeedChangeModel needChange) {
        this.needChange = needChange;
    }
}
