/*
 * Builds a JSON object with the current city id and, when a recent location exists, its latitude
 * and longitude, then publishes it to the page under get_city_info.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** paotuib:get_city_info: tells the page the current city id and the best recent location. */
public class GetLocateCityInfoHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        try {
            JSONObject city = new JSONObject().put("cityId", LocationDataBridge.getCurrentCityId());
            PaotuiLocationInfo location = LocationDataBridge.getBestRecentLocation();
            // With no recent location the page gets only cityId, without latitude or longitude
            // keys.
            if (location != null) {
                city.put("latitude", location.latitude).put("longitude", location.longitude);
            }
            publishCallback("get_city_info", city);
        } catch (JSONException e) {
            LogUtils.errorStackTrace("GetLocateCityInfoHandler", e);
        }
    }
}
