/*
 * Provides one shared Gson instance and wrappers around it that return null on error. The instance
 * writes null fields, parses leniently, and maps Date to and from epoch milliseconds, written as a
 * JSON string. toJson, fromJson and fromJsonType catch every Exception, log its message through
 * EpassportPrint and return null, so a null result can mean either a failure or a JSON null. The
 * public adapter methods connect the registered lambdas to the private serializeDate and
 * deserializeDate.
 */
package com.meituan.epassport.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonUtil {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once when the class loads and shared by every caller; Gson instances are thread-safe,
     * so no locking is needed.
     */
    public static final Gson gson = new GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(
                    Date.class,
                    (JsonSerializer<Date>)
                            (Date src, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) ->
                                    serializeDateAdapter(src, typeOfSrc, jsonSerializationContext))
            .registerTypeAdapter(
                    Date.class,
                    (JsonDeserializer<Date>)
                            (JsonElement json,
                                    Type typeOfT,
                                    JsonDeserializationContext jsonDeserializationContext) ->
                                    deserializeDateAdapter(json, typeOfT, jsonDeserializationContext))
            .setLenient()
            .create();

    private static JsonElement serializeDate(
            Date src, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {src, typeOfSrc, jsonSerializationContext}, null, changeQuickRedirect, 14679248)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[] {src, typeOfSrc, jsonSerializationContext}, null, changeQuickRedirect, 14679248);
        }
        // Writes the millisecond time as a string, e.g. new Date(1000) becomes "1000".
        return new JsonPrimitive(String.valueOf(src.getTime()));
    }

    private static Date deserializeDate(
            JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {json, typeOfT, jsonDeserializationContext}, null, changeQuickRedirect, 13156296)) {
            return (Date) PatchProxy.accessDispatch(new Object[] {json, typeOfT, jsonDeserializationContext}, null, changeQuickRedirect, 13156296);
        }
        // getAsLong parses both numeric and string primitives, so "1000" and 1000 both become new
        // Date(1000); non-numeric text throws, and the fromJson wrappers turn that into null.
        return new Date(json.getAsLong());
    }

    public static String toJson(Object src) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {src}, null, changeQuickRedirect, 9094481)) {
            return (String) PatchProxy.accessDispatch(new Object[] {src}, null, changeQuickRedirect, 9094481);
        }
        try {
            return gson.toJson(src);
        } catch (Exception e) {
            EpassportPrint.logError("GsonUtil", e.getMessage());
            return null;
        }
    }

    /**
     * JsonSyntaxException is declared, but the catch in the body absorbs it and returns null.
     */
    public static <T> T fromJson(final String json, final Class<T> clazz) throws JsonSyntaxException {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {json, clazz}, null, changeQuickRedirect, 11276711)) {
            return (T) PatchProxy.accessDispatch(new Object[] {json, clazz}, null, changeQuickRedirect, 11276711);
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            EpassportPrint.logError("GsonUtil", e.getMessage());
            return null;
        }
    }

    public static <T> T fromJsonType(final String json, final Type type) throws JsonSyntaxException {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {json, type}, null, changeQuickRedirect, 8474328)) {
            return (T) PatchProxy.accessDispatch(new Object[] {json, type}, null, changeQuickRedirect, 8474328);
        }
        try {
            // Takes a full Type, such as one from a Gson TypeToken for List<User>, which a Class
            // cannot express; the unchecked cast means a wrong T only fails where the result is
            // used.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            EpassportPrint.logError("GsonUtil", e.getMessage());
            return null;
        }
    }

    public static JsonElement serializeDateAdapter(
            Date src, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
        return serializeDate(src, typeOfSrc, jsonSerializationContext);
    }

    public static Date deserializeDateAdapter(
            JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        return deserializeDate(json, typeOfT, jsonDeserializationContext);
    }
}
