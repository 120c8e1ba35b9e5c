/* Stand-in for the Badge device-tag SDK's engine (not served; it reports to a collection server
   that can't be had). a(context, producer, extra) keeps the producer; b() reads the badge values
   from it at the time of the call, as the SDK does before each report. */
package com.meituan.android.common.badge;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BadgeEngine {
    private static volatile BadgeProducer producer;

    private BadgeEngine() {
    }

    public static void a(Context context, BadgeProducer badgeProducer, Object extra) {
        producer = badgeProducer;
    }

    public static Map<String, String> b() {
        Map<String, String> values = new LinkedHashMap<>();
        BadgeProducer p = producer;
        if (p != null) {
            values.put("uuid", p.a());
            values.put("poiId", p.c());
            values.put("userId", p.e());
            values.put("cityId", p.f());
            values.put("pushToken", p.g());
            values.put("channel", p.h());
        }
        return values;
    }
}
