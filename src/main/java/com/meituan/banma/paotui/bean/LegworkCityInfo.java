/*
 * One city entry whose fields map to same-named JSON keys through Gson's SerializedName. The two
 * constants give 0 and 1 for isSupportPaotui, and the class prints as JSON through BaseBean.
 */
package com.meituan.banma.paotui.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class LegworkCityInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int IS_SUPPORT_PAOTUI_FALSE = 0; //城市不支持跑腿业务
    public static final int IS_SUPPORT_PAOTUI_TRUE = 1; //城市支持跑腿业务

    @SerializedName("index")
    public String index;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("isSupportPaotui")
    public int isSupportPaotui;

    @SerializedName("spell")
    public String spell;

    @SerializedName("accountType")
    public int accountType;
}
