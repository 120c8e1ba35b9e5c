/*
 * Integer codes for the body media types that ReportSender.post2 maps to headers.
 */
package com.meituan.mtshadow.report;

public @interface ContentType {
    /**
     * application/json
     */
    int JSON = 2;

    /**
     * text/plain
     */
    int TEXT = 1;

    int[] VALUES = {TEXT, JSON};
}
