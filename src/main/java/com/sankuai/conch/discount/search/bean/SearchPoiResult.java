/*
 * Holds one page of search results with its total count, offset and page cursor.
 */
package com.sankuai.conch.discount.search.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import com.sankuai.conch.discount.bean.Poi;

import java.util.List;

/**
 * One page of merchants found by the discount search.
 */
@JsonBean
public class SearchPoiResult implements Serializable {
    public int totalCount;
    public int offset;
    public String pageCusor;
    /**
     * Holds only this page's merchants, so its size can be below totalCount.
     */
    public List<Poi> poiList;

    public int getTotalCount() {
        return totalCount;
    }

    public int getOffset() {
        return offset;
    }

    public String getPageCusor() {
        return pageCusor;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
