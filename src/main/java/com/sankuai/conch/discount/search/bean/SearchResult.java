/*
 * Combines the two parts of one search response, a POI result and a credit-card result, into a
 * single Gson-mapped bean with plain accessors.
 */
package com.sankuai.conch.discount.search.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class SearchResult implements Serializable {
    public SearchPoiResult poiInfos;
    /**
     * Read from the JSON key cardInfos; poiInfos has no annotation, so its JSON key is the field
     * name itself.
     */
    @SerializedName("cardInfos")
    public SearchCardResult creditCardInfos;

    public SearchPoiResult getPoiInfos() {
        return poiInfos;
    }

    public void setPoiInfos(SearchPoiResult poiInfos) {
        this.poiInfos = poiInfos;
    }

    public SearchCardResult getCreditCardInfos() {
        return creditCardInfos;
    }

    public void setCreditCardInfos(SearchCardResult creditCardInfos) {
        this.creditCardInfos = creditCardInfos;
    }
}
