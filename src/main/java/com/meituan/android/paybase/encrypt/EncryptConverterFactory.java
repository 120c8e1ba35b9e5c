package com.meituan.android.paybase.encrypt;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.retrofit.converter.GsonRequestBodyConverter;
import com.meituan.android.paybase.utils.GsonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Reads the pay server's answers: {"status":"success","data":...} gives the data as the asked
 * type; {"status":"fail","error":{"code","message","level","code_str"}} throws that error as a
 * PayException. Request bodies are written as JSON. The flag tells whether bodies are sealed;
 * the pay screens send them plain.
 */
public final class EncryptConverterFactory extends Converter.Factory {
    private final boolean encrypt;

    public EncryptConverterFactory(Context context, boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> parse(body.string(), type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                         Annotation[] methodAnnotations, Retrofit retrofit) {
        return new GsonRequestBodyConverter<>(GsonProvider.getGson().getAdapter(TypeToken.get(type)));
    }

    /** The data of one answer as the type, or its error thrown. */
    public static Object parse(String text, Type type) throws PayException {
        JsonObject root;
        try {
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new PayException(-1, "bad answer", 0, null);
        }
        JsonElement error = root.get("error");
        if (error != null && error.isJsonObject()) {
            JsonObject e = error.getAsJsonObject();
            throw new PayException(intOf(e, "code"), stringOf(e, "message"), intOf(e, "level"),
                    stringOf(e, "code_str"), e.has("extra") ? e.get("extra").toString() : null);
        }
        Gson gson = GsonProvider.getGson();
        return gson.fromJson(root.get("data"), type);
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String stringOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
