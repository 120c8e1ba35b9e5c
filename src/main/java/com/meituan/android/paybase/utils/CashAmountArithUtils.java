package com.meituan.android.paybase.utils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on money amounts: every number is taken by its decimal text, so 0.1 stays
 * 0.1 and not the nearest double.
 */
public final class CashAmountArithUtils {
    private CashAmountArithUtils() {
    }

    private static BigDecimal of(Number n) {
        if (n == null) {
            return BigDecimal.ZERO;
        }
        return n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(String.valueOf(n));
    }

    /** The amount written as text. */
    public static BigDecimal a(String amount) {
        return new BigDecimal(amount);
    }

    /** The amount typed; nothing typed yet is 0 (the withdrawal page reads it before any input). */
    public static BigDecimal toBigDecimal(String amount) {
        return amount == null || amount.isEmpty() ? BigDecimal.ZERO : a(amount);
    }

    /** The sum. */
    public static BigDecimal a(Number x, Number y) {
        return of(x).add(of(y));
    }

    /** The difference x - y. */
    public static BigDecimal b(Number x, Number y) {
        return of(x).subtract(of(y));
    }

    /** The product. */
    public static BigDecimal c(Number x, Number y) {
        return of(x).multiply(of(y));
    }

    /** -1, 0 or 1 as x is less than, equal to or greater than y. */
    public static int d(Number x, Number y) {
        return of(x).compareTo(of(y));
    }

    /** The larger of the two. */
    public static BigDecimal e(Number x, Number y) {
        return of(x).max(of(y));
    }
}
