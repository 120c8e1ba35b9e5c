/*
 * Builds a Retrofit client for a given base URL, wired with a URLConnection call factory and two
 * converter factories. Retrofit consults converter factories in the order they are added, so the
 * anonymous factory gets first pick: it turns JSONObject request bodies into UTF-8 JSON. Anything
 * it declines by returning null falls through to the Gson converter, which is backed by
 * GsonProvider's shared Gson. The Gson converter factory is kept in a static field and built once,
 * so initGsonConverterFactory must run before that field is added to the builder.
 */
package com.sankuai.titans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.json.JSONObject;

public final class RetrofitFactory {
    public static RawCall.Factory callFactory;
    public static GsonConverterFactory gsonConverterFactory;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Retrofit createRetrofit(String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{baseUrl}, null, changeQuickRedirect, true, "6b2f318d895d9eb590dfb1dfe82c7255", 4611686018427387904L) ){
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{baseUrl}, null, changeQuickRedirect, true, "6b2f318d895d9eb590dfb1dfe82c7255");
        }
        // Created on the first createRetrofit call and kept in the static field for later calls.
        if (callFactory == null) {
            callFactory = UrlConnectionCallFactory.create();
        }
        // Must run before the builder below, or addConverterFactory would receive a still-null
        // gsonConverterFactory.
        initGsonConverterFactory();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(callFactory)
                .callFactory(UrlConnectionCallFactory.create())
                .addConverterFactory(new Converter.Factory() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public Converter<JSONObject, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                            if (PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, "ad617b9f10affed76274bdcdf4abed66", 4611686018427387904L)){
                                return (Converter<JSONObject, RequestBody>) PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, "ad617b9f10affed76274bdcdf4abed66");
                            }
                            // Only a parameter whose type is exactly JSONObject gets this
                            // converter, as with the @Body of Debugger.HttpAPI.postLog. Any other
                            // type, a subclass included, gets null, which hands it to the next
                            // factory. This factory does not override response conversion, so
                            // response bodies also reach the Gson converter.
                            return type == JSONObject.class ? new Converter<JSONObject, RequestBody>() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public RequestBody convert(JSONObject value) throws IOException {
                                    if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "9d91c61f372a891e5497420bbb8db4b0", 4611686018427387904L)){
                                        return (RequestBody) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "9d91c61f372a891e5497420bbb8db4b0");
                                    }
                                    // A null value becomes an empty body; otherwise the object's
                                    // text, such as {"level":1}, is sent as its UTF-8 bytes with a
                                    // JSON content type.
                                    return RequestBodyBuilder.build(value == null ? new byte[0] : value.toString().getBytes("UTF-8"), "application/json; charset=UTF-8");

                                }
                            } : null;
                        }
                    }
                )
                .addConverterFactory(gsonConverterFactory)
                .build();

    }

    private static void initGsonConverterFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c4258f4db607d17c6e87b3b02988f8b9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c4258f4db607d17c6e87b3b02988f8b9");
            return;
        }
        // Built only while the field is still null, so every Retrofit created afterward shares
        // this one converter factory and the shared Gson.
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getInstance().getGson());
        }
    }
}
