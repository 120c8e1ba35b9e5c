package com.meituan.android.paybase.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Text helpers for amounts and required fields.
 */
public final class Strings {
    private Strings() {
    }

    /** An amount in yuan with at most two decimals and no trailing zeros: 12.50 gives "12.5". */
    public static String a(double amount) {
        BigDecimal value = new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    public static String a(float amount) {
        return a(Double.parseDouble(Float.toString(amount)));
    }

    public static String formatPrice(double amount) {
        return a(amount);
    }

    /** Whether none of the texts is null or empty. */
    public static boolean allNotEmpty(String... texts) {
        if (texts == null) {
            return false;
        }
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }
}
