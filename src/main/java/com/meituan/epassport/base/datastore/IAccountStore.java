/*
 * Flat, field-by-field view of the signed-in account: identity, tokens, bgSources and six
 * need-change flags. EPassportPersistUtil copies these to and from AccessToken, AccountInfo,
 * NeedChangeModel and User.
 */
package com.meituan.epassport.base.datastore;

import java.util.List;

public interface IAccountStore extends IDataStore {
    String getLogin();
    String getName();
    String getMaskMobile();
    String getContact();
    String getAccessToken();
    String getRefreshToken();
    /**
     * Token timing values are plain ints, copied unchanged to and from AccessToken.
     */
    int getRefreshIn();
    int getExpireIn();
    List<Integer> getBgSources();
    int getBizAcctId();

    boolean isNeedChangePassword();
    boolean isNeedChangeLogin();
    boolean isNeedChangeName();
    boolean isNeedChangeContact();
    boolean isNeedBindMobile();
    boolean isNeedChangeRepetition();

    /**
     * EPassportPersistUtil calls a batch of these setters and then commit in saveTokenBaseModel
     * and saveUser; its single-field setters do not commit.
     */
    void setLogin(String login);
    void setName(String name);
    void setMaskMobile(String maskMobile);
    void setContact(String contact);
    void setAccessToken(String accessToken);
    void setRefreshToken(String refreshToken);
    void setRefreshIn(int refreshIn);
    void setExpireIn(int expireIn);
    void setBgSources(List<Integer> bgSources);
    void setBizAcctId(int bizAcctId);

    void setNeedChangePassword(boolean needChangePassword);
    void setNeedChangeLogin(boolean needChangeLogin);
    void setNeedChangeName(boolean needChangeName);
    void setNeedChangeContact(boolean needChangeContact);
    void setNeedBindMobile(boolean needBindMobile);
    void setNeedChangeRepetition(boolean needChangeRepetition);
}
