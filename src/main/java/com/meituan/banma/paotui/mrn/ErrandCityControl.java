/*
 * Supplies the MRN city configuration with the current city id from LocationDataBridge. The stored
 * text is parsed into a number, with -1 as the fallback, and per-city data is not offered.
 */
package com.meituan.banma.paotui.mrn;

import android.text.TextUtils;

import com.meituan.android.mrn.config.city.CityData;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可用城市控制，
 * 向MRN提供当前城市id
 */
public class ErrandCityControl implements ICityControl{

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public long a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10714516)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10714516);
        } else {
            try {
                String cityId = LocationDataBridge.getCurrentCityId();
                // -1 is returned when the id is null or empty. It is also returned from the catch
                // below when the text is not a valid int, for example "abc" or a value larger than
                // Integer.MAX_VALUE.
                int id = -1;
                if (!TextUtils.isEmpty(cityId)) {
                    id = Integer.parseInt(cityId);
                }
                return id;
            } catch (Exception e) {
                LogUtils.errorStackTrace("ErrandCityControl", e);
            }
            return -1;
        }
    }

    /**
     * 获取城市信息，当前不提供
     */
    @Override
    public CityData a(long cityId) {
        return null;
    }
}
