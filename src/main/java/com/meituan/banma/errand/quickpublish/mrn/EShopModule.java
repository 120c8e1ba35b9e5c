/*
 * A React Native module, registered as "EShop", that keeps the login token, login name and shop
 * list in Global.getElePreferences. saveLoginInfo writes these keys, getEShopInfo reads them back
 * as a token plus a list of id/name/address objects, and logoutByServer clears the preferences and
 * opens the login screen. sendQuickOrderInfo forwards order parameters, as JSON, to
 * GetQuickOrderDetailHelper and only logs failures.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.banma.errand.quickpublish.utility.GetQuickOrderDetailHelper;
import com.meituan.peisong.paotui.capture.Global;
import com.meituan.peisong.paotui.thirdparty.e.bean.Shop;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Keep
public class EShopModule extends ReactContextBaseJavaModule {
    /**
     * The name JavaScript uses to look up this module.
     */
    private static final String NAME = "EShop";

    /**
     * These three keys are shared by saveLoginInfo, which writes them, and getEShopInfo, which
     * reads them.
     */
    private static final String KEY_ELEME_KSID = "key_eleme_ksid";
    private static final String KEY_LOGIN_NAME = "key_login_name";
    private static final String KEY_ELEME_SHOPS = "key_eleme_shops";

    public EShopModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 获取登录信息
     *
     * @param promise 结果回调
     */
    @ReactMethod
    public void getEShopInfo(Promise promise) {
        try {
            Bundle bundle = new Bundle();
            // The token is null if saveLoginInfo never stored one.
            bundle.putString("token", Global.getElePreferences().getString(KEY_ELEME_KSID, null));
            // 返回店铺信息由店铺id，店铺名，店铺地址组成
            String json = Global.getElePreferences().getString(KEY_ELEME_SHOPS, null);
            Type type = new TypeToken<List<Shop>>() {
            }.getType();
            // If no shops were saved, json is null and Gson returns null, so the check below
            // rejects the promise.
            List<Shop> shops = (List<Shop>) Global.gson.fromJson(json, type);
            if (shops == null || shops.size() == 0) {
                throw new IllegalStateException("EShop list is empty");
            }
            ArrayList<Bundle> shopList = new ArrayList<>(shops.size());
            for (Shop shop : shops) {
                Bundle kv = new Bundle();
                // The numeric id is sent to JavaScript as a string.
                kv.putString("id", String.valueOf(shop.id));
                kv.putString("name", shop.name);
                kv.putString("address", shop.address);
                shopList.add(kv);
            }
            bundle.putParcelableArrayList("shops", shopList);
            // Arguments.fromBundle turns the list of Bundles into an array of objects.
            promise.resolve(Arguments.fromBundle(bundle));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 退出登录
     */
    @ReactMethod
    public void logoutByServer() {
        // Clears every key in this preference file, not only the three above.
        Global.getElePreferences().edit().clear().apply();
        final Activity activity = getCurrentActivity();
        // Without a current activity the data is still cleared, but no login screen opens.
        if (activity == null) return;
        activity.startActivity(MRNUtils.buildLoginIntent(activity, 1, true));
    }

    /**
     * 发送订单到QuickPublish
     *
     * @param orderId 订单id
     * @param params  订单参数
     */
    @ReactMethod
    public void sendQuickOrderInfo(String orderId, ReadableMap params) {
        // Null params, and any error below, give JavaScript no result because this method takes no
        // promise.
        if (params == null) {
            return;
        }
        try {
            GetQuickOrderDetailHelper.requestDetail(1, orderId, MapUtil.toJsonObject(params));
        } catch (Exception e) {
            LogUtils.log(NAME, "invoke navigateOrderEdit error + " + Log.getStackTraceString(e));
        }
    }

    /**
     * 保存登录信息和店铺列表
     *
     * @param params  登录信息，包含 loginName、token、shops字段，上述字段会被持久化
     * @param promise 结果回调
     */
    @ReactMethod
    public void saveLoginInfo(ReadableMap params, Promise promise) {
        try {
            String loginName = params.getString("loginName");
            String token = params.getString("token");
            // The shops value becomes a JSON string that getEShopInfo later parses as List<Shop>.
            // If the key is missing, JSONObject.get throws and the promise is rejected.
            String shops = MapUtil.toJsonObject(params).get("shops").toString();
            Global.getElePreferences().edit()
                    .putString(KEY_ELEME_KSID, token)
                    .putString(KEY_LOGIN_NAME, loginName)
                    .putString(KEY_ELEME_SHOPS, shops).apply();
            // apply writes asynchronously, so the promise resolves once the edit is queued.
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
