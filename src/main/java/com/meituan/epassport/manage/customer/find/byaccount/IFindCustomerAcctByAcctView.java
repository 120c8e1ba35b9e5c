package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.IVerifyView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

/**
 * Lookup view that adds result and error display to the verify callbacks.
 */
public interface IFindCustomerAcctByAcctView extends IVerifyView {

    void showAccountInfos(CustomerAccountInfo accountInfo);

    void showError(Throwable error);

    /** What the customer lookup tells along the way: a message, an error, a tip page, loading. */
    default void onFindCustomerMessage(String openNumber) {
    }

    default void onCustomerError(Throwable e) {
    }

    default void showFindCustomerTip(String tipsUrl) {
    }

    default void showFindCustomerLoading() {
    }
}
