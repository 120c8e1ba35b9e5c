/*
 * View callbacks for the account-choosing screen. One pair reports the switchable account list or
 * its failure. The rest show and hide a loading state around the switch and report either the
 * resulting token or a switch or token error.
 */
package com.meituan.epassport.base.login.chooseaccount;

import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

import java.util.List;

public interface IEPassportChooseAccountView extends IView {

    void showSwitchableAccounts(List<NeedAcctSwitch> needAcctSwitches);

    void onAccountListError(Throwable throwable);

    void showChooseLoading();

    void onTokenReceived(TokenBaseModel tokenBaseModel);

    void onSwitchError(Throwable throwable);

    void onTokenError(Throwable throwable);

    void hideChooseLoading();
}
