/*
 * Converts between JSON and a response envelope that holds code, msg and data, and uses Gson for
 * the generic payload type named by the type token. read and write hand off to readResponse and
 * writeResponse. The constructor and both of those methods first ask PatchProxy whether a
 * replacement should run, and if so they use its result and skip their own body.
 */
package com.meituan.peisong.paotui.meituan.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.peisong.paotui.meituan.bean.MyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class MyResponseTypeAdapter<T> extends TypeAdapter<MyResponse<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TypeToken<T> typeToken;
    public Gson gson;

    public MyResponseTypeAdapter(Gson gson, TypeToken<T> typeToken) {
        Object[] objArr = {gson, typeToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the hook handles construction, the assignments below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56a4735892a1d2dff71c2dbae7b11204", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56a4735892a1d2dff71c2dbae7b11204");
            return;
        }
        this.gson = gson;
        this.typeToken = typeToken;
    }

    public void writeResponse(JsonWriter jsonWriter, MyResponse<T> myResponse) throws IOException {
        Object[] objArr = {jsonWriter, myResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f699f921598d439e21ea35bc7e963ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f699f921598d439e21ea35bc7e963ae5");
        } else if (myResponse != null) {
            jsonWriter.beginObject();
            jsonWriter.name("code").value(myResponse.code);
            jsonWriter.name("msg").value(myResponse.msg);
            if (myResponse.data != null) {
                jsonWriter.name("data");
                this.gson.getAdapter(this.typeToken).write(jsonWriter, myResponse.data);
            }
            jsonWriter.endObject();
        } else {
            // A null response is written as a JSON null.
            jsonWriter.nullValue();
        }
    }

    public MyResponse<T> readResponse(JsonReader jsonReader) throws IOException {
        Object[] objArr = {jsonReader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04fa7a4a8abff77de26a5cccbf102976", 4611686018427387904L)) {
            return (MyResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04fa7a4a8abff77de26a5cccbf102976");
        }
        MyResponse<T> myResponse = new MyResponse<>();
        // The whole value is read as a tree first so that fields can be looked up by name,
        // whatever their order.
        JsonElement jsonElement = (JsonElement) this.gson.fromJson(jsonReader, JsonElement.class);
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            JsonElement codeElement = jsonObject.get("code");
            if (codeElement != null) {
                // getAsInt throws if code is not numeric. If the code key is absent, the field
                // keeps the value it was given when the response was created.
                myResponse.code = codeElement.getAsInt();
            }
            JsonElement msgElement = jsonObject.get("msg");
            // A JSON null msg is skipped instead of being passed to getAsString.
            if (msgElement != null && !msgElement.isJsonNull()) {
                myResponse.msg = msgElement.getAsString();
            }
            // The payload is only parsed for successful responses
            if (myResponse.code == 0 && jsonObject.get("data") != null) {
                // Uses the token's full generic type. For example, a token for a list of strings
                // gives a List<String> payload, not a raw list of tree nodes.
                myResponse.data = this.gson.fromJson(jsonObject.get("data"), this.typeToken.getType());
            }
            return myResponse;
        }
        // A top-level array or primitive ends here with a parse error that includes its JSON text.
        throw new JsonParseException("require json object, but" + jsonElement.toString());
    }

    @Override // com.google.gson.TypeAdapter
    public MyResponse<T> read(JsonReader jsonReader) throws IOException {
        return readResponse(jsonReader);
    }

    @Override // com.google.gson.TypeAdapter
    public void write(JsonWriter jsonWriter, MyResponse<T> myResponse) throws IOException {
        // A null response is written as a JSON null rather than as an empty object.
        writeResponse(jsonWriter, myResponse);
    }
}
