/*
 * Carries one card's display fields and its link, each read back unchanged through a getter.
 */
package com.sankuai.conch.discount.search.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * A credit card found by the discount search.
 */
@JsonBean
public class CreditCard implements Serializable {
    public String cardTitle;
    public String cardPic;
    public String cardUrl;
    public String cardLevelId;
    public String cardLevelName;
    /**
     * The description lines are kept as separate strings; the getter returns this list itself, not
     * a copy.
     */
    public List<String> cardDescription;

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardPic() {
        return cardPic;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getCardLevelId() {
        return cardLevelId;
    }

    public String getCardLevelName() {
        return cardLevelName;
    }

    public List<String> getCardDescription() {
        return cardDescription;
    }
}
