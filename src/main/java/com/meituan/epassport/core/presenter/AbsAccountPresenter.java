package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;

import javax.inject.Inject;

/**
 * Account and password login: the mobile login's flow (loader, weak-password and sensitive-word
 * checks) sending the account form, which initAccountInfo puts into the request map.
 */
public abstract class AbsAccountPresenter extends AbsMobilePresenter {
    @Inject
    public EPassportApi api;

    public AbsAccountPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
    }

    public abstract void initAccountInfo(@NonNull AccountLoginInfo info);

    public void execute(AccountLoginInfo info) {
        initAccountInfo(info);
        execute();
    }

    /** The account form carries no mobile fields. */
    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo info) {
    }
}
