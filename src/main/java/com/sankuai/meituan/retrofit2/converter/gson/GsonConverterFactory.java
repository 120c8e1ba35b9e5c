package com.sankuai.meituan.retrofit2.converter.gson;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Converter;

import java.lang.reflect.Type;

/**
 * Reads answers as JSON with Gson.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<String, ?> responseBodyConverter(final Type type) {
        return new Converter<String, Object>() {
            @Override
            public Object convert(String value) {
                return gson.fromJson(value, type);
            }
        };
    }
}
