/*
 * Pairs an image URL with the list of bank cards bound to it, as a serializable JSON bean with
 * plain getters and setters.
 */
package com.sankuai.facepay.open.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.ArrayList;

@JsonBean
public class FacePayImgBankcards implements Serializable {
    public static final long serialVersionUID = -3023636736078545176L;

    public String imgUrl;
    /**
     * Stays null unless set or filled from data; the getter returns this same list instance.
     */
    public ArrayList<FacePayBankcard> cardBoundList;

    public FacePayImgBankcards() {

    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<FacePayBankcard> getCardBoundList() {
        return cardBoundList;
    }

    public void setCardBoundList(ArrayList<FacePayBankcard> cardBoundList) {
        this.cardBoundList = cardBoundList;
    }
}
