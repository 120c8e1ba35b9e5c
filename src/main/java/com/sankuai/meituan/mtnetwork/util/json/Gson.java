/*
 * Builds a Gson whose String handling turns JSON null and the exact strings "null", "NULL" and
 * "nil" into an empty string, and which catches errors instead of rethrowing them. getGson
 * registers the shared stringAdapter for String.class on a new GsonBuilder, so each call returns a
 * fresh Gson that sends every String value through it.
 */
package com.sankuai.meituan.mtnetwork.util.json;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class Gson {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * json 解析时 遇到了一个null字符的处理
     */
    public static final TypeAdapter<String> stringAdapter = new TypeAdapter<String>() {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            try {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value);
                }
            } catch (Exception e) {
                // Write failures are only printed, not rethrown, so serialization goes on.
                e.printStackTrace();
            }
        }

        @Override
        public String read(JsonReader in) throws IOException {
            try {
                // A null token must be consumed with nextNull, or the reader stays on it and the
                // next read fails.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                }
                // 如果服务器给了null字符串，处理成""
                String nextString = in.nextString();
                // 判断是否为 nil null NULL
                if (nextString.equals("null") || nextString.equals("NULL")
                        || nextString.equals("nil")) {
                    return "";
                } else {
                    return nextString;
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Example: for an object {} where a String is expected, nextString throws,
                    // skipValue consumes the whole object, and "" is returned so parsing can
                    // continue.
                    in.skipValue();
                } catch (Exception ignored) {
                }
                return "";
            }

        }
    };

    public static com.google.gson.Gson getGson(){
        // When PatchProxy reports a redirect for this method, the result comes from accessDispatch
        // instead of the builder below.
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4369928)){
            return (com.google.gson.Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4369928);
        }
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, stringAdapter);
        return builder.create();
    }

}
