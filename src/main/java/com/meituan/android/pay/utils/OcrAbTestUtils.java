package com.meituan.android.pay.utils;

import android.content.Context;

import com.meituan.android.base.abtestsupport.ABTestFactory;

/**
 * The A/B test of adding a card by scanning it: strategy "b" scans the card, any other value
 * types its number.
 */
public final class OcrAbTestUtils {
    public static final String KEY_OCR_TEST = "ab_pay_bankcard_ocr";

    private OcrAbTestUtils() {
    }

    public static String getTestStrategy(Context context) {
        return context == null ? null : ABTestFactory.getService(context).getValue(KEY_OCR_TEST);
    }
}
