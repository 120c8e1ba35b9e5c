package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

/** Told which of the found accounts the user picked. */
public interface ChooseAccCallback {
    void onChoose(CustomerAccountInfo.AccountInfo accountInfo);
}
