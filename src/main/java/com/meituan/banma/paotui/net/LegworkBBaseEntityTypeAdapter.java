/*
 * Gson adapter that converts LegworkBBaseEntity<T> to and from a JSON object with code, msg and
 * data keys, handing the data payload to the Gson adapter for the stored TypeToken. read and write
 * only forward to readEntity and writeEntity, which hold the logic.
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
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class LegworkBBaseEntityTypeAdapter<T> extends TypeAdapter<LegworkBBaseEntity<T>> {
public static ChangeQuickRedirect changeQuickRedirect;
    public Gson gson;
    public TypeToken<T> typeToken;

    public LegworkBBaseEntityTypeAdapter(Gson gson, TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{gson, typeToken}, this, changeQuickRedirect, 12734082)) {
            PatchProxy.accessDispatch(new Object[]{gson, typeToken}, this, changeQuickRedirect, 12734082);
        } else {
            this.gson = gson;
            this.typeToken = typeToken;
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, LegworkBBaseEntity<T> value) throws IOException {
        writeEntity(jsonWriter, value);
    }

    @Override
    public LegworkBBaseEntity<T> read(JsonReader jsonReader) throws IOException {
        return readEntity(jsonReader);
    }

    public void writeEntity(JsonWriter jsonWriter, LegworkBBaseEntity<T> value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonWriter, value}, this, changeQuickRedirect, 6099958)) {
            PatchProxy.accessDispatch(new Object[]{jsonWriter, value}, this, changeQuickRedirect, 6099958);
            return;
        }
        // A null value is written as a JSON null.
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        // The data key is written only when data is non-null, through the adapter Gson returns for
        // typeToken.
        jsonWriter.beginObject();
        jsonWriter.name("code").value(value.code);
        jsonWriter.name("msg").value(value.message);
        if (value.data != null) {
            jsonWriter.name("data");
            TypeAdapter<T> adapter = gson.getAdapter(typeToken);
            adapter.write(jsonWriter, value.data);
        }
        jsonWriter.endObject();
    }

    public LegworkBBaseEntity<T> readEntity(JsonReader jsonReader) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonReader}, this, changeQuickRedirect, 10353923)) {
            return (LegworkBBaseEntity) PatchProxy.accessDispatch(new Object[]{jsonReader}, this, changeQuickRedirect, 10353923);
        }

        LegworkBBaseEntity<T> item = new LegworkBBaseEntity<>();

        // The whole value is read into a tree first so keys can be looked up in any order;
        // anything other than a JSON object, such as an array or a string, is rejected with
        // JsonParseException.
        JsonElement jsonTree = gson.fromJson(jsonReader, JsonElement.class);
        if (!jsonTree.isJsonObject()) {
            throw new JsonParseException("require json object, but" + jsonTree.toString());
        }
        JsonObject jsonObject = jsonTree.getAsJsonObject();

        JsonElement jsonElement = jsonObject.get("code");
        // A missing code key leaves code at the entity's initial value.
        if (jsonElement != null) {
            item.code = jsonElement.getAsInt();
        }

        jsonElement = jsonObject.get("msg");
        // A JSON null msg is skipped, because getAsString on a JSON null throws.
        if (jsonElement != null && !jsonElement.isJsonNull()) {
            item.message = jsonElement.getAsString();
        }
        // data is decoded only when code is 0 and is ignored for any other code even when present;
        // jsonData keeps the raw JSON text of data next to the typed value, for example {"id":1}.
        if (item.code == 0 && jsonObject.get("data") != null) {
            item.data = gson.fromJson(jsonObject.get("data"), typeToken.getType());
            item.jsonData = jsonObject.get("data").toString();
        }
        return item;
    }
}
