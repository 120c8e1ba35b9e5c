/*
 * Every field goes in as a string keyed by the server's form name, and the password is left to its
 * own parameter. The map is new on each call, so the caller owns it and may add to it. It is a
 * HashMap, so its order is not the order of the puts.
 */
package com.meituan.android.cashier.retrofit;

import android.text.TextUtils;

import com.meituan.android.cashier.model.params.PayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the cashier's pay parameters into the form fields of its requests.
 */
public final class CashierRequestUtils {

    private CashierRequestUtils() {
    }

    /** The fields of a payment: the set values of payParams (not the password) and the device info. */
    public static Map<String, String> toRequestParams(PayParams payParams, String systemInfo) {
        Map<String, String> params = new HashMap<>();
        put(params, "trade_no", payParams.tradeNo);
        put(params, "pay_token", payParams.payToken);
        put(params, "pay_type", payParams.payType);
        put(params, "pay_type_id", payParams.payTypeId);
        put(params, "bank_type", payParams.bankType);
        put(params, "bank_card", payParams.bankCard);
        // String.valueOf never returns null, so these fields are never dropped for being null. A
        // null object would be sent as the text "null".
        put(params, "pay_money", String.valueOf(payParams.payMoney));
        put(params, "cashier_type", payParams.cashierType);
        put(params, "combine_type", payParams.combineType);
        put(params, "campaign_id", payParams.campaignId);
        put(params, "coupon_code", payParams.couponCode);
        put(params, "can_use_no_pwd_pay", String.valueOf(payParams.canUseNoPwdPay));
        put(params, "money_changed", String.valueOf(payParams.moneyChanged));
        put(params, "from_select_bankcard", String.valueOf(payParams.fromSelectBankCard));
        put(params, "upsepay_type", payParams.upsepayType);
        put(params, "sms_code", payParams.smsCode);
        // systemInfo passes through the same empty check, so a null or empty value sends no
        // system_info field.
        put(params, "system_info", systemInfo);
        return params;
    }

    /**
     * Skips null and empty values by TextUtils.isEmpty, so an unset field sends no key at all
     * rather than an empty one. For example, a couponCode of "" adds nothing.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
