/*
 * Holds the five string settings parsed from JSON; each field takes the key named in its
 * annotation, and an absent key leaves it null.
 */
package com.meituan.peisong.paotui.capture;

import com.google.gson.annotations.SerializedName;

public class QuickConfig {

    @SerializedName("bBaseParam")
    public String baseParam;
    @SerializedName("bOrderParam")
    public String orderParam;
    @SerializedName("eParam")
    public String param;
    @SerializedName("eNumber")
    public String number;
    @SerializedName("eParam_Other")
    public String otherParam;
}
