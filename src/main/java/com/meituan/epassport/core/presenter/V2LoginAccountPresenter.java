/*
 * Fills the shared request map from the account form and sends it to the password login; this
 * login turns the weak-password check on.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;

/**
 * Logs in with tenant, account and password through loginByPassword.
 */
public class V2LoginAccountPresenter extends AbsAccountPresenter {

    public V2LoginAccountPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
    }

    @Override
    public void initAccountInfo(@NonNull AccountLoginInfo info) {
        // Clearing first drops keys left over from an earlier attempt, so only these five keys are
        // sent.
        mobileMap.clear();
        // String.valueOf turns a null login into the text "null" instead of throwing; the "" +
        // concatenations below do the same for their fields.
        mobileMap.put("login", String.valueOf(info.getLogin()));
        mobileMap.put("password", String.valueOf(info.getPassword()));
        mobileMap.put("part_type", "" + info.getPartType());
        mobileMap.put("part_key", "" + info.getPartKey());
        mobileMap.put("remember_password", "" + info.getRememberPwd());
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        // Sends the map as initAccountInfo last left it, so execute(info) must have filled it
        // before this runs.
        return api.loginByPassword(mobileMap);
    }

    @Override
    public boolean isNeedWeakPassWord() {
        // This always returns true, so every password login goes through the weak-password check.
        return true;
    }
}
