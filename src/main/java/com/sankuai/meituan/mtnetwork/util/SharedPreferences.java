/*
 * Holds one Android SharedPreferences store named "network", opened in private mode with the
 * context from MTNetwork, and reads int values from it. The single instance is created through a
 * holder class when getInstance is first called, so MTNetwork.getContext must already return a
 * usable context at that point.
 */
package com.sankuai.meituan.mtnetwork.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.MTNetwork;

public class SharedPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedPreferences(){
        // When PatchProxy reports a redirect for this id, the dispatched call replaces the
        // constructor body and preferences is not assigned here.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8597492)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8597492);
            return;
        }
        Context context = MTNetwork.getContext();
        preferences = context.getSharedPreferences("network", Context.MODE_PRIVATE);
    }
    public android.content.SharedPreferences preferences;
    private static class SharedPreferenceHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM loads the holder class once, on its first access from getInstance, so the
         * instance is created lazily and only once.
         */
        public static SharedPreferences instance = new SharedPreferences();
    }

    /**
     * 获取SharePreference实例
     */
    public static SharedPreferences getInstance(){
        return SharedPreferenceHolder.instance;
    }

    public int getInt(String key, int defValue){
        if(PatchProxy.isSupport(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, 9003891)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, 9003891);
        }
        return preferences.getInt(key, defValue);
    }
}
