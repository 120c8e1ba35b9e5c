/*
 * Holds one page of credit-card search results as a Gson-mapped bean: the card list together with
 * an offset, a page cursor and a total count, each exposed through plain getters and setters.
 */
package com.sankuai.conch.discount.search.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class SearchCardResult implements Serializable {
    /**
     * Gson fills this from the JSON key cardList rather than the field name, so the field can be
     * renamed without breaking parsing.
     */
    @SerializedName("cardList")
    public List<CreditCard> creditCards;
    public int offset;
    public String pageCursor;
    public int totalCount;

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getPageCursor() {
        return pageCursor;
    }

    public void setPageCursor(String pageCursor) {
        this.pageCursor = pageCursor;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
