package com.meituan.android.cashier.payer;

/**
 * The payer for each pay type that the cashier hands to PayerMediator; null for a type that has
 * none.
 */
public final class PayerFactory {
    private PayerFactory() {
    }

    public static Payer createPayer(String payType) {
        if (payType == null) {
            return null;
        }
        switch (payType) {
            case "wxnppay":
                return new WechatPayerWithoutPassword();
            case "upsepay":
                return new UPSEPayer();
            case "shangqitong":
                return new ShangQiTongPayer();
            case "qqapppay":
                return new QQPayer();
            case "quickbank":
            case "privilegepay":
                return new PrivilegePayer();
            default:
                return null;
        }
    }
}
