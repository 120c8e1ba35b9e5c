/*
 * Reads and writes BaiduApiBean envelopes made of errno, errmsg and data. The data part is passed
 * to the adapter that the given Gson has for the type in the TypeToken. Reading first parses the
 * whole value into a JSON tree, so the fields can be checked before data is converted. This lets
 * an error reply whose data is an empty string be accepted instead of failing conversion. write
 * and read only delegate to writeBean and readBean.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.BaiduApiBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class BAPIBeanTypeAdapter<T> extends TypeAdapter<BaiduApiBean<T>> {
    /**
     * When a patch is registered here, the constructor and the bean methods first let PatchProxy
     * forward the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Gson gson;
    /**
     * Carries T's runtime type for the data field, which generics alone cannot supply.
     */
    private TypeToken<T> typeToken;

    public BAPIBeanTypeAdapter(Gson gson, TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{gson, typeToken}, this, changeQuickRedirect, false, "5cedd2e4a7c22ab78910ee3e90a42ed1", 4611686018427387904L, new Class[]{Gson.class, TypeToken.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gson, typeToken}, this, changeQuickRedirect, false, "5cedd2e4a7c22ab78910ee3e90a42ed1", new Class[]{Gson.class, TypeToken.class}, Void.TYPE);
            return;
        }
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public void write(JsonWriter out, BaiduApiBean<T> value) throws IOException {
        writeBean(out, value);
    }

    @Override
    public BaiduApiBean<T> read(JsonReader in) throws IOException {
        return readBean(in);
    }

    public void writeBean(JsonWriter out, BaiduApiBean<T> value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out, value}, this, changeQuickRedirect, false, "74fa750cb3316efbdaf6146113e0ae94", 4611686018427387904L, new Class[]{JsonWriter.class, BaiduApiBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out, value}, this, changeQuickRedirect, false, "74fa750cb3316efbdaf6146113e0ae94", new Class[]{JsonWriter.class, BaiduApiBean.class}, Void.TYPE);
            return;
        }
        // A null bean is written as JSON null rather than as an empty object.
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("errno").value(value.errno);
        out.name("errmsg").value(value.errmsg);
        // data is left out completely when null, so the written object then has only errno and
        // errmsg.
        if (value.data != null) {
            out.name("data");
            gson.getAdapter(typeToken).write(out, value.data);
        }
        out.endObject();
    }

    public BaiduApiBean<T> readBean(JsonReader in) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "c9ac1eb4cfc3053d166d2529584989e6", 4611686018427387904L, new Class[]{JsonReader.class}, BaiduApiBean.class)) {
            return (BaiduApiBean) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "c9ac1eb4cfc3053d166d2529584989e6", new Class[]{JsonReader.class}, BaiduApiBean.class);
        }
        BaiduApiBean<T> value = new BaiduApiBean<>();
        // Consumes the whole value from the reader in one step, so the reader ends up past it on
        // every return path.
        JsonElement e = gson.fromJson(in, JsonElement.class);
        // A top-level array such as [1] is rejected here with the element's text in the message.
        if (!e.isJsonObject()) {
            throw new JsonParseException("require json object, but" + e.toString());
        }
        JsonObject jo = (JsonObject) e;
        JsonElement errno = jo.get("errno");
        // A missing errno or errmsg leaves the bean's own default; a present errno that is not
        // numeric makes getAsInt throw.
        if (errno != null) {
            value.errno = errno.getAsInt();
        }
        JsonElement errmsg = jo.get("errmsg");
        if (errmsg != null) {
            value.errmsg = errmsg.getAsString();
        }
        JsonElement data = jo.get("data");
        // With no data key at all, the bean returns with data unset.
        if (data == null) {
            return value;
        }
        if (value.errno != 0 && data.isJsonPrimitive() &&
                ((JsonPrimitive) data).isString() && data.getAsString().equals("")) {
            if (typeToken.getType() == String.class) {
                // The cast holds because this branch runs only when the target type is exactly
                // String, and data then becomes "".
                value.data = (T) data.getAsString();
            }
            //兼容接口返回空数据
            return value;
        }
        // All other data, including an empty string with errno 0, is converted by Gson to T's
        // type.
        value.data = gson.fromJson(data, typeToken.getType());
        return value;
    }
}
