/*
 * Keeps one lazily created Gson, built from a GsonBuilder with default settings, for shared use.
 * RetrofitFactory takes it through getInstance().getGson() to build its Gson converter.
 */
package com.sankuai.titans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GsonBuilder builder;
    public Gson gson;
    public static GsonProvider instance;

    public GsonProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a42ddd09cfc2c86bacfb2775419a311", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a42ddd09cfc2c86bacfb2775419a311");
            return;
        }
        builder = new GsonBuilder();
        gson = builder.create();
    }

    public static GsonProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "159c04e7b3769aa3a64a1e2ab490a4e2", 4611686018427387904L)) {
            return (GsonProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "159c04e7b3769aa3a64a1e2ab490a4e2");
        }
        // Created on the first call and reused after that; because the field is public, whatever
        // is assigned to it is what later calls return.
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
