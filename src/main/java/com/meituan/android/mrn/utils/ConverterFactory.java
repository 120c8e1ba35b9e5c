package com.meituan.android.mrn.utils;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/** Turns the container's requests and the bundle server's answers into JSON and back. */
public final class ConverterFactory {
    private ConverterFactory() {
    }

    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }
}
