package com.meituan.epassport.base.network;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/** The converter that reads the account server's JSON answers into the model classes. */
public enum ConvertFactory {
    INSTANCE;

    private final Converter.Factory factory = GsonConverterFactory.create();

    public Converter.Factory getConverterFactory() {
        return factory;
    }
}
