/*
 * Loads a flat JSON object of file extension to MIME type pairs from the app's assets file
 * mimes.json into a map, and answers lookups by extension. One shared instance comes from
 * getInstance. init2 must run on it with a Context before getMimeType returns anything, because
 * getMimeType treats a null context as not initialised. init2 reads the asset text through
 * readMimesJson, turns it into a map with parseMimeMap, and ignores every later call once the
 * context is set.
 */
package com.meituan.android.offline.interceptor;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 *  拓展名和MimeType 的映射表，数据来自 assets 中的 mimes.json
 */
public final class MimeTypeMap{
    /**
     * Created lazily and returned by getInstance; it stays null until the first call there.
     */
    public static MimeTypeMap instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Null when the asset is missing or empty, or when it parses to no entries; getMimeType then
     * answers null for every extension.
     */
    public Map<String, String> mimeTypes;

    public void init2(Context context){
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; every method in these files begins this way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "748e77777fd07617aa0556df8cb10890", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "748e77777fd07617aa0556df8cb10890");
            return;
        }
        // The context doubles as the initialised flag, so only the first call loads the map, and a
        // later call with another Context changes nothing.
        if (this.context != null){
            return;
        }
       // Keeps the application context, not the passed one, which may be an Activity.
       this.context = context.getApplicationContext();
        String mimes = readMimesJson(this.context);
        mimeTypes = parseMimeMap(mimes);
    }

    public static MimeTypeMap getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "59565820e2c92f464a7fcd27fdebad8d", 4611686018427387904L)) {
            return (MimeTypeMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "59565820e2c92f464a7fcd27fdebad8d");
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null){
            synchronized (MimeTypeMap.class){
                if (instance == null){
                    instance = new MimeTypeMap();
                }
            }
        }
        return instance;
    }

    private static String readMimesJson(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6069171f3b47cef5931a25e9852612a5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6069171f3b47cef5931a25e9852612a5");
        }
        byte[] data = null;
        AssetManager am = context.getResources().getAssets();
        InputStream in = null;
        try {
            in = am.open("mimes.json");
            // The buffer is sized from available() and filled with a single read call.
            int len = in.available();
            data = new byte[len];
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the open failed, since data then stays null, or when the asset is empty;
        // parseMimeMap then receives null.
        if (data == null || data.length == 0){
            return null;
        }
       return EncodingUtils.getString(data, "utf-8");
    }

     private static Map<String, String> parseMimeMap(String json){
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "5656a3dcb0630aad0efa1a820c84d3d7", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "5656a3dcb0630aad0efa1a820c84d3d7");
        }
        // Keys must match what resolveMimeType passes: lowercase extensions without the dot, e.g.
        // {"css":"text/css"}.
        Map mimes = new Gson().fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
        // An empty object is reported as null, the same as a failed parse.
        if (mimes == null || mimes.size() == 0){
            return null;
        }
        return mimes;
    }



    /**
     * 根据拓展名查询 MimeType，未初始化时返回 null
     * @param extension
     * @return
     */
    public String getMimeType(String extension){
        if (PatchProxy.isSupport(new Object[]{extension}, this, changeQuickRedirect, false, "1f62b95532286b77c9999f3b1e05288b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{extension}, this, changeQuickRedirect, false, "1f62b95532286b77c9999f3b1e05288b");
        }
        // Only init2 sets context, so null here means init2 never ran on this instance.
        if(context == null){
            Log.e("MimeTypeMap", "error, MimeTypeMap does not call init()");
            return  null;
        }
      if (mimeTypes == null || mimeTypes.size() == 0){
          return null;
      }
        // An extension missing from the map gives null.
        return mimeTypes.get(extension);
    }
}
