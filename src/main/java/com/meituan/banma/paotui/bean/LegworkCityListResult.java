/*
 * Wraps the city list read from the JSON key "cities"; Gson leaves it null if the key is absent.
 */
package com.meituan.banma.paotui.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 城市列表
 */
public class LegworkCityListResult extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cities")
    public List<LegworkCityInfo> cities;
}
