package com.meituan.epassport.manage.customerv2.verification;

/** Loads the verification modes that the account's owner may use. */
public interface IFindAccountVerificationPresenter {
    void loadFindCategory(String accountId);

    void onDestroy();
}
