/*
 * Checks the envelope adapter factory registered on Gson. A ResponseWrapper gets its data only
 * when code is 0; with a non-zero code it keeps code and msg but leaves data null. The B-side
 * envelope maps msg to message and keeps the raw data JSON in jsonData. A null msg does not stop
 * the data from being read.
 */
package com.meituan.banma.paotui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.bean.UserInfo;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;

import org.junit.Test;

public class ResponseTypeAdapterFactoryTest {

    @Test
    public void envelopeCarriesDataOnlyWhenCodeIsZero() {
        // Each test builds its own Gson with the factory, so the envelope types are read through
        // it instead of by plain reflection.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ResponseTypeAdapterFactory()).create();
        java.lang.reflect.Type type = new TypeToken<ResponseWrapper<UserInfo>>() { }.getType();

        ResponseWrapper<UserInfo> ok = gson.fromJson("{\"data\":{\"loginName\":\"amy\"},\"code\":0,\"msg\":\"\"}", type);
        assertEquals("amy", ok.data.loginName);

        // Code comes before data in this JSON, so the test also shows that key order does not
        // matter: data is present yet dropped because code is 3.
        ResponseWrapper<UserInfo> failed = gson.fromJson("{\"code\":3,\"msg\":\"token expired\",\"data\":{\"loginName\":\"amy\"}}", type);
        assertEquals(3, failed.code);
        assertEquals("token expired", failed.msg);
        assertNull(failed.data);

        // The B-side envelope keeps msg as message, and the raw data text too.
        java.lang.reflect.Type bType = new TypeToken<LegworkBBaseEntity<UserInfo>>() { }.getType();
        LegworkBBaseEntity<UserInfo> b = gson.fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":{\"loginName\":\"bo\"}}", bType);
        assertEquals("ok", b.message);
        assertEquals("bo", b.data.loginName);
        // jsonData holds the data object as compact JSON text, with no spaces.
        assertEquals("{\"loginName\":\"bo\"}", b.jsonData);
    }

    @Test
    public void aReplyWithANullMsgStillCarriesItsData() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ResponseTypeAdapterFactory()).create();
        java.lang.reflect.Type type = new TypeToken<ResponseWrapper<UserInfo>>() { }.getType();

        // A JSON null msg is read as null, and with code 0 the data is still parsed.
        ResponseWrapper<UserInfo> ok = gson.fromJson("{\"code\":0,\"msg\":null,\"data\":{\"loginName\":\"amy\"}}", type);
        assertEquals(0, ok.code);
        assertNull(ok.msg);
        assertEquals("amy", ok.data.loginName);
    }
}
