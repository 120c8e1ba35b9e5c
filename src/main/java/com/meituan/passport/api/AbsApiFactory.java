package com.meituan.passport.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.exception.ApiException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Makes the Retrofit client of one passport API at the base URL of the chosen environment
 * (1 production, 2 staging, 3 test; ENV_LOCAL: the server at the URL that setEnvironment names).
 * The server answers {"data": ...}, or {"error": {"code", "message", "type", "data"}}, which
 * reaches the caller as an ApiException.
 */
public abstract class AbsApiFactory<T> {
    public static final int ENV_LOCAL = 4;
    private static volatile int envType = 1;
    private static volatile String localBaseUrl;

    public static void setEnvironment(int type, String localUrl) {
        envType = type;
        localBaseUrl = localUrl;
    }

    public abstract Class<T> getApiClass();

    public abstract String getBaseUrl(int envType);

    public T create() {
        String baseUrl = envType == ENV_LOCAL ? localBaseUrl : getBaseUrl(envType);
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(converterFactory())
                .build().create(getApiClass());
    }

    /** Reads the server's answers; the answer envelope unless an API answers otherwise. */
    protected Converter.Factory converterFactory() {
        return new AnswerConverterFactory();
    }

    static class AnswerConverterFactory extends Converter.Factory {
        final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                JsonObject answer = JsonParser.parseString(body.string()).getAsJsonObject();
                JsonObject error = answer.getAsJsonObject("error");
                if (error != null) {
                    ApiException e = new ApiException(error.get("message").getAsString(), error.get("code").getAsInt(),
                            error.has("type") ? error.get("type").getAsString() : "");
                    JsonElement data = error.get("data");
                    e.data = data == null ? null : data.toString();
                    throw e;
                }
                return gson.fromJson(answer.get("data"), type);
            };
        }
    }
}
