/*
 * Callback contract: submit with pay URL, parameters and isHasRnPay, or foreign-card pay.
 */
package com.meituan.android.pay.hellodialog;

import java.util.HashMap;

public interface OnClickSubmitButtonListener {

    void onClickSubmitButton(String payUrl,HashMap<String, String> defaultParams,boolean isHasRnPay);

    void onClickForeignCardPay(String payUrl);
}
