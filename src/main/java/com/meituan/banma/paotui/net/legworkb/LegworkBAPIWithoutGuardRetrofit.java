package com.meituan.banma.paotui.net.legworkb;

/**
 * Retrofit for LegworkBAPIWithoutGuardService (multipart picture upload): the B-side API's base URL
 * and trace header, built apart from LegworkBAPIRetrofit so that RetrofitManager caches it under its
 * own type.
 */
public class LegworkBAPIWithoutGuardRetrofit extends LegworkBAPIRetrofit {
}
