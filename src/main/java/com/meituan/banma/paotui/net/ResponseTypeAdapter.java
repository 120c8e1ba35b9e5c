/*
 * Converts between a JSON object with code, msg and data members and a ResponseWrapper, using the
 * held Gson and TypeToken to handle the data payload of type T. Each method first asks PatchProxy
 * whether a redirect exists for its numeric id and, if so, returns through accessDispatch instead
 * of running its own body.
 */
package com.meituan.banma.paotui.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * 处理ResponseWrapper
 *
 * @param <T> 服务端的data内容
 */
public class ResponseTypeAdapter<T> extends TypeAdapter<ResponseWrapper<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson parses the whole response into a tree and converts data, while typeToken names the type
     * T that data is read into and written from.
     */
    public Gson gson;
    public TypeToken<T> typeToken;

    public ResponseTypeAdapter(Gson gson, TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{gson, typeToken}, this, changeQuickRedirect, 2714057)) {
            PatchProxy.accessDispatch(new Object[]{gson, typeToken}, this, changeQuickRedirect, 2714057);
            return;
        }
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public void write(JsonWriter out, ResponseWrapper<T> value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out, value}, this, changeQuickRedirect, 8144311)) {
            PatchProxy.accessDispatch(new Object[]{out, value}, this, changeQuickRedirect, 8144311);
            return;
        }
        // A null wrapper is written as a JSON null.
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("code").value(value.code);
        out.name("msg").value(value.msg);
        // Skipping a null payload means such a wrapper serializes with only code and msg.
        if (value.data != null) {
            out.name("data");
            // The adapter Gson resolves for T is used so that data is written in the same form
            // that read converts back.
            gson.getAdapter(typeToken).write(out, value.data);
        }
        out.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResponseWrapper<T> read(JsonReader in) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 14732792)) {
            return (ResponseWrapper<T>) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 14732792);
        }
        ResponseWrapper<T> wrapper = new ResponseWrapper<T>();
        // Reading into a tree first lets code be checked before data is converted, whatever order
        // the members arrive in.
        JsonElement jsonElement = gson.fromJson(in, JsonElement.class);
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            JsonElement codeElement = jsonObject.get("code");
            // A missing code member leaves the field at ResponseWrapper's default, and data is
            // then parsed only if that value is 0.
            if (codeElement != null) {
                wrapper.code = codeElement.getAsInt();
            }
            JsonElement msgElement = jsonObject.get("msg");
            // An absent or JSON null msg leaves msg unset rather than storing text.
            if (msgElement != null && !msgElement.isJsonNull()) {
                wrapper.msg = msgElement.getAsString();
            }
            // data is only parsed for a successful response (code 0)
            if (wrapper.code == 0 && jsonObject.get("data") != null) {
                wrapper.data = gson.fromJson(jsonObject.get("data"), typeToken.getType());
            }
        } else {
            // A top-level array or primitive, such as the input [1], fails here.
            throw new JsonParseException("require json object, but" + jsonElement.toString());
        }
        return wrapper;
    }

}
