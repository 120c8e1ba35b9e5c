/*
 * Serializes an outgoing request object to JSON with a Gson TypeAdapter and wraps the UTF-8 bytes
 * as a RequestBody for the retrofit2 Converter interface. convert casts its argument and passes it
 * to toRequestBody, which writes through a JsonWriter into an in-memory okio Buffer.
 */
package com.meituan.android.paybase.retrofit.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

public final class GsonRequestBodyConverter<T> implements Converter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used by the writer's encoding and matching the charset declared in the request content type.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public TypeAdapter<T> typeAdapter;

    public GsonRequestBodyConverter(TypeAdapter<T> typeAdapter) {
        Object[] os = {typeAdapter};
        ChangeQuickRedirect changeQuickRedirect = GsonRequestBodyConverter.changeQuickRedirect;
        // Robust hotfix: delegate to a patch when one is installed
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "833cf311df54582487c7646511d163f4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "833cf311df54582487c7646511d163f4");
            return;
        }
        this.typeAdapter = typeAdapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        // The cast is unchecked under erasure, so a value of the wrong type is not caught here but
        // only when the adapter uses it.
        return toRequestBody((T) value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Object[] os = {value};
        ChangeQuickRedirect changeQuickRedirect = GsonRequestBodyConverter.changeQuickRedirect;
        // Robust hotfix: delegate to a patch when one is installed
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f08f2990071688cfb1fee8068e24d5f5",
                4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "f08f2990071688cfb1fee8068e24d5f5");
        }
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
        // The JsonWriter takes its writer settings from the shared Gson instance, while
        // typeAdapter decides how the value maps to JSON.
        JsonWriter jsonWriter = GsonProvider.getGson().newJsonWriter(writer);
        typeAdapter.write(jsonWriter, value);
        // Closing flushes the characters held by OutputStreamWriter into the buffer; without it
        // the byte array could be missing the tail of the JSON.
        jsonWriter.close();
        return RequestBodyBuilder.build(buffer.readByteArray(), "application/json; charset=UTF-8");
    }
}
