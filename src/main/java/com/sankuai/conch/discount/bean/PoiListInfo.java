/*
 * Serializable JSON bean for one page of Poi results. It holds a title, an offset string, a
 * hasMore flag and a list of labels. Several int flags are read through boolean helpers that
 * compare each flag with a single value.
 */
package com.sankuai.conch.discount.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PoiListInfo implements Serializable {
    /**
     * These are the values of hasSetupBankList; isFirstSetupBanklist compares only with 0, so any
     * value other than 0 counts as set up.
     */
    public static final int HAS_SETUP_BANKLIST = 1;
    public static final int NOT_HAS_SETUP_BANKLIST = 0;

    public String titleName;

    public List<Poi> poiInfos;

    public String offset;

    public int hasMore;

    public int hasSetupBankList;

    /**
     * The payload key hasActivityForCity is read into hasDiscountForCity.
     */
    @SerializedName("hasActivityForCity")
    public int hasDiscountForCity;

    public int shouldHideFilterBtn;

    public List<String> labelList;//标签列表

    public int getShouldHideFilterBtn() {
        return shouldHideFilterBtn;
    }

    public void setShouldHideFilterBtn(int shouldHideFilterBtn) {
        this.shouldHideFilterBtn = shouldHideFilterBtn;
    }

    /**
     * Only exactly 1 hides the button; 0, 2 or any other value returns false.
     */
    public boolean isShouldHideFilterBtn() {
        return getShouldHideFilterBtn() == 1;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getHasDiscountForCity() {
        return hasDiscountForCity;
    }

    public void setHasDiscountForCity(int hasDiscountForCity) {
        this.hasDiscountForCity = hasDiscountForCity;
    }

    public List<Poi> getPoiInfos() {
        return poiInfos;
    }

    public void setPoiInfos(List<Poi> poiInfos) {
        this.poiInfos = poiInfos;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getHasSetupBankList() {
        return hasSetupBankList;
    }

    public void setHasSetupBankList(int hasSetupBankList) {
        this.hasSetupBankList = hasSetupBankList;
    }

    /**
     * A flag of 0 gives true and 1 gives false. If the key is missing, the int keeps its default
     * of 0, which also gives true.
     */
    public boolean isFirstSetupBanklist(){
        return hasSetupBankList == NOT_HAS_SETUP_BANKLIST;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

}
