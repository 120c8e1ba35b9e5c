package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cashier.model.bean.VerifyPayRisksms;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;

/** The SMS code row of flash pay's risk check, with the hint that the risk check gives. */
public class FlashPaySMSCodeInfoItem extends SMSCodeInfoItem {

    public FlashPaySMSCodeInfoItem(Context context, VerifyPayRisksms risksms) {
        super(context);
        if (risksms != null && !TextUtils.isEmpty(risksms.getPageTip())) {
            setContentEditTextHint(risksms.getPageTip());
        }
    }
}
